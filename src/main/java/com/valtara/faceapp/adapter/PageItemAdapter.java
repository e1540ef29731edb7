/*
 * Backs a ViewPager with a fixed list of PageItem entries, each holding a prebuilt view and a
 * title. The pager adds a page's view to its container in instantiateItem and removes it in
 * destroyItem, and that same view serves as the page key.
 */
package com.valtara.faceapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valtara.faceapp.entity.PageItem;

import java.util.List;

public class PageItemAdapter extends PagerAdapter {
    private final List<PageItem> items;

    public PageItemAdapter(List<PageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so a plain identity check is the
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = items.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
