/*
 * Binds recharge options that show a coin amount and price, and keeps one selected index for the
 * caller to read back.
 */
package com.valtara.faceapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.CoinItem;

import java.util.List;

public class RechargeItemAdapter extends BaseQuickAdapter<CoinItem, BaseViewHolder> {

    /**
     * -1 means no option is chosen. setSelectedPosition only stores the index and does not redraw
     * rows, since convert never uses it.
     */
    private int selectedPosition = -1;

    public RechargeItemAdapter(List<CoinItem> rechargeList) {
        super(R.layout.item_recharge, rechargeList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinItem item) {
        // Casting the amount to int drops any fraction before the coins suffix is added, so 100.0
        // shows as 100.
        baseViewHolder.setText(R.id.tv_amount, ((int)item.getAmount()) + mContext.getString(R.string.coins))
                .setText(R.id.tv_price, String.valueOf(item.getPrice()));
    }

    /**
     * Returns null until a non-negative position has been set.
     */
    public CoinItem getSelectedItem(){
        if(selectedPosition >= 0){
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
