/*
 * Snaps a vertically scrolling RecyclerView to whole items when the finger lifts. It compares the
 * drag distance with a 200-pixel swipe threshold and the first visible child's edges. It never
 * consumes touches, so normal scrolling still happens, and any registered listener gets the
 * position it settled on.
 */
package com.valtara.faceapp.activity.merge_face;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MergeFaceTouchListener implements RecyclerView.OnItemTouchListener {

    private float touchStartY;
    private OnPositionSettledListener listener;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float touchEndY = e.getRawY();
            float distanceY = touchEndY - touchStartY;

            // Drags of 200 pixels or less count as taps or short drags and snap back instead of
            // advancing.
            boolean isSwipe = Math.abs(distanceY) > 200;

            if (rv.getChildCount() == 0) {
                return false;
            }

            View firstChild = rv.getChildAt(0);
            int top = firstChild.getTop();
            int bottom = firstChild.getBottom();

            // getChildAt returns null when only one child is attached, leaving secondBottom at 0.
            View secondChild = rv.getChildAt(1);
            int secondBottom = 0;
            if (secondChild != null) {
                Rect tempRect = new Rect();
                secondChild.getLocalVisibleRect(tempRect);

                secondBottom = tempRect.bottom;
            }

            // When the finger is lifted, scroll so that the list snaps to a whole item
            int change = 0;
            // Snaps only when the first child is partly scrolled off the top. Example: top -300,
            // bottom 500, distanceY -250 gives a swipe and change 500, advancing one item. At
            // distanceY -100, change is -300, bringing the first child back fully.
            if (top < 0 && bottom > 1) {
                if (distanceY < 0) {
                    change = isSwipe ? bottom : top;
                } else {
                    change = isSwipe ? -secondBottom : bottom;
                }
            }

            int finalChange = change;
            // Posted so the scroll starts after the current touch event finishes.
            rv.post(() -> {
                rv.smoothScrollBy(0, finalChange);

                if (listener != null && finalChange != 0) {
                    int position = rv.getChildAdapterPosition(firstChild);
                    // A positive change pushes the first child off the top, so the next adapter
                    // position settles; otherwise the first child stays.
                    int nextPosition = finalChange > 0 ? position + 1 : position;
                    listener.onPositionSettled(nextPosition);
                }
            });
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnPositionSettledListener {
        void onPositionSettled(int position);
    }
}
