/*
 * Builds the merge-face tab screen. Once the view exists, it fetches the tag list and creates one
 * MergeFaceListFragment per tag in a ViewPager linked to a TabLayout. On every resume it fetches
 * VIP info to hide or show the subscribe button. The tag request's disposable is kept so
 * onDestroyView can cancel it.
 */
package com.valtara.faceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brareto.network.ApiClient;
import com.brareto.ui.pager.TabPagerAdapter;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.entity.ResponseMergeFaceTag;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.NetListSubscriber;
import com.valtara.faceapp.settings.UserManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MergeFaceTabFragment extends Fragment {
    /**
     * Subscribe button; hidden for user level 1 and shown for any other level.
     */
    private View vipView;
    private Disposable tagRequest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merge_face, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested on each resume, so the button reflects the state after returning from the
        // subscribe screen.
        UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo data) {
                // A null vipView means no view has been created yet, so the answer is dropped.
                if (vipView == null) {
                    return;
                }
                vipView.setVisibility(data.getUserLevel() == 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        vipView = view.findViewById(R.id.vip);
        vipView.setOnClickListener(v ->
                startActivity(new Intent(getContext(), MergeFaceSubscribeActivity.class)));

        loadTabs(tabLayout, viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A tag answer after this would reach the old views, or a fragment that has left.
        if (tagRequest != null) {
            tagRequest.dispose();
        }
    }

    private void loadTabs(final TabLayout tabLayout, final ViewPager viewPager) {
        ApiClient.create(FaceInterface.class).getTag()
                .subscribe(new NetListSubscriber<ResponseMergeFaceTag>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets onDestroyView cancel the request if the view
                        // goes away before the tags arrive.
                        tagRequest = d;
                    }

                    @Override
                    protected void onListResult(List<ResponseMergeFaceTag> items) {
                        final List<Pair<String, Fragment>> tabs = new ArrayList<>();
                        // Each tag becomes a tab titled with its name, with its numeric id passed
                        // as a string to the list fragment.
                        for (ResponseMergeFaceTag item : items) {
                            tabs.add(Pair.create(item.name, MergeFaceListFragment
                                    .newInstance(Integer.toString(item.id))));
                        }
                        // The offscreen limit equals the tab count, so every tab's fragment is
                        // kept once created instead of being rebuilt on swipe; with 5 tags the
                        // limit is 5.
                        viewPager.setOffscreenPageLimit(tabs.size());
                        viewPager.setAdapter(new TabPagerAdapter(
                                MergeFaceTabFragment.this.getChildFragmentManager(), tabs));
                        tabLayout.setupWithViewPager(viewPager);
                    }
                });
    }
}
