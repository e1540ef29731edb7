/*
 * Binds a list of membership perks that is handed in at construction. Each row sets an image from
 * a local resource id and its caption text, and rows have no selection state.
 */
package com.valtara.faceapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.MemberBanner;

import java.util.List;

public class MemberIconItemAdapter extends BaseQuickAdapter<MemberBanner, BaseViewHolder> {
    public MemberIconItemAdapter(List<MemberBanner> data) {
        super(R.layout.item_member_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberBanner memberBanner) {
        ImageView iv = baseViewHolder.getView(R.id.iv);
        TextView tv_desc = baseViewHolder.getView(R.id.tv_desc);
        // getResId must be a valid drawable or mipmap resource id, because it is passed straight
        // to setImageResource.
        iv.setImageResource(memberBanner.getResId());
        tv_desc.setText(memberBanner.getText());
    }
}
