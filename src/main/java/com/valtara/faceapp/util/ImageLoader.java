package com.valtara.faceapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URL or a file path into a view.
 */
public class ImageLoader {

    public static void load(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }

    public static void loadImage(Context context, String path, ImageView view) {
        load(context, path, view);
    }
}
