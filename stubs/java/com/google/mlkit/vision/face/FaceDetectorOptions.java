// Stands in for ML Kit's face detector options; android.media.FaceDetector has no such settings.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static class Builder {
        public Builder a(int mode) {
            return this;
        }

        public Builder b(int mode) {
            return this;
        }

        public Builder c(int mode) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
