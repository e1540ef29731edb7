/*
 * Shows the user's gold-coin account as a two-tab pager holding charge history and consumption
 * history. initViews creates one adapter, attaches it to the ViewPager and links the XTabLayout
 * tabs to that pager. It then starts both history requests. Each request's success callback hands
 * its list to the same adapter, so the adapter must exist before loadHistories runs. Both
 * callbacks go to addDisposable before they are subscribed.
 */
package com.valtara.faceapp.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.valtara.faceapp.R;
import com.valtara.faceapp.adapter.RechargeHistoryPagerAdapter;
import com.valtara.faceapp.core.BaseActivity;
import com.valtara.faceapp.entity.ChargeHistory;
import com.valtara.faceapp.entity.ConsumeHistory;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetListCallback;

import java.util.List;

public class MyCoinActivity extends BaseActivity {

    @BindView(R.id.xtl_gold_account)
    XTabLayout xTabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private RechargeHistoryPagerAdapter coinAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void initViews() {
        // Created before loadHistories because both network callbacks write their lists into this
        // adapter.
        coinAdapter = new RechargeHistoryPagerAdapter(this);
        vpContent.setAdapter(coinAdapter);
        // setupWithViewPager builds the tabs from the adapter already set on vpContent, so the
        // setAdapter line must come first.
        xTabLayout.setupWithViewPager(vpContent);
        loadHistories();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Two independent requests run here, and nothing orders their results, so either tab's list
     * may reach the adapter first.
     */
    private void loadHistories() {
        NetListCallback<ChargeHistory> chargeHistoryCallback = new NetListCallback<ChargeHistory>() {
            @Override
            protected void onSuccess(List<ChargeHistory> chargeHistories) {
                coinAdapter.setChargeHistory(chargeHistories);
            }
        };
        // Passed to addDisposable before subscribe, so the request is tracked from the moment it
        // starts.
        addDisposable(chargeHistoryCallback);
        HttpRequest.getGoldChargeHistory(null, null)
                .subscribe(chargeHistoryCallback);

        NetListCallback<ConsumeHistory> consumeHistoryCallback = new NetListCallback<ConsumeHistory>() {
            @Override
            protected void onSuccess(List<ConsumeHistory> consumeHistories) {
                coinAdapter.setConsumeHistory(consumeHistories);
            }
        };
        // Registered the same way as the charge callback, before its request is subscribed.
        addDisposable(consumeHistoryCallback);
        HttpRequest.getGoldConsumeHistory(null, null, null, null)
                .subscribe(consumeHistoryCallback);
    }

    /**
     * No extras are put on the intent because the screen loads all of its data itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCoinActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only the back arrow is bound to this handler, and tapping it closes the screen.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
