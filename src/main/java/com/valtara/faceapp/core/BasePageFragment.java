package com.valtara.faceapp.core;

import android.content.res.Configuration;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.event.SimpleEvent;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePageFragment extends XPageFragment {

    BaseActivity activity;

    @Override
    protected void initPage() {
        ButterKnife.bind(this, getRootView());
        loadUserInfo();
        // initViews runs before initListeners. initListeners is empty here so that subclasses can override it.
        initViews();
        initListeners();
        bindUserInfo();
        //注册EventBus
        if(!EventBus.getDefault().isRegistered(this)){//还没注册
            EventBus.getDefault().register(this);
        }
        // Throws if the host is not a BaseActivity. Until this runs, activity is null.
        activity  = (BaseActivity) getActivity();
    }

    @Override
    protected void initListeners() {}

    /**
     * Reads the user the page shows; runs first in initPage, before the views are set up.
     */
    protected void loadUserInfo() {}

    /**
     * Shows the user read by loadUserInfo; runs last in initPage, once the views are set up.
     */
    protected void bindUserInfo() {}

    /**
     * 隐藏加载
     */
    protected void hideLoading() {
        // The catch covers activity still being null before initPage has run.
        try {
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化TitleBar
     */
    protected TitleBar initTitleBar() {
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), view -> popToBack());
    }

    /**
     * 显示加载
     */
    protected void showLoading() {
        try {
            activity.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置变化时重建TitleBar
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup viewGroup = (ViewGroup) getRootView();
        // Only a TitleBar in first position is replaced. The old one is removed first so the
        // rebuilt bar does not stack on it.
        if (viewGroup.getChildAt(0) instanceof TitleBar) {
            viewGroup.removeViewAt(0);
            initTitleBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * Kept so EventBus finds a subscriber method, since register fails for classes without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        event.getCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as onPageStart so Umeng can pair the start and end.
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }
}
