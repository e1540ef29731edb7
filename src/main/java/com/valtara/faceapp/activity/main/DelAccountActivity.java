/*
 * Lets the user delete their account. The screen's sure button opens a confirmation dialog, and
 * the dialog's own sure button sends the unregister request. If that request succeeds, the user is
 * logged out, SimpleEvent(151) is posted and the screen closes. Back and cancel on the screen just
 * finish it, and initViews and initData do nothing.
 */
package com.valtara.faceapp.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import com.valtara.faceapp.R;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.settings.UserManager;

import org.greenrobot.eventbus.EventBus;

public class DelAccountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_del_account;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows loading until the request ends. On error, loading is hidden and the screen stays open.
     */
    private void deleteAccount() {
        showLoading();
        NetCallback<String> netCallback = new NetCallback<String>() {

            @Override
            protected void onSuccess(String response) {
                hideLoading();
                onAccountDeleted();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }
        };
        addDisposable(netCallback);
        HttpRequest.unregister().subscribe(netCallback);
    }

    /**
     * Reached only after the server accepts the unregister request.
     */
    private void onAccountDeleted() {
        //登出用户
        UserManager.logout();
        EventBus.getDefault().post(new SimpleEvent(151));
        finish();
    }

    /**
     * The dialog layout has its own tv_sure and tv_cancel, wired here by hand and separate from
     * the activity's views with the same ids. Confirming starts the delete and dismisses the
     * dialog. Cancelling, pressing back or tapping outside only dismisses it.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DelAccountActivity.this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_del_account,null);
        builder.setView(contentView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        contentView.findViewById(R.id.tv_sure).setOnClickListener(view -> {
            deleteAccount();
            alertDialog.dismiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.tv_sure, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                showConfirmDialog();
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DelAccountActivity.class);
        context.startActivity(intent);
    }
}
