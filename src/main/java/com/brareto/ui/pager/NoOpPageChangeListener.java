package com.brareto.ui.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * The scroll and scroll-state callbacks are empty, so they ignore every event.
 */
public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //NOOP
    }

    @Override public void onPageScrollStateChanged(int state) {
        //NOOP
    }

    @Override public void onPageSelected(int position) {
        throw null;
    }
}
