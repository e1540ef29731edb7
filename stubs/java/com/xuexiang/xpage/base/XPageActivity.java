// Stands in for XPage's XPageActivity (com.github.xuexiangjys XPage).
package com.xuexiang.xpage.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout named by getLayoutId in onCreate, and calls the release hook onRelease() when the
 * activity stops for good.
 */
public abstract class XPageActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            onRelease();
        }
    }

    /** Release hook, run once when the finishing activity stops. */
    protected void onRelease() {
    }
}
