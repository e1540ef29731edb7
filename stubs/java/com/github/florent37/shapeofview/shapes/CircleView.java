// Stands in for shapeofview's CircleView: a FrameLayout clipped to a circle, with a white border ring.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CircleView extends FrameLayout {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Border attributes in attrs go unread, so no ring shows until setBorderWidthPx; the library
     * reads border width and color from XML.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        setWillNotDraw(false);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline o) {
                int s = Math.min(v.getWidth(), v.getHeight()), l = (v.getWidth() - s) / 2, t = (v.getHeight() - s) / 2;
                o.setOval(l, t, l + s, t + s);
            }
        });
        setClipToOutline(true);
    }

    public void setBorderWidthPx(int px) {
        border.setStrokeWidth(px);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float w = border.getStrokeWidth();
        if (w > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - w / 2, border);
        }
    }
}
