/*
 * Reacts to the permission answer for a tapped material in the list. With all permissions granted,
 * it looks up the tapped item in the adapter and reports an Edit_choose event with the item's
 * title to both analytics libraries. It then opens MergeFaceStartActivity with the tab's tag id
 * and the tapped position. A denial shows a toast and stops.
 */
package com.valtara.faceapp.fragment;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.merge_face.MergeFaceStartActivity;
import com.valtara.faceapp.adapter.MergeFaceAdapter;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.brareto.utils_standard.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

class MergeFaceItemObserver extends DisposableObserver<Boolean> {
    final MergeFaceListFragment fragment;
    final MergeFaceAdapter adapter;
    /**
     * Adapter position of the tapped row, captured when the click happened; it is both the item
     * looked up and the index extra passed to the start screen.
     */
    final int position;

    MergeFaceItemObserver(MergeFaceListFragment fragment,
                                      MergeFaceAdapter adapter,
                                      int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onNext(Boolean aBoolean) {
        // True arrives only when all four requested permissions were granted.
        if (!aBoolean) {
            ToastUtil.show(R.string.access_request);
            return;
        }
        // Without arguments there is no tag id to pass on, and once the user has left the screen
        // there is nothing to open the start screen from.
        if (fragment.getArguments() == null || fragment.getContext() == null) {
            return;
        }
        // A null item ends the handling with no analytics event and no navigation.
        ResponseMergeFace data = adapter.getItem(position);
        if (data == null) {
            return;
        }

        // The MobclickAgent event takes a String map while AppsFlyer takes an Object map, so the
        // same title goes into two separate maps.
        Map<String, String> properties = new HashMap<>();
        properties.put("name", data.title);
        /*小视频列表中选择任意一个素材后*/
        MobclickAgent.onEvent(fragment.getContext(), "Edit_choose", properties);


        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("name", data.title);
        if(fragment.getContext() != null) {
            AppsFlyerLib.getInstance().logEvent(fragment.getContext().getApplicationContext(), "Edit_choose", eventProperties);
        }

        Intent intent = new Intent(fragment.getContext(), MergeFaceStartActivity.class);
        // tagId is the same id string the fragment was created with in newInstance, and index is
        // the adapter position rather than an item id.
        intent.putExtra("tagId", fragment.getArguments().getString("id"))
                .putExtra("index", position);
        fragment.startActivity(intent);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
