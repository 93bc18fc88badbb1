/*
 * Lets a subclass get one picture from the camera or from the gallery and then upload it.
 * showCameraPopWindow offers the two choices and remembers the pick in mCurrentCameraType, so a
 * later permission grant can open the same one. Results come back through onActivityResult: a
 * camera shot reports the path saved in mPhotoPath when it was started, while a gallery pick is
 * turned from its URI into a file path before reaching onResultAlbum. The createBodyPart helpers
 * wrap a file as a multipart form part.
 */
package com.jalvinor.app.ui.activity.base;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.jalvinor.app.constant.AppConstant;
import com.jalvinor.app.ui.manager.BottomDialogManager;
import com.jalvinor.app.ui.manager.IntentManager;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 打开照相机或相册
 */
public abstract class BaseAlbumActivity extends BaseTitleBarActivity {

    /**
     * Path of the camera file while a shot is pending, and of the resolved gallery file after a
     * pick; null when a gallery URI gives no path.
     */
    protected String mPhotoPath;
    protected Album mCurrentCameraType;

    public enum Album {
        camera, album;
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Both permissions are required even for the album; when either check fails nothing opens
        // here, and onPermissionsGranted opens it if a grant arrives later.
        if (checkCameraPermission() && checkStoragePermission()) {
            mPhotoPath = IntentManager.intentToSystemCamera(mActivity);
        }
    }

    /**
     * 打开相册
     */
    private void openPhoto() {
        if (checkCameraPermission() && checkStoragePermission()) {
            IntentManager.intentToSystemAlbum(mActivity);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // If no choice was ever made the field is null and the album branch runs.
        if (mCurrentCameraType == Album.camera) {
            openCamera();
        } else {
            openPhoto();
        }
    }

    protected void showCameraPopWindow() {
        BottomDialogManager.showCameraBottomDialog(mActivity, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is stored right after the open call, before any permission result can
                // be delivered, so onPermissionsGranted sees this pick. Position 0 is the camera
                // and 1 the album; other positions leave the dialog open.
                if (position == 0) {
                    openCamera();
                    mCurrentCameraType = Album.camera;
                    BottomDialogManager.dismiss();
                } else if (position == 1) {
                    openPhoto();
                    mCurrentCameraType = Album.album;
                    BottomDialogManager.dismiss();
                }
            }
        });
    }

    /**
     * 照相机或相册
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results reach neither callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstant.PHOTO_REQUEST_CAMERA) {//拍照
                onResultCamera(mPhotoPath);
            } else if (requestCode == AppConstant.PHOTO_REQUEST_ALBUM) {//相册
                handleImageOnKitKat(data);
            }
        }
    }

    protected abstract void onResultCamera(String photoPath);

    @TargetApi(19)
    protected void handleImageOnKitKat(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        // Cleared first, so a result no branch below reads is not taken for the previous photo.
        mPhotoPath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids are a type and a row id joined by a colon; for example
                // image:42 gives the selection _id=42.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                mPhotoPath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are a row number, or on newer systems "raw:" and the file's
                // path; other ids give no path.
                if (docId.startsWith("raw:")) {
                    mPhotoPath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // For example a docId of 17 is appended as row 17 to the public downloads URI
                    // and then queried.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    mPhotoPath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content URIs are queried as they are; a file URI already carries the path.
            mPhotoPath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            mPhotoPath = uri.getPath();
        }
        // Only a result with a path reaches onResultAlbum.
        if (mPhotoPath != null) {
            onResultAlbum(mPhotoPath);
        }
    }

    /**
     * 相册返回结果
     */
    protected abstract void onResultAlbum(String photoPath);

    /**
     * Returns the DATA column of the first row, or null when there is no cursor, no row or no such
     * column. The cursor is closed whenever one was returned.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // moveToFirst is false on an empty result, so no row leaves path null.
            if (column != -1 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }


    /**
     * Every part is sent as image/png whatever the file holds, under the form field name image,
     * with the file's own name.
     */
    protected MultipartBody.Part createBodyPart(File file) {
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData("image", file.getName(), image);
    }

    /**
     * Same as above, but the field name gets the index appended, so index 2 gives image2 and
     * several files can share one request.
     */
    protected MultipartBody.Part createBodyPart(File file, int index) {
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData("image" + index, file.getName(), image);
    }

    protected MultipartBody.Part createNullBodyPart() {
        return MultipartBody.Part.createFormData("", "");
    }
}
