/*
 * Binds membership plan rows from a list given at construction. Each row shows the price and
 * period, an optional description, a popular badge for type 2, and a selected look. The selected
 * look is driven by each MemberMessage's own isSelect flag, so whatever changes the selection must
 * update those flags and refresh the adapter.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.MemberMessage;

import java.util.List;

public class MemberPackageItemAdapter extends BaseQuickAdapter<MemberMessage, BaseViewHolder> {

    public MemberPackageItemAdapter(List<MemberMessage> data) {
        super(R.layout.item_member_package, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberMessage memberMessage) {
        LinearLayout ll_type = baseViewHolder.getView(R.id.ll_type);
        ImageView icon_select = baseViewHolder.getView(R.id.icon_select);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        TextView tv_desc = baseViewHolder.getView(R.id.tv_desc);
        TextView tv_popular = baseViewHolder.getView(R.id.tv_popular);
        // A null or empty description hides the view, so the row collapses instead of showing a
        // blank line.
        if (memberMessage.getDesc() == null || memberMessage.getDesc().equals("")) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(memberMessage.getDesc());
        }
        // Price and title are joined with a slash; a price of 9.99 and a title of Month give
        // 9.99/Month.
        tv_price.setText(memberMessage.getPrice() + "/" + memberMessage.getTitle());
        // Only type 2 shows the popular badge. getType must not return null here.
        if (memberMessage.getType().equals("2")) {
            tv_popular.setVisibility(View.VISIBLE);
        } else {
            tv_popular.setVisibility(View.GONE);
        }
        // Selected rows get the highlighted card and the checked radio image; other rows get the
        // plain colour and an unchecked circle.
        if (memberMessage.isSelect()) {
            baseViewHolder.setBackgroundRes(R.id.ll_type, R.drawable.bg_member_select);
            baseViewHolder.setBackgroundRes(R.id.icon_select, R.mipmap.bg_rb_select);
        } else {
            baseViewHolder.setBackgroundRes(R.id.ll_type, R.color.color_1d1d27);
            baseViewHolder.setBackgroundRes(R.id.icon_select, R.drawable.bg_rb_unselect);
        }
    }

    /**
     * This override and getItem read mData directly. Headers and footers are left out of the
     * count, and out-of-range positions throw.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public MemberMessage getItem(int position) {
        return mData.get(position);
    }
}
