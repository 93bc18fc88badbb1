/*
 * Decodes a data-URI style string into a Bitmap, taking the Base64 payload after the first comma.
 */
package com.jalvinor.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Util {
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // For "data:image/png;base64,AAAA" only "AAAA" is decoded; input with no comma throws,
            // which is caught, so null is returned, as it also is when the bytes are not an image.
            bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
