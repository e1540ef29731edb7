/*
 * Binds the full-height merge-face template pages. Each page has a video or image preview, a VIP
 * flag, a next-page hint and a strip of recent photos. The photo history is read once from
 * preferences in the constructor and given a null add entry at index 0; that list is then handed
 * to a new MergeFaceHistoryAvatarAdapter each time a page is bound. Tapping the changeFace button
 * reads the strip's selected photo and passes the template and photo path to FaceSelectListener.
 * Tapping the strip's add entry instead calls onFaceSelected for that page's template.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.ToastUtil;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.merge_face.MergeFaceStartActivity.FaceSelectListener;
import com.valtara.faceapp.entity.MergeFaceHistoryImage;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.valtara.faceapp.view.FixedTextureVideoView;

import java.util.ArrayList;
import java.util.List;

public class MergeFaceStartAdapter extends BaseQuickAdapter<ResponseMergeFace, BaseViewHolder> {
    private final FaceSelectListener listener;
    /**
     * Row height in pixels applied to every page. It stays 0 until setItemHeight is called.
     */
    private int itemHeight;
    private List<MergeFaceHistoryImage> avatarHistory;

    public MergeFaceStartAdapter(FaceSelectListener listener) {
        super(R.layout.item_merge_face_start);
        this.listener = listener;

        // The stored value is a JSON list of MergeFaceHistoryImage. A missing key gives an empty
        // string, which Gson turns into null; the check below then replaces null with an empty
        // list.
        String jsonAvatarHistory = PrefsUtils.getInstance("historyName").getString("localImgHistoryJson", "");
        Gson gson = new Gson();
        try {
            avatarHistory = gson.fromJson(jsonAvatarHistory, new TypeToken<List<MergeFaceHistoryImage>>() {
            }.getType());
        } catch (JsonParseException e) {
            // malformed history is treated as empty
        }

        if (avatarHistory == null) {
            avatarHistory = new ArrayList<>();
        }

        // position 0 is the "add photo" entry
        avatarHistory.add(0, null);


        setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped button is disabled for 1500 ms, so rapid repeat taps cannot fire the
            // selection twice.
            view.setEnabled(false);
            view.postDelayed(() -> view.setEnabled(true), 1500);
            // The avatar strip is found through the button's parent, so the button and the avatar
            // RecyclerView must share the same parent view in the row layout.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            RecyclerView rv = viewGroup.findViewById(R.id.avatar);

            MergeFaceHistoryAvatarAdapter avatarAdapter = (MergeFaceHistoryAvatarAdapter) rv.getAdapter();
            if (avatarAdapter == null) {
                return;
            }
            // The selection lives in the strip's own adapter, so each page keeps its own choice.
            int selectedPosition = avatarAdapter.getSelectedPosition();
            MergeFaceHistoryImage selectItem = avatarAdapter.getItem(selectedPosition);
            // 0 is the "add" entry, -1 means nothing chosen, and with no history the first photo
            // slot is empty. All ask the user to pick a photo first.
            if (selectedPosition <= 0 || selectItem == null) {
                ToastUtil.show(mContext.getString(R.string.SELECT_PIC));
                return;
            }


            // The template comes from this adapter's position and the photo path from the strip's
            // selected entry.
            if (listener != null && selectItem != null) {
                ResponseMergeFace item = getItem(position);
                listener.onFaceSelectedWithPath(item, selectItem.imagePath);
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder helper, ResponseMergeFace item) {
        // Every page is given the same height from itemHeight.
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = itemHeight;
        // Registering changeFace as a child click routes taps on it to the item child click
        // listener set in the constructor.
        helper.addOnClickListener(R.id.changeFace);

        final FixedTextureVideoView videoView = helper.getView(R.id.videoView);
        if (!TextUtils.isEmpty(item.videoUrl)) {
            // Fixing the surface size after layout and cropping the video keeps it filling the
            // page. Playback is muted and looped.
            videoView.post(() -> videoView.setFixedSize(videoView.getWidth(), videoView.getHeight()));

            videoView.setOnPreparedListener(
                    mp -> {
                        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                        mp.setLooping(true);
                        mp.setVolume(0F,0F);
                        mp.start();
                    });

            videoView.setVideoURI(Uri.parse(item.videoUrl));
            helper.setGone(R.id.image, false)
                  .setGone(R.id.videoView, true);
        } else {
            Glide.with(mContext).load(item.preImg).into((ImageView) helper.getView(R.id.image));
            helper.setGone(R.id.image, true)
                  .setGone(R.id.videoView, false);
        }
        // isLast is true only for the final adapter position, so the next-page hint shows on every
        // page except the last.
        boolean isLast = helper.getAdapterPosition() >= getItemCount() - 1;
        helper.setGone(R.id.vipFlag, item.isVip)
              .setVisible(R.id.nextFlag, !isLast);

        // A new strip adapter is built on every bind. Its add-entry callback reports this page's
        // template through onFaceSelected.
        BaseQuickAdapter<MergeFaceHistoryImage, BaseViewHolder> adapter = new MergeFaceHistoryAvatarAdapter(view -> {
            if (this.listener != null) {
                this.listener.onFaceSelected(item);
            }
        });
        // Every page's strip receives the same avatarHistory list object, with the null add entry
        // at index 0.
        adapter.setNewData(avatarHistory);

        RecyclerView avatar = helper.getView(R.id.avatar);
        avatar.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        avatar.setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItemHeight(int height) {
        this.itemHeight = height;
        notifyDataSetChanged();
    }
}
