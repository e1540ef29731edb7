// Stands in for XPage's XPageFragment (com.github.xuexiangjys XPage).
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.annotation.Page;

/**
 * A page: inflates getLayoutId, then runs the page set-up initPage() once its view exists.
 */
public abstract class XPageFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    /** Page set-up, run from onViewCreated. */
    protected abstract void initPage();

    protected abstract void initViews();

    /** Listener hook. */
    protected abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    /** The page's root view. */
    protected View getRootView() {
        return rootView;
    }

    /** The page name: @Page's name, else the class name. */
    protected String getPageName() {
        Page page = getClass().getAnnotation(Page.class);
        return page != null ? page.name() : getClass().getSimpleName();
    }

    /** The page title, the same as its name. */
    protected String getPageTitle() {
        return getPageName();
    }

    /** Goes back from this page. */
    protected void popToBack() {
        requireActivity().onBackPressed();
    }
}
