package com.brareto.ui.crop_shape;

import android.graphics.RectF;

/**
 * Lets CropTouchHandler read and change the view's crop frame and tell the view to redraw.
 */
public interface CropCallback {
    RectF getCropRect();

    void onCropChanged();
}
