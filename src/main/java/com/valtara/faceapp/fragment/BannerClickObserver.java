/*
 * Handles the permission answer for a tapped banner image. On a grant it parses the banner's
 * params JSON into a CategoryBean, stores its category id and id on the fragment, and opens the
 * photo picker. On a denial or missing params it shows a toast instead. The stored ids are read
 * back by MergeFaceListFragment.onActivityResult when the picked photo returns.
 */
package com.valtara.faceapp.fragment;

import android.util.Log;

import com.google.gson.Gson;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.CategoryBean;
import com.valtara.faceapp.entity.MainBannerItem;
import com.brareto.utils_standard.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

class BannerClickObserver extends DisposableObserver<Boolean> {
    final MergeFaceListFragment fragment;
    final MainBannerItem.VcoreBannerNews vcoreBannerNews;

    BannerClickObserver(MergeFaceListFragment fragment, MainBannerItem.VcoreBannerNews vcoreBannerNews) {
        this.fragment = fragment;
        this.vcoreBannerNews = vcoreBannerNews;
    }

    @Override
    public void onNext(Boolean aBoolean) {
        // RxPermissions emits true only when every requested permission was granted; here that is
        // just the storage read permission.
        if (!aBoolean) {
            ToastUtil.show(R.string.access_request);
            return;
        }
        /*获取category*/
        Gson gson = new Gson();
        // Log.i rejects a null message, so log its string form
        Log.i("jsonCategory", String.valueOf(vcoreBannerNews.getParams()));
        if (vcoreBannerNews.getParams() == null) {
            ToastUtil.show(R.string.category_not_found);
            return;
        } else {
            CategoryBean categoryBean = gson.fromJson(vcoreBannerNews.getParams(), CategoryBean.class);
            // Both fields must be set before the picker opens, because onActivityResult passes
            // them on together with the chosen image.
            fragment.materialTagId = categoryBean.getCategoryId();
            fragment.materialItemId = categoryBean.getId();
            fragment.openPhotoPicker();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
