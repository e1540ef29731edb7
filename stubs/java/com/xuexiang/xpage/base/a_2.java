// Stands in for XPage's XPageFragment (com.github.xuexiangjys XPage).
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.annotation.Page;

/**
 * A page: inflates getLayoutId, then runs the page set-up i() once its view exists.
 */
public abstract class a_2 extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    /** Page set-up, run from onViewCreated. */
    protected abstract void i();

    protected abstract void initViews();

    /** Listener hook. */
    protected abstract void h();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        i();
    }

    /** Runs initViews. */
    protected void k() {
        initViews();
    }

    /** The page's root view. */
    protected View e() {
        return rootView;
    }

    /** The page name: @Page's name, else the class name. */
    protected String c() {
        Page page = getClass().getAnnotation(Page.class);
        return page != null ? page.name() : getClass().getSimpleName();
    }

    /** The page title, the same as its name. */
    protected String d() {
        return c();
    }

    /** Goes back from this page. */
    protected void l() {
        requireActivity().onBackPressed();
    }
}
