// Stands in for XUI's title-bar helper (com.github.xuexiangjys XUI).
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public class TitleUtils {

    /** Adds a TitleBar with this title as the first child of parent; back taps go to listener. */
    public static TitleBar addTitleBarDynamic(ViewGroup parent, String title, View.OnClickListener listener) {
        TitleBar bar = new TitleBar(parent.getContext());
        bar.title.setText(title);
        bar.back.setOnClickListener(listener);
        parent.addView(bar, 0);
        return bar;
    }
}
