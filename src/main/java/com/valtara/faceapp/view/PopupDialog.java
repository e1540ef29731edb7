package com.valtara.faceapp.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window built by {@link Builder}. Only one is on screen at a time; showing one dismisses
 * the last, and {@link #dismissCurrent()} closes whichever is shown.
 */
public class PopupDialog extends PopupWindow {

    private static PopupDialog current;
    private View animationView;

    private PopupDialog(Context context) {
        super(context);
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dismissCurrent();
        current = this;
        super.showAtLocation(parent, gravity, x, y);
        // Replays the view's animation each time the popup opens.
        if (animationView != null && animationView.getAnimation() != null) {
            animationView.startAnimation(animationView.getAnimation());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (current == this) {
            current = null;
        }
    }

    public static class Builder {
        private final PopupDialog popup;

        public Builder(Context context) {
            popup = new PopupDialog(context);
        }

        public Builder setContentView(View view) {
            popup.setContentView(view);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popup.setFocusable(focusable);
            return this;
        }

        /** The view whose animation plays when the popup opens. */
        public Builder setAnimationView(View view) {
            popup.animationView = view;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popup.setOutsideTouchable(touchable);
            return this;
        }

        public Builder setSize(int width, int height) {
            popup.setWidth(width);
            popup.setHeight(height);
            return this;
        }

        public PopupDialog build() {
            return popup;
        }
    }
}
