/*
 * Binds face-swap material tiles: each shows a title, a thumbnail loaded by Glide from the content
 * URL, and a VIP tag that setGone shows only when isVip is true. The tile whose id equals
 * selectedId gets a framed background and an accent title colour, and setSelectedId changes it and
 * redraws every tile.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.ResponseChangeFace;

public class FaceChangeMaterialAdapter extends BaseQuickAdapter<ResponseChangeFace, BaseViewHolder> {

    /**
     * Id of the highlighted material, compared with each item's id during binding.
     */
    private String selectedId = "";

    public FaceChangeMaterialAdapter() {
        super(R.layout.item_face_change_material, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResponseChangeFace item) {
        ImageView imageView = holder.getView(R.id.iv_content);
        TextView title = holder.getView(R.id.tv_title);
        title.setText(item.getTitle());

        // 标记收费和免费
        holder.setGone(R.id.tv_vip_tag, item.isVip());

        // TextUtils.equals accepts null on either side, so an item with no id does not throw here.
        // Non-matching tiles clear the background and reset the title to white, which undoes a
        // highlight left on a recycled view.
        if (TextUtils.equals(selectedId, item.getId())) {
            imageView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_face_material, null));
            title.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_FA6C61, null));
        } else {
            imageView.setBackground(null);
            title.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, null));
        }

        Glide.with(mContext)
                .load(item.getContentUrl())
                .into(imageView);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }
}
