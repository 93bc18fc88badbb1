package com.ixrazo.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrazo.core.R;

/**
 * Glide loads tied to the application, so a finished Activity can't break them. A null url shows
 * the error image.
 */
public class RImageManager {

    public static int placeholderSoWhite = R.color.lib_so_white;
    public static int errorSoWhite = R.color.lib_so_white;

    public static void loadImage(Context context, String url, ImageView iv) {
        Glide.with(context.getApplicationContext()).load(url)
                .placeholder(placeholderSoWhite).error(errorSoWhite).into(iv);
    }

    public static void loadCircleImage(Context context, String url, ImageView iv) {
        Glide.with(context.getApplicationContext()).load(url).circleCrop()
                .placeholder(placeholderSoWhite).error(errorSoWhite).into(iv);
    }
}
