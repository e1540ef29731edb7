/*
 * A ViewPager that never intercepts or consumes touch events, so gestures go to its children or
 * back to its parent.
 */
package com.valtara.faceapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores touches: it changes page only through setCurrentItem.
 */
public class ParentNoDispatchNoScrollViewpager extends ViewPager {

    public ParentNoDispatchNoScrollViewpager(Context context) {
        super(context);
    }

    public ParentNoDispatchNoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False here means the pager never takes a gesture away from its children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
