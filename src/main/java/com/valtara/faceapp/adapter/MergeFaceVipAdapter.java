/*
 * Binds subscription plan rows for the merge-face paywall, labelling each row by product id. The
 * weekly plan shows its price in the title. The yearly plan shows a fixed title and a description
 * built around the price. Any other product hides both texts. Tapping a row stores its position
 * and redraws all rows, so exactly one row carries the selected style.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.MemberMessage;

public class MergeFaceVipAdapter extends BaseQuickAdapter<MemberMessage, BaseViewHolder> {

    /**
     * Position of the highlighted plan. It starts at 0, so the first row is selected before any
     * tap.
     */
    private int selectedPosition = 0;

    public MergeFaceVipAdapter() {
        super(R.layout.item_merge_face_subscribe);

        // The click handler is set in the constructor, so selection works without any setup by the
        // caller.
        setOnItemClickListener((adapter, view, position) -> {
            selectedPosition = position;
            notifyDataSetChanged();
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder,
                           MemberMessage item) {

        TextView title = holder.getView(R.id.title);
        TextView description = holder.getView(R.id.description);


        // Comparing from the literal side means a null product id just falls through to the hiding
        // branch.
        if ("weekly_001".equals(item.getProduct_id())) {
            title.setText(mContext.getResources().getString(R.string.subscribe_item_week_title) + item.getPrice());
            description.setVisibility(View.GONE);
        } else if ("yearly_001".equals(item.getProduct_id())) {
            title.setText(mContext.getResources().getString(R.string.subscribe_item_year_title));
            description.setVisibility(View.VISIBLE);
            // The price sits between two localized pieces, giving desc1 + price + desc2.
            description.setText(mContext.getResources().getString(R.string.subscribe_item_year_desc1) + item.getPrice() + mContext.getResources().getString(R.string.subscribe_item_year_desc2));
        } else {
            // Products with any other id hide both the title and the description.
            title.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }

        // Selected gets a black background and white title. Otherwise the background is
        // transparent and the title grey.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.setBackgroundColor(R.id.bgColor, Color.BLACK);
            holder.setImageResource(R.id.selectFlag, R.drawable.subscribe_circle);
            holder.setTextColor(R.id.title, Color.WHITE);
        } else {
            holder.setBackgroundColor(R.id.bgColor, Color.TRANSPARENT);
            holder.setImageResource(R.id.selectFlag, R.drawable.subscribe_circle_no_select);
            holder.setTextColor(R.id.title, Color.parseColor("#999999"));
        }
    }

}
