/*
 * Static helpers that load images into ImageViews through Glide. They can apply a circular crop,
 * and use either placeholder images the caller supplies or the shared white placeholder and error
 * images.
 */
package com.jalvinor.app.ui.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixrazo.core.image.RImageManager;

public class ImageManager {

    /**
     * imgUrl is an int, so Glide loads it as a drawable resource id. These requests are cached on
     * disk and show the shared placeholder and error images.
     */
    public static void loadCircleImage(Context context, ImageView iv, int imgUrl) {
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().placeholder(RImageManager.placeholderSoWhite)
                .error(RImageManager.errorSoWhite).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imgUrl).apply(options).into(iv);
    }


    public static void loadCircleImage(Context context, String url, int placeholder,ImageView iv) {
        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than the caller's screen.
        Glide.with(context.getApplicationContext()).load(url)
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv);
    }
    public static void loadImage(Context context, String url, int placeholder,ImageView iv) {
        Glide.with(context.getApplicationContext()).load(url)
                .placeholder(placeholder)
                .into(iv);
    }



}
