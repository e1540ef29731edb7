/*
 * Decodes an image file at the largest power-of-two reduction that keeps both sides at least the
 * requested size.
 */
package com.brareto.utils_standard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes images scaled down by a power of two to about the requested size.
 */
public class BitmapUtils {

    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image's dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while halving once more still fits both sides. For example, 4000x3000 asked at
        // 1000x1000: size 2 fits (2000x1500), size 4 gives 750 high, so 2 is used.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
