/*
 * Writes a bitmap to a path as maximum-quality JPEG and returns whether that succeeded.
 */
package com.jalvinor.app.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 保存为 jpg 文件
     */
    public static boolean bitmap2Jpg(Bitmap bitmap, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Returns the result of compress. The stream is closed by try-with-resources, and
            // errors opening or closing the file yield false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
