// Stands in for ML Kit's face detector, finding faces with android.media.FaceDetector.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import java.util.Arrays;
import java.util.List;

public class FaceDetector {
    private static final int MAX_FACES = 8;
    private volatile boolean closed;

    /**
     * Runs on the calling thread, unlike ML Kit's asynchronous detector, and yields android.media
     * faces, at most MAX_FACES.
     */
    public Task<List<android.media.FaceDetector.Face>> process(InputImage image) {
        try {
            if (closed) throw new IllegalStateException("Detector is closed");
            Bitmap src = image.bitmap;
            Bitmap b = Bitmap.createBitmap(src.getWidth() & ~1, src.getHeight(), Bitmap.Config.RGB_565);
            new Canvas(b).drawBitmap(src, 0, 0, null);
            android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
            int n = new android.media.FaceDetector(b.getWidth(), b.getHeight(), MAX_FACES).findFaces(b, faces);
            return new Task<>(Arrays.asList(faces).subList(0, n), null);
        } catch (Throwable t) {
            return new Task<>(null, t instanceof Exception ? (Exception) t : new Exception(t));
        }
    }

    public void close() {
        closed = true;
    }
}
