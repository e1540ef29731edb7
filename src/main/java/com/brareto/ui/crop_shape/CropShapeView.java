/*
 * Shows a picture letterboxed inside the view with a movable, resizable crop frame on top, and
 * cuts the framed part out of the full-size picture. setRawBitmap supplies the picture and
 * setMaskBitmap the shape, from which a tinted overlay and the frame's starting size are built.
 * onDraw computes destRect, the picture's on-screen area, which onTouchEvent passes to a
 * CropTouchHandler as its bounds. The handler edits cropRect in place through the callback and
 * asks for a redraw. getResult maps cropRect back into picture pixels using destRect, so it
 * depends on a draw having happened first.
 */
package com.brareto.ui.crop_shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropShapeView extends View {
    /**
     * Radius in pixels of the handle circle drawn on each corner of the crop frame.
     */
    private final static int CIRCLE_RADIUS = 25;

    private final Paint borderPaint = new Paint();
    /**
     * Used with SRC_IN in setMaskBitmap, so each result pixel takes the mask's colour with its
     * alpha multiplied by the alpha of the fill beneath it.
     */
    private final Paint maskPaint;
    private final Rect maskRect;
    private final Rect sourceRect;
    /**
     * The picture's letterboxed area in view pixels; recomputed on each draw and handed to the
     * touch handler as its bounds.
     */
    private final Rect destRect;
    /**
     * Crop frame in view pixels; this same object is returned to the touch handler, which moves
     * and resizes it in place.
     */
    private final RectF cropRect;
    private final CropTouchHandler cropHandler;
    private final Bitmap overlayTile;
    private Bitmap maskBitmap;
    private Bitmap rawBitmap;
    private Bitmap maskLayer;

    public CropShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.parseColor("#F60E84"));
        borderPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskRect = new Rect();
        sourceRect = new Rect();
        destRect = new Rect();
        cropRect = new RectF();
        overlayTile = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        new Canvas(overlayTile).drawColor(Color.parseColor("#C4999999"));

        cropHandler = new CropTouchHandler();
        cropHandler.setCallback(new CropCallback() {
            @Override
            public RectF getCropRect() {
                return cropRect;
            }

            @Override
            public void onCropChanged() {
                invalidate();
            }
        });
    }

    /**
     * Returns null only when no picture is set; otherwise it expects a mask bitmap and a completed
     * draw pass that filled destRect.
     */
    public Bitmap getResult() {
        if (null == rawBitmap || null == cropRect) {
            return null;
        }

        final float scaleRatioX;
        final float scaleRatioY;

        // Same branch test as onDraw: in the first branch destRect spans the full view width, in
        // the second the full view height, so each ratio is picture pixels per on-screen pixel.
        if (1.0f * getWidth() / rawBitmap.getWidth() < 1.0f * getHeight() / rawBitmap.getHeight()) {
            int newHeight = destRect.height();
            scaleRatioX = 1.0f * rawBitmap.getWidth() / getWidth();
            scaleRatioY = 1.0f * rawBitmap.getHeight() / newHeight;
        } else {
            int newWidth = destRect.width();
            scaleRatioX = 1.0f * rawBitmap.getWidth() / newWidth;
            scaleRatioY = 1.0f * rawBitmap.getHeight() / getHeight();
        }

        // Worked case: picture 500x500, destRect (0,500,1000,1500), both ratios 0.5; cropRect
        // (100,600,300,800) gives left 50, top 50, width 100, height 100.
        int left = (int) ((cropRect.left - destRect.left) * scaleRatioX);
        int top = (int) ((cropRect.top - destRect.top) * scaleRatioY);
        int width = (int) (cropRect.width() * scaleRatioX);
        int height = (int) (cropRect.height() * scaleRatioY);

        final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//去掉与遮罩相交的部分

        Rect from = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        Rect to = new Rect(0, 0, result.getWidth(), result.getHeight());

        Canvas canvas = new Canvas(result);
        // Copies the framed part of the picture at the picture's own resolution.
        canvas.drawBitmap(rawBitmap, new Rect(left, top, left + width, top + height), new Rect(0, 0, width, height), null);
        // The whole mask is stretched over the result; DST_OUT multiplies each result pixel's
        // alpha by one minus the mask's alpha.
        canvas.drawBitmap(maskBitmap, from, to, maskPaint);

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a picture and a mask are both set.
        if (null == maskBitmap || null == rawBitmap || null == maskLayer) {
            return;
        }

        final int rawWidth = rawBitmap.getWidth();
        final int rawHeight = rawBitmap.getHeight();

        // Fits the picture inside the view, keeping its aspect ratio, and centres it; the smaller
        // of the two scale factors decides. Example: view 1000x2000, picture 500x500; 2 < 4, so
        // newHeight is 1000, top is 500 and destRect is (0,500,1000,1500).
        if (1.0f * getWidth() / rawBitmap.getWidth() < 1.0f * getHeight() / rawBitmap.getHeight()) {
            int newHeight = (int) (rawHeight * (1.0f * getWidth() / rawWidth));
            destRect.top = (getHeight() - newHeight) / 2;
            destRect.bottom = destRect.top + newHeight;
            destRect.left = 0;
            destRect.right = getWidth();
        } else {
            int newWidth = (int) (rawWidth * (1.0f * getHeight() / rawHeight));
            destRect.left = (getWidth() - newWidth) / 2;
            destRect.right = destRect.left + newWidth;
            destRect.top = 0;
            destRect.bottom = getHeight();
        }

        sourceRect.set(0, 0, rawBitmap.getWidth(), rawBitmap.getHeight());

        canvas.drawBitmap(rawBitmap, sourceRect, destRect, null);
        // The mask layer is stretched to fill the crop frame, so the shape follows every resize.
        canvas.drawBitmap(maskLayer, maskRect, cropRect, null);

        // Frame edges first, then a filled handle circle at each corner, all with the border
        // paint.
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.right, cropRect.bottom, cropRect.right, cropRect.top, borderPaint);
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.left, cropRect.top, borderPaint);

        canvas.drawCircle(cropRect.left, cropRect.top, CIRCLE_RADIUS, borderPaint);
        canvas.drawCircle(cropRect.left, cropRect.bottom, CIRCLE_RADIUS, borderPaint);
        canvas.drawCircle(cropRect.right, cropRect.top, CIRCLE_RADIUS, borderPaint);
        canvas.drawCircle(cropRect.right, cropRect.bottom, CIRCLE_RADIUS, borderPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hands over the live destRect object, so the handler clamps against the area most
        // recently drawn.
        cropHandler.setBounds(destRect);
        cropHandler.onTouch(event);
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;

        // Passing null only clears maskBitmap, which makes onDraw return early; the old layer and
        // frame stay as they were.
        if (null != maskBitmap) {
            // 叠加
            maskLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskLayer);

            // 填充背景
            canvas.drawBitmap(overlayTile, new Rect(0, 0, overlayTile.getWidth(), overlayTile.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            // Over the stretched tile, SRC_IN keeps the mask's colour with alpha equal to the
            // mask's alpha times the tile's, so the tile colour itself is not kept.
            canvas.drawBitmap(bitmap, 0, 0, maskPaint);

            // 遮罩层的源区域
            maskRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Posted so it runs after layout, when getWidth and getHeight are known. The frame is
            // centred, with its longer side 100 pixels and the mask's aspect ratio. Example: a
            // 300x150 mask gives ratioY 0.5 and a 100x50 frame, and in a 1080x1920 view cropRect
            // becomes (490,935,590,985). A square mask takes the else branch and yields 100x100.
            post(() -> {
                float ratioX = 1.0f;
                float ratioY = 1.0f;

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    ratioY = 1.0f * bitmap.getHeight() / bitmap.getWidth();
                } else {
                    ratioX = 1.0f * bitmap.getWidth() / bitmap.getHeight();
                }

                final int width = (int) (ratioX * 100);
                final int height = (int) (ratioY * 100);

                final int centerX = getWidth() / 2;
                final int centerY = getHeight() / 2;

                cropRect.set(centerX - width / 2.0f, centerY - height / 2.0f, centerX + width / 2.0f, centerY + height / 2.0f);

                invalidate();
            });

        }
    }

    public void setRawBitmap(Bitmap rawBitmap) {
        this.rawBitmap = rawBitmap;
        // destRect is rebuilt from the new picture on the next draw.
        invalidate();
    }
}
