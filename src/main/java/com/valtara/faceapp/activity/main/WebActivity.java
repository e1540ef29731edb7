/*
 * Screen that shows a title bar and a web page, both taken from the intent extras "title" and
 * "url" that start puts in. getLayoutId and initViews override BaseActivity hooks. initViews sets
 * the title text and begins loading the page into the bound ProgressWebView. A tap on back closes
 * the screen, and a tap on btn_unregister opens DelAccountActivity.
 */
package com.valtara.faceapp.activity.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.view.ProgressWebView;

/**
 * Shows a web page (privacy policy, user agreement) under its title. btn_unregister opens the
 * account deletion screen.
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.btn_unregister)
    Button btnUnregister;

    /**
     * The extra keys written here must match the ones read in initViews, or the screen opens with
     * no title and no page.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Back finishes only this screen. Unregister starts the deletion screen on top without
     * finishing this one, so this page stays in the back stack.
     */
    @OnClick({R.id.iv_back, R.id.btn_unregister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_unregister:
                DelAccountActivity.start(this);
                break;
        }
    }
}
