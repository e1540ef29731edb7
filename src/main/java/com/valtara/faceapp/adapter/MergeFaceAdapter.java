/*
 * Binds merge-face template cards. A card with a video URL plays that video muted and looped in a
 * FixedTextureVideoView; otherwise a preview image is loaded with Glide. Only one of the two views
 * is visible per card, and a crown marks VIP templates.
 */
package com.valtara.faceapp.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.ResponseMergeFace;
import com.valtara.faceapp.view.FixedTextureVideoView;

/**
 * Description:合成照片
 */
public class MergeFaceAdapter extends BaseQuickAdapter<ResponseMergeFace,BaseViewHolder> {


    public MergeFaceAdapter() {
        super(R.layout.item_merge_face);
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           ResponseMergeFace item) {
        // setGone shows the view when the flag is true and hides it with GONE when it is false.
        helper.setGone(R.id.crown, item.isVip);

        if(!TextUtils.isEmpty(item.videoUrl)){
            FixedTextureVideoView videoView = helper.getView(R.id.videoView);
            // A recycled card may still be playing its previous video, so playback is stopped
            // before a new URI is set.
            if (videoView.isPlaying()){
                videoView.stopPlayback();
            }
            // Posting waits until layout, when the view's width and height are known, before
            // fixing the video surface to that size.
            videoView.post(()->videoView.setFixedSize(videoView.getWidth(),videoView.getHeight()));

            // Once prepared, the video is cropped to fill the view, looped and muted, then
            // started.
            videoView.setOnPreparedListener(
                    mp->{
                        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                        mp.setLooping(true);
                        mp.setVolume(0f,0f);
                        mp.start();
                    });

            videoView.setVideoURI(Uri.parse(item.videoUrl));
            helper.setGone(R.id.videoView,true)
                  .setGone(R.id.image,false);
        }else{
            Glide.with(mContext).load(item.preImg).into((ImageView) helper.getView(R.id.image));

            helper.setGone(R.id.videoView,false)
                  .setGone(R.id.image,true);
        }
    }

    /**
     * Counts one extra slot when load-more is enabled, plus any headers, but no footer or empty
     * view.
     */
    @Override
    public int getItemCount() {
        return  (isLoadMoreEnable() ? 1 : 0) + mData.size()+ getHeaderLayoutCount();
    }
}
