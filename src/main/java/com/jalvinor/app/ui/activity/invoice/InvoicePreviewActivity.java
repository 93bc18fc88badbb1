/*
 * Shows a preview image of an issued invoice and lets the user have the invoice emailed again. The
 * invoice record comes in through the intent, and its url is sent to a server conversion call
 * whose Base64 string is decoded into the bitmap that is shown. The save button acts only once
 * that bitmap exists, and it opens an email dialog; a valid address triggers a resend call for the
 * record. A separate path writes the bitmap to a JPG in external storage and adds it to the album
 * when the storage permission request is granted.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.permission.impl.RealPersmissionHandler;
import com.ixrazo.core.util.RFileUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.dialog.EmailInputDialog;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.util.AppUtil;
import com.jalvinor.app.util.Base64Util;
import com.jalvinor.app.util.BitmapUtil;
import com.jalvinor.app.util.StringUtil;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * @description: 发票预览
 */
public class InvoicePreviewActivity extends BaseTitleBarActivity {

    @BindView(R.id.iv_image)
    ImageView iv_image;
    private InvoiceHistoryEntity entity;

    private ProgressManager progressManager;
    private Bitmap imageBitmap;
    private EmailInputDialog dialog;

    @Override
    protected int initLyaout() {
        // Null when the extra is absent; requestPdfToImage then sends nothing, and since no bitmap
        // arrives, the email dialog and its use of entity cannot be reached.
        entity = (InvoiceHistoryEntity) getIntent().getSerializableExtra("entity");

        return R.layout.activity_invoice_preview;
    }

    @Override
    protected void initData() {

        progressManager = new ProgressManager(mActivity);

        titleBar.setTitle("发票预览");

        requestPdfToImage();

        dialog = new EmailInputDialog(mActivity);

        dialog.setOnConfirmListener(new EmailInputDialog.OnClickListener() {
            @Override
            public void onClick(View view, String text) {
                // Invalid address: show a toast and keep the dialog open.
                if (!StringUtil.isEmail(text)) {
                    RToastUtil.showToastShort("请输入正确的电子邮箱");
                    return;
                }
                requestResendEmail(entity.invoiceRecordId, text);

            }
        });

    }

    private void requestSendEmail() {
    }

    private void requestResendEmail(String invoiceRecordId, String email) {
        progressManager.show("发送中");
        HttpManager.getInstance().getInvoiceApiService().resend(invoiceRecordId, email)
                .enqueue(new CommonCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                        // The dialog closes only on success, so after any other outcome it stays
                        // open for another try.
                        dialog.dismiss();
                        RToastUtil.showToastShort("发送成功");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Progress is hidden in onComplete, the callback's end hook, rather than
                        // in onSuccess.
                        progressManager.dismiss();
                    }
                });
    }

    private void requestPdfToImage() {
        if (entity == null) {
            return;
        }
        progressManager.show("正在获取发票预览照片");
        HttpManager.getInstance().getAppApiService().pdfToImage(entity.url)
                .enqueue(new CommonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                        // An empty value leaves imageBitmap null, so the save button stays inert.
                        if (TextUtils.isEmpty(response.value)) {
                            return;
                        }
                        // Kept in a field because both doSave and saveImage need it.
                        imageBitmap = Base64Util.stringToBitmap(response.value);
                        iv_image.setImageBitmap(imageBitmap);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });

    }

    @OnClick(R.id.tv_saveImage)
    public void doSave() {
        // Nothing to send until the preview has loaded.
        if (imageBitmap == null) {
            return;
        }
        dialog.show();
    }

    private void saveImage() {
        String dirPath = RFileUtil.getExternalFile() + "/yn_app/image";
        // The directory is created before the bitmap is written into it.
        RFileUtil.createDir(new File(dirPath));
        // The file is named after the invoice record id, so saving the same invoice again writes
        // to the same path.
        String imageName = entity.invoiceRecordId + ".jpg";
        String filePath = dirPath + "/" + imageName;
        BitmapUtil.bitmap2Jpg(imageBitmap, filePath);
        AppUtil.insertImageToAlbum(mActivity, new File(filePath), imageName);
        RToastUtil.showToastShort("保存成功");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only the storage request code triggers the save; other grants go only to the base
        // handler.
        if (requestCode == RealPersmissionHandler.REQUEST_CODE_STORAGE) {
            saveImage();
        }
    }
}
