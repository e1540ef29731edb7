// Stands in for ML Kit's input image: the bitmap turned upright by the given rotation.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class InputImage {
    public final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap b, int rotationDegrees) {
        if (rotationDegrees == 0) return new InputImage(b);
        Matrix m = new Matrix();
        m.postRotate(rotationDegrees);
        return new InputImage(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
    }
}
