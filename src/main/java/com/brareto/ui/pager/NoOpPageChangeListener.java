package com.brareto.ui.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * Every callback is empty, so it ignores every event; a subclass overrides the ones it needs.
 */
public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //NOOP
    }

    @Override public void onPageScrollStateChanged(int state) {
        //NOOP
    }

    @Override public void onPageSelected(int position) {
        //NOOP
    }
}
