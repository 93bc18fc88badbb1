/*
 * Static Android helpers: a check that an activity is still alive, and copying an image file into
 * the system media store.
 */
package com.jalvinor.app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class AppUtil {

    /**
     * Activity 不为空且未结束、未销毁
     */
    public static boolean isActivityValid(Activity activity) {
        // isDestroyed requires API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 把图片文件插入系统相册
     */
    public static void insertImageToAlbum(Context context, File file, String fileName) {
        try {
            // A missing file is caught and only logged, so the caller gets no failure signal.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
