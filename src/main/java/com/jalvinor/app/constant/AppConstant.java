/*
 * Integer request codes that keep camera results apart from album results.
 */
package com.jalvinor.app.constant;

public class AppConstant {
    //拍照
    public static final int PHOTO_REQUEST_CAMERA = 101;
    //相册
    public static final int PHOTO_REQUEST_ALBUM = 102;
}
