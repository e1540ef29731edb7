/*
 * Shows one tag's merge-face materials as a swipe-to-refresh list whose rows hold videos, playing
 * only the row with the largest visible area. When the tab id is "1", a horizontal strip of banner
 * images is added as a list header. Tapping a row or a banner first asks for permissions through
 * RxPermissions and hands the answer to MergeFaceItemObserver or BannerClickObserver. The banner
 * path stores a category id and item id on the fragment and opens a single-photo picker with
 * request code 1. onActivityResult then routes the picked path and those ids to the make screen.
 */
package com.valtara.faceapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.brareto.facealbum.base.fragment.BaseFragment;
import com.brareto.network.ApiClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.merge_face.SelectFaceImageHint;
import com.valtara.faceapp.adapter.MergeFaceAdapter;
import com.valtara.faceapp.entity.MainBannerItem;
import com.valtara.faceapp.entity.ResponseDataList;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.valtara.faceapp.net.FaceInterface;
import com.valtara.faceapp.net.NetListSubscriber;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.view.FixedTextureVideoView;
import com.valtara.faceapp.entity.FromType;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MergeFaceListFragment extends BaseFragment {
    /**
     * Whether this tab shows the banner; set by updateShowBanner from this tab's own id.
     */
    private Boolean showBanner = false;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Written by BannerClickObserver just before the picker opens and read back in
     * onActivityResult; package-private so that observer can set them.
     */
    String materialTagId;
    String materialItemId;
    private LinearLayout bannerContainer;
    /**
     * Screen density recorded by createBannerContainer and used to turn dp sizes into pixels for
     * banner images; it stays 0 until a banner load has succeeded.
     */
    private float density;
    /**
     * Entries taken from the first element of the last successful banner response.
     */
    private List<MainBannerItem.VcoreBannerNews> bannerNews;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches forResult(1) in openPhotoPicker; only an OK result that carries
        // data holds a picked path.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            List<String> result = Matisse.obtainPathResult(data);
            // openPhotoPicker sets both min and max selection to 1, so index 0 is the single
            // chosen photo.
            String imagePath = result.get(0);
            ARouter.getInstance()
                    .build("/faceAlbum/make")
                    .withString("imagePath", imagePath)
                    .withString("materialtagid", materialTagId)
                    .withString("materalitemid", materialItemId)
                    .navigation();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merge_face_list,
                container,
                false);
    }

    /*视频播放回收机制*/
    @Override
    public void onPause() {
        super.onPause();
        // With no list or layout manager there are no video rows to pause.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Each attached row holding a FixedTextureVideoView is paused, so no video keeps playing
        // while the screen is away.
        for (int i = 0; i < layoutManager
                .getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                continue;
            }
            View mergeFaceVideo = view.findViewById(R.id.videoView);
            if (mergeFaceVideo instanceof FixedTextureVideoView) {
                ((FixedTextureVideoView) mergeFaceVideo).pause();
            }
        }
        bannerContainer = null;
    }

    /*视频播放回收机制*/
    @Override
    public void onResume() {
        super.onResume();
        // Scrolling by one pixel fires the scroll listener from setupVideoPlayback, which picks
        // the most visible row again and restarts its video after the pause in onPause.
        recyclerView.scrollBy(0, 1);
        // The banner flag is recomputed from the arguments; initView and the refresh listener read
        // it.
        updateShowBanner();
    }

    /*视频播放*/
    private void setupVideoPlayback() {
        // After 500 ms, once rows have been laid out, the row at child index 1 is rewound and
        // paused if its video is visible.
        recyclerView.postDelayed(() -> {

            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }

            if (layoutManager.getChildCount() > 1) {
                View first = layoutManager.getChildAt(1);
                if (first == null) {
                    return;
                }
                FixedTextureVideoView firstVideoView = first.findViewById(R.id.videoView);
                if (firstVideoView.getVisibility() == View.VISIBLE) {
                    firstVideoView.seekTo(0);
                    firstVideoView.pause();
                }
            }
        }, 500);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                /*视频区域获取*/
                Pair<Rect, View> videoContainer = null;

                // Finds the attached row whose locally visible rect is tallest. The first non-null
                // row seeds the choice, and later rows replace it only when strictly taller, so
                // ties keep the earlier row; for visible heights 120, 400 and 400 px the second
                // row wins.
                for (int i = 0; i <= layoutManager.getChildCount(); i++) {
                    View view = layoutManager.getChildAt(i);

                    if (view == null) {
                        continue;
                    }

                    Rect rect = new Rect();
                    view.getLocalVisibleRect(rect);
                    if (videoContainer == null) {
                        videoContainer = Pair.create(rect, view);
                        continue;
                    }

                    if (videoContainer.first.height() < rect.height()) {
                        videoContainer = Pair.create(rect, view);
                    }

                }


                /*统一视频播放管理*/
                for (int i = 0; i <= layoutManager.getChildCount(); i++) {
                    View view = layoutManager.getChildAt(i);

                    if (view == null) {
                        continue;
                    }

                    FixedTextureVideoView videoView =
                            view.findViewById(R.id.videoView);
                    if (videoView == null) {
                        continue;
                    }

                    if (videoContainer != null && videoContainer.second == view) {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }
                    } else {
                        videoView.seekTo(0);
                        videoView.pause();
                    }
                }

            }
        });
    }

    @Override
    protected void initView() {


        // Everything below needs the inflated view; without it, no field is set up.
        if (getView() == null) {
            return;
        }
        refreshLayout =
                getView().findViewById(R.id.refresh);
        recyclerView =
                getView().findViewById(R.id.list);

        MergeFaceAdapter adapter =
                new MergeFaceAdapter();
        // The adapter is attached before the arguments check, so the list has an adapter even when
        // nothing is loaded.
        recyclerView.setAdapter(adapter);


        // Without arguments there is no tag id, so no data, banner, playback or click handling is
        // set up.
        if (getArguments() == null) {
            return;
        }

        updateShowBanner();

        if (showBanner) {
            loadBanner(adapter);
        }
        loadMergeFaces(adapter);

        setupVideoPlayback();

        // A refresh removes the current banner header before loading again, so a new strip does
        // not stack on the old one. loadMergeFaces clears the spinner on completion or error.
        refreshLayout.setOnRefreshListener(() -> {
            adapter.removeAllHeaderView();
            if (showBanner) {
                loadBanner(adapter);
            }
            loadMergeFaces(adapter);
        });

        // A row tap first requests four permissions; MergeFaceItemObserver acts only when all of
        // them are granted.
        adapter.setOnItemClickListener(
                (clickedAdapter, view, position) -> new
                        RxPermissions(MergeFaceListFragment.this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new MergeFaceItemObserver(MergeFaceListFragment.this, adapter, position)));

    }

    /**
     * Builds a new, empty horizontal strip with full width, a 10 dp top margin and a 5 dp bottom
     * margin, and records density for addBannerItem. Each successful banner load replaces the
     * previous container.
     */
    private void createBannerContainer() {
        if (getActivity() == null) {
            return;
        }
        bannerContainer = new LinearLayout
                (getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // At density 3.0 the margins come out as 30 px top and 15 px bottom.
        lp.setMargins(0, (int) (10 * density), 0, (int) (5 * density));
        bannerContainer.setLayoutParams(lp);
        bannerContainer.
                setOrientation(LinearLayout.HORIZONTAL);
    }

    private void loadBanner(MergeFaceAdapter adapter) {

        // Banners are requested with the key "face"; only the first element of the returned list
        // supplies entries.
        ApiClient.create(FaceInterface.class)
                .getBanner("face").subscribe(new Observer<ResponseDataList<MainBannerItem>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseDataList<MainBannerItem> response) {
                // Once the user has left, there is no screen to add the banner to.
                if (getActivity() == null) {
                    return;
                }
                // A missing or empty list shows a toast and adds no header.
                if (response.data == null || response.data.size() == 0) {
                    ToastUtil.show(R.string.NO_BANNER_DATA);
                    return;
                } else {
                    // The container must exist and density must be set before addBannerItem sizes
                    // and adds each image.
                    createBannerContainer();
                    bannerNews = response.data.get(0).getVcoreBannerNews();

                    for (int i = 0; i < bannerNews.size(); i++) {
                        addBannerItem(bannerNews.get(i), i);
                    }

                    // The strip goes in as a header above the material rows, and
                    // scrollToPosition(0) brings it into view.
                    adapter.addHeaderView(bannerContainer);
                    recyclerView.scrollToPosition(0);
                }


            }

            @Override
            public void onError(@NonNull Throwable e) {
                ToastUtil.show(R.string.net_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*添加banner*/
    private void addBannerItem(MainBannerItem.VcoreBannerNews vcoreBannerNews, int index) {
        if (getActivity() == null) {
            return;
        }
        ImageView imageView = new ImageView(getActivity());
        Glide.with(getActivity()).load(vcoreBannerNews.getPreImg()).into(imageView);
        // Each image asks for 105 by 60 dp, for example 315 by 180 px at density 3.0. Weight 1
        // shares leftover width evenly, and every image after the first gets a 10 dp start gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (105 * density), (int) (60 * density));
        if (index != 0)
            lp.setMarginStart((int) (10 * density));
        lp.weight = 1;
        imageView.setLayoutParams(lp);
        bannerContainer.addView(imageView);
        // Only read-storage permission is asked here; BannerClickObserver opens the picker when it
        // is granted.
        imageView.setOnClickListener(v -> new RxPermissions(MergeFaceListFragment.this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new BannerClickObserver(MergeFaceListFragment.this, vcoreBannerNews)));
    }


    private void loadMergeFaces(final MergeFaceAdapter adapter) {
        if (getArguments() == null) {
            return;
        }
        // The id passed to newInstance is the tag id the material list is fetched for.
        String tagId = getArguments().getString("id");
        ApiClient.create(FaceInterface.class)
                .getMergeFaceItem(tagId)
                .subscribe(new NetListSubscriber<ResponseMergeFace>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is cleared on both completion and error, so a failed refresh
                        // does not leave it spinning.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onListResult(List<ResponseMergeFace> items) {
                        adapter.setNewData(items);
                    }
                });
    }

    final void openPhotoPicker() {
        // Opens a one-photo picker for result code 1, which onActivityResult handles; the
        // SelectFaceImageHint screen is started right after it.
        Matisse.from(MergeFaceListFragment.this)
                .choose(MimeType.ofPhoto())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .minSelectable(1)
                .thumbnailScale(0.5f)
                .originalEnable(false)
                .tipString("选择照片")
                .isCrop(FromType.NORMAL) // 是否裁剪
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(1);
        Intent intent = new Intent(getActivity(), SelectFaceImageHint.class);
        startActivity(intent);
    }

    private void updateShowBanner() {
        if (getArguments() == null) {
            return;
        }
        // Only the tab whose id is "1" shows the banner.
        showBanner = getArguments().getString("id").equals("1");
    }

    /**
     * The id is kept in the arguments bundle, so it is available again when the fragment is
     * recreated as well as on first creation.
     */
    public static MergeFaceListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        MergeFaceListFragment fragment = new MergeFaceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
