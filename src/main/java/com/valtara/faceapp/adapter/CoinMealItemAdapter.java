/*
 * Binds coin-package rows: each row shows the coin count, the price and, for two specific package
 * ids, a coloured promotion banner. One row at a time is drawn as selected, and its index lives in
 * selectedPosition. setSelectedPosition stores a new index and redraws every row, so both the old
 * and the new selection repaint.
 */
package com.valtara.faceapp.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.CoinItem;

import java.util.List;

public class CoinMealItemAdapter extends BaseQuickAdapter<CoinItem, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row. It starts at 0, so the first package looks selected
     * before setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;

    public CoinMealItemAdapter(List<CoinItem> data) {
        super(R.layout.item_coin_meal, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinItem coinItem) {
        RelativeLayout rl_coin = baseViewHolder.getView(R.id.rl_coin);
        LinearLayout ll_desc = baseViewHolder.getView(R.id.ll_desc);
        TextView tv_desc = baseViewHolder.getView(R.id.tv_coin_desc);
        TextView tv_symbol = baseViewHolder.getView(R.id.tv_symbol);
        TextView tv_coin_num = baseViewHolder.getView(R.id.tv_coin_num);
        TextView tv_coin_dollar = baseViewHolder.getView(R.id.tv_coin_dollar);
        TextView tv_desc2 = baseViewHolder.getView(R.id.tv_coin_desc2);

        // The amount is cast to int before the localized coins suffix is appended, so an amount of
        // 100.0 shows as 100 followed by that string.
        tv_coin_num.setText((int) coinItem.getAmount() + mContext.getResources().getString(R.string.coins));
        tv_coin_dollar.setText(coinItem.getPrice());
        // The banner appears only when promotion text exists and the id is 2001 (blue background)
        // or 2002 (red background). Every other case hides it with GONE, so a recycled row never
        // keeps an older banner.
        if (!TextUtils.isEmpty(coinItem.getPromotion_desc())) {
            if (coinItem.getId().equals("2001")) {
                ll_desc.setVisibility(View.VISIBLE);
                ll_desc.setBackgroundResource(R.mipmap.coin_tip_blue);
                tv_desc.setText(coinItem.getPromotion_desc());
            } else if (coinItem.getId().equals("2002")) {
                ll_desc.setVisibility(View.VISIBLE);
                ll_desc.setBackgroundResource(R.mipmap.coin_tip_red);
                tv_desc.setText(coinItem.getPromotion_desc());
            } else {
                ll_desc.setVisibility(View.GONE);
            }
        } else {
            ll_desc.setVisibility(View.GONE);
        }

        // The selection is compared with the holder's current adapter position, so the highlight
        // follows the row's place in the list rather than the CoinItem itself.
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            rl_coin.setBackgroundResource(R.drawable.bg_coin_select);
            tv_symbol.setTextColor(mContext.getResources().getColor(R.color.color_B58F3C));
            tv_coin_dollar.setTextColor(mContext.getResources().getColor(R.color.color_B58F3C));
            tv_coin_num.setTextColor(mContext.getResources().getColor(R.color.color_B58F3C));
        } else {
            rl_coin.setBackgroundResource(R.drawable.bg_coin_unselect);
            tv_symbol.setTextColor(mContext.getResources().getColor(R.color.color_FB7361));
            tv_coin_dollar.setTextColor(mContext.getResources().getColor(R.color.color_FB7361));
            tv_coin_num.setTextColor(mContext.getResources().getColor(R.color.color_FB7361));
        }
    }

    /**
     * Counts only data items, so any header, footer or load-more view the base adapter could add
     * is left out of the count.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Reads the list directly, so an index outside 0..size-1 throws IndexOutOfBoundsException
     * instead of returning null.
     */
    @Override
    public CoinItem getItem(int position) {
        return mData.get(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
