/*
 * Base for activities: sets the theme and the ViewPump context, binds ButterKnife views,
 * subscribes to EventBus, and builds a shared loading dialog before calling the subclass's
 * initData and then initViews. Subclasses and their pages show or hide that dialog through
 * showLoading and hideLoading, which do nothing once the activity is finishing or the dialog is
 * gone. RxJava subscriptions added through addDisposable are kept in one CompositeDisposable.
 * onDestroy disposes them all, unregisters from EventBus and dismisses the dialog.
 */
package com.valtara.faceapp.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.NewLoginActivity;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.view.LoadingDialog;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.XUI;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends XPageActivity {

    public static String TAG = BaseActivity.class.getSimpleName();
    Unbinder unbinder;
    /**
     * Set only between onCreate and onDestroy and null before and after, which is why every method
     * that uses it checks for null first.
     */
    public LoadingDialog loadingDialog;
    protected abstract void initViews();
    protected abstract void initData();
    /**
     * Created lazily by addDisposable and set back to null by disposeAll.
     */
    protected CompositeDisposable disposables;

    public void setLoadingCancelListener(LoadingCancelListener listener) {
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(listener);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onRelease() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onRelease();
    }

    @Override
    public Resources getResources() {//限制系统字体和字体默认大小
        Resources res = super.getResources();
        // setToDefaults puts fontScale back to 1, and this runs on every call, so any system font
        // scale is reset each time resources are fetched.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    public boolean isLoggedIn() {
        // With no stored user info, the login screen is opened and false is returned, so a caller
        // can stop its action on false.
        if (!UserManager.hasUserInfo()) {
            NewLoginActivity.start(this);
            return false;
        }
        return true;
    }

    public void hideLoading() {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) return;
        // The null check is repeated inside a lock that every BaseActivity instance shares,
        // because the class object is the monitor.
        synchronized (BaseActivity.class) {
            if (loadingDialog == null) return;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) return;
        if (loadingDialog == null) return;
        synchronized (BaseActivity.class) {
            if (loadingDialog == null) return;
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        // The dialog is built before initData and initViews so that subclasses can call
        // showLoading from either one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setColor(getResources().getColor(R.color.color_353b50));
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        initData();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate. Nulling the dialog makes any later
        // showLoading or hideLoading call return early.
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        disposeAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        int code = event.getCode();
        // Codes not listed here are ignored, and most of the listed codes only show a short toast.
        switch (code) {
            case 152:
                ToastUtil.showLong(getResources().getString(R.string.token_expired));
                UserManager.logout();
                // After logout, isLoggedIn opens the login screen if UserManager no longer reports
                // user info.
                isLoggedIn();
                break;
            case 151:
                NewLoginActivity.start(this);
                break;
            case 258:
                ToastUtil.showShort(getResources().getString(R.string.data_error));
                break;
            case 259:
                ToastUtil.showShort(getResources().getString(R.string.net_error));
                break;
            case 257:
                ToastUtil.showShort(getResources().getString(R.string.user_no_exist));
                break;
            case 256:
                ToastUtil.showShort(getResources().getString(R.string.upgrade_app));
                break;
        }
    }

    public void disposeAll() {
        if (disposables != null) {
            try {
                // Once disposed, the composite is dropped, and the next addDisposable builds a new
                // one.
                disposables.dispose();
                disposables.clear();
                disposables = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addDisposable(Disposable d) {
        // The composite is created even when d is null; a null or already disposed item is then
        // skipped instead of added.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (d == null || d.isDisposed()) {
            return;
        }
        disposables.add(d);
    }
}
