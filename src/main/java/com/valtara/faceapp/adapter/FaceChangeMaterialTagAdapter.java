/*
 * Binds the category tabs for face-swap materials: each tab shows a name and an icon fetched by
 * Glide from its icon URL. The tab whose id equals selectedId gets a banner background and accent
 * text colour, and setSelectedId swaps the selection and rebinds all tabs.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.ResponseChangeFaceTag;

public class FaceChangeMaterialTagAdapter extends BaseQuickAdapter<ResponseChangeFaceTag, BaseViewHolder> {
    private String selectedId = "";

    public FaceChangeMaterialTagAdapter() {
        super(R.layout.item_face_material_tag, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,
                           ResponseChangeFaceTag item) {
        ImageView iv = baseViewHolder.getView(R.id.iv);
        TextView tv = baseViewHolder.getView(R.id.banner_title);
        tv.setText(item.getName());
        // equals is called on selectedId, so setSelectedId must not be given null. An item with a
        // null id simply counts as not selected.
        if (selectedId.equals(item.getId())) {
            iv.setBackground(ResourcesCompat.getDrawable(
                    mContext.getResources(),
                    R.drawable.bg_banner, null));
            tv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_FA6C61, null));
        } else {
            // Clearing the background and restoring white text is needed because views are
            // recycled and may still carry another tab's highlight.
            iv.setBackground(null);
            tv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.white, null));
        }

        Glide.with(mContext)
                .load(item.getIconUrl())
                .into(iv);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }
}
