/*
 * Turns touch events into moves and corner resizes of a crop rectangle obtained from a callback,
 * keeping it inside a bounds rectangle that the owner sets before each event. ACTION_DOWN records
 * the touch point and picks the mode: a corner within reach selects a RectAdjuster, otherwise a
 * touch inside the rectangle starts a drag. Each ACTION_MOVE applies the delta since the previous
 * event, pushes the rectangle back inside the bounds and notifies the callback; ACTION_UP clears
 * the mode. lastX, lastY, dragging and adjuster carry state across calls, so events must arrive in
 * gesture order.
 */
package com.brareto.ui.crop_shape;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CropTouchHandler {
    /**
     * A touch closer than this many pixels to a corner resizes from that corner instead of
     * dragging.
     */
    private static final float CORNER_TOUCH_RADIUS = 55f;
    /**
     * Smallest width a corner resize leaves; height is not checked against it.
     */
    private static final float MIN_SIZE = 100f;

    private CropCallback callback;
    private float lastX, lastY;
    private boolean dragging;
    private RectAdjuster adjuster;
    private Rect bounds;

    /**
     * Corners are tested in the order top-left, bottom-left, bottom-right, top-right, and the
     * first within reach wins. This order matters when a short frame puts two corners' reach
     * circles over each other. Null means no corner was hit.
     */
    private RectAdjuster pickAdjuster(float x, float y, RectF cropRect) {
        double distTL = Math.hypot(cropRect.left - x, cropRect.top - y);
        double distBL = Math.hypot(cropRect.left - x, cropRect.bottom - y);
        double distBR = Math.hypot(cropRect.right - x, cropRect.bottom - y);
        double distTR = Math.hypot(cropRect.right - x, cropRect.top - y);

        if (distTL < CORNER_TOUCH_RADIUS) {
            // 调整左上角
            return (dx, dy, r) -> {
                // 边界检验
                if (r.width() - dx > bounds.width() || r.height() - dx > bounds.height()) {
                    return;
                }

                r.left += dx;
                r.top += dx;

                // 超过了左边界和上边界
                if (r.left < bounds.left) {
                    float overshoot = r.left - bounds.left;
                    r.top -= overshoot;
                    r.left = bounds.left;
                }

                if (r.top < bounds.top) {
                    float overshoot = r.top - bounds.top;
                    r.left -= overshoot;
                    r.top = bounds.top;
                }

                // 限制最小尺寸
                if (r.width() < MIN_SIZE) {
                    float delta = MIN_SIZE - r.width();
                    r.left -= delta;
                    r.top -= delta;
                }
            };
        }

        if (distBL < CORNER_TOUCH_RADIUS) {
            // 调整左下角
            return (dx, dy, r) -> {
                // 边界检验
                if (r.width() - dx > bounds.width() || r.height() - dx > bounds.height()) {
                    return;
                }

                r.left += dx;
                r.bottom -= dx;

                // 超过了左边界和下边界
                if (r.left < bounds.left) {
                    float overshoot = r.left - bounds.left;
                    r.bottom += overshoot;
                    r.left = bounds.left;
                }

                if (r.bottom > bounds.bottom) {
                    float overshoot = r.bottom - bounds.bottom;
                    r.left += overshoot;
                    r.bottom = bounds.bottom;
                }

                // 限制最小尺寸
                if (r.width() < MIN_SIZE) {
                    float delta = MIN_SIZE - r.width();
                    r.left -= delta;
                    r.bottom += delta;
                }
            };
        }

        if (distBR < CORNER_TOUCH_RADIUS) {
            // 调整右下角
            return (dx, dy, r) -> {
                // 边界检验
                if (r.width() + dx > bounds.width() || r.height() + dx > bounds.height()) {
                    return;
                }

                r.right += dx;
                r.bottom += dx;

                // 超过了右边界和下边界
                if (r.right > bounds.right) {
                    float overshoot = r.right - bounds.right;
                    r.bottom -= overshoot;
                    r.right = bounds.right;
                }

                if (r.bottom > bounds.bottom) {
                    r.right += bounds.bottom - r.bottom;
                    r.bottom = bounds.bottom;
                }

                // 限制最小尺寸
                if (r.width() < MIN_SIZE) {
                    float delta = MIN_SIZE - r.width();
                    r.right += delta;
                    r.bottom += delta;
                }
            };
        }

        if (distTR < CORNER_TOUCH_RADIUS) {
            // 调整右上角
            return (dx, dy, r) -> {
                // 边界检验
                if (r.width() + dx > bounds.width() || r.height() + dx > bounds.height()) {
                    return;
                }

                r.right += dx;
                r.top -= dx;

                // 超过了右边界和上边界
                if (r.right > bounds.right) {
                    float overshoot = r.right - bounds.right;
                    r.top += overshoot;
                    r.right = bounds.right;
                }

                if (r.top < bounds.top) {
                    float overshoot = r.top - bounds.top;
                    r.right += overshoot;
                    r.top = bounds.top;
                }

                // 限制最小尺寸
                if (r.width() < MIN_SIZE) {
                    float delta = MIN_SIZE - r.width();
                    r.right += delta;
                    r.top -= delta;
                }
            };
        }

        return null;
    }

    // 是否按在裁切框内
    private boolean isInside(float x, float y, RectF r) {
        return r.contains(x, y);
    }

    /**
     * A corner hit always takes priority over dragging. A touch outside the frame and away from
     * its corners sets neither mode, so later moves change nothing but the bounds clamp.
     */
    private void onDown(float x, float y, RectF cropRect) {
        lastX = x;
        lastY = y;
        adjuster = pickAdjuster(x, y, cropRect);
        if (adjuster == null) {
            dragging = isInside(x, y, cropRect);
        } else {
            dragging = false;
        }
    }

    private void onMove(float x, float y, RectF cropRect) {
        // Deltas are incremental, measured from the previous event, because lastX and lastY are
        // updated at the end of each move.
        float dx = x - lastX, dy = y - lastY;
        if (dragging) {
            cropRect.offset(dx, dy);
        } else if (adjuster != null) {
            adjuster.adjust(dx, dy, cropRect);
        }

        //边界检测
        if (cropRect.left < bounds.left) {
            float over = bounds.left - cropRect.left;
            cropRect.left = bounds.left;
            cropRect.right += over;
        }

        if (cropRect.top < bounds.top) {
            float over = bounds.top - cropRect.top;
            cropRect.top = bounds.top;
            cropRect.bottom += over;
        }

        if (cropRect.right > bounds.right) {
            float over = cropRect.right - bounds.right;
            cropRect.left -= over;
            cropRect.right = bounds.right;
        }

        if (cropRect.bottom > bounds.bottom) {
            float over = cropRect.bottom - bounds.bottom;
            cropRect.top -= over;
            cropRect.bottom = bounds.bottom;
        }

        // Runs on every move, even when no mode is active, so the owner redraws.
        callback.onCropChanged();
        lastX = x;
        lastY = y;
    }

    public void onTouch(MotionEvent e) {
        // Without a callback or bounds set, every event is dropped.
        if (callback == null || bounds == null) {
            return;
        }

        RectF cropRect = callback.getCropRect();
        if (cropRect == null) {
            return;
        }

        // Only the down, move and up action values reach the handler's logic; any other value,
        // such as those for extra pointers, leaves the state unchanged.
        final int action = e.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            onDown(e.getX(), e.getY(), cropRect);
            break;
        case MotionEvent.ACTION_MOVE:
            onMove(e.getX(), e.getY(), cropRect);
            break;
        case MotionEvent.ACTION_UP:
            // With both modes cleared, moves arriving before the next ACTION_DOWN only run the
            // bounds clamp.
            dragging = false;
            adjuster = null;
            break;
        }
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * Stored by reference; CropShapeView passes its destRect, so later edits to that Rect are seen
     * here without another call.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Receives the pointer delta since the previous event and mutates the crop rectangle in place;
     * the corner adjusters here read only dx.
     */
    public interface RectAdjuster {
        void adjust(float dx, float dy, RectF cropRect);
    }
}
