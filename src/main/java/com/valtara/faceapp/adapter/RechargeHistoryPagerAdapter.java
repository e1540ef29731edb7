/*
 * Provides the two pages of a history pager: page 0 lists coin recharges and page 1 lists coin
 * spending. Each page is a RecyclerView with its own inner adapter. Both RecyclerViews and both
 * adapters are created once in the constructor and reused, so setChargeHistory and
 * setConsumeHistory can replace the data before or after the pages are shown. Page titles come
 * from string resources.
 */
package com.valtara.faceapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.ChargeHistory;
import com.valtara.faceapp.entity.ConsumeHistory;

import java.util.List;

public class RechargeHistoryPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Static, so it is shared by every instance. The constructor overwrites both slots with
     * localized strings, and getCount returns its length of 2.
     */
    private static String[] TITLES = {"Recharge","Spend"};
    /**
     * Index 0 holds the recharge list and index 1 the spending list. Both are built once and added
     * to the pager when it instantiates each page.
     */
    private RecyclerView[] recyclerViews = new RecyclerView[2];
    private ChargeHistoryAdapter chargeAdapter;
    private ConsumeHistoryAdapter consumeAdapter;

    public RechargeHistoryPagerAdapter(Context context) {
        this.context = context;
        recyclerViews[0] = new RecyclerView(context);
        recyclerViews[1] = new RecyclerView(context);
        recyclerViews[0].setLayoutManager(new LinearLayoutManager(context));
        recyclerViews[1].setLayoutManager(new LinearLayoutManager(context));

        chargeAdapter = new ChargeHistoryAdapter();
        consumeAdapter = new ConsumeHistoryAdapter();
        TITLES[0] = context.getResources().getString(R.string.Recharge);
        TITLES[1] = context.getResources().getString(R.string.Spend);
    }

    /**
     * Replaces the spending list shown on page 1.
     */
    public void setConsumeHistory(List<ConsumeHistory> consumeHistory){
        consumeAdapter.setNewData(consumeHistory);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only positions 0 and 1 occur, since getCount is 2. Each position attaches its adapter
        // before the view is added.
        switch (position){
            case 0:
                recyclerViews[0].setAdapter(chargeAdapter);
                break;
            case 1:
                recyclerViews[1].setAdapter(consumeAdapter);
                break;
        }
        // The RecyclerView itself is returned as the page key, which is why isViewFromObject
        // compares by identity.
        container.addView(recyclerViews[position]);
        return recyclerViews[position];
    }


    /**
     * Replaces the recharge list shown on page 0.
     */
    public void setChargeHistory(List<ChargeHistory> chargeHistory){
        chargeAdapter.setNewData(chargeHistory);
    }

    /**
     * Declared as an inner class so convert can reach the outer context for string resources.
     */
    private class ConsumeHistoryAdapter extends BaseQuickAdapter<ConsumeHistory, BaseViewHolder> {

        ConsumeHistoryAdapter() {
            super(R.layout.item_gold_consume);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsumeHistory item) {
            helper.setText(R.id.tv_item_gold_consume_title,item.getItem_title());
            helper.setText(R.id.tv_item_gold_consume_time,item.getCreate_time());
            // Spending rows show the amount with a leading minus and the coins suffix, so 30
            // becomes -30 followed by that text.
            helper.setText(R.id.tv_item_gold_consume_gold,"-"+item.getPay_amount()+context.getResources().getString(R.string.coins));
        }
    }

    private class ChargeHistoryAdapter extends BaseQuickAdapter<ChargeHistory, BaseViewHolder> {

        ChargeHistoryAdapter() {
            super(R.layout.item_gold_recharge);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChargeHistory item) {
            // Recharge rows put the Recharge label, the coin amount and the coins suffix in the
            // title, and the money label before the price.
            helper.setText(R.id.tv_item_gold_recharge_title,context.getResources().getString(R.string.Recharge)+item.getAmount()+context.getResources().getString(R.string.coins));
            helper.setText(R.id.tv_item_gold_recharge_time,item.getCreate_time());
            helper.setText(R.id.tv_item_gold_consume_amount,context.getResources().getString(R.string.money)+item.getPrice());
        }
    }
}
