/*
 * Checks the coin and membership purchase screens against a StandInServer with one signed-in user.
 * The field initializer creates the server before each test and @After stops it. Balances and
 * order state are read from the screens' own fields and from direct HttpRequest calls. Payment
 * outcomes come from the server marking orders paid, from PayTask.markPaid for Alipay, or from
 * WeChat answers delivered through CoinTestSupport. Each waitFor idles the main looper until the
 * expected text or toast appears.
 */
package com.valtara.faceapp.activity.main;

import static com.valtara.faceapp.CoinTestSupport.answerFromWeChat;
import static com.valtara.faceapp.CoinTestSupport.await;
import static com.valtara.faceapp.CoinTestSupport.texts;
import static com.valtara.faceapp.CoinTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinScreensTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own server and a freshly
     * registered, signed-in user.
     */
    private final CoinTestSupport standIn = new CoinTestSupport();

    @After
    public void stop() {
        standIn.stop();
    }

    private static String toast(int resId) {
        // Looks up the resource text in the running app, so toast checks compare with exactly what
        // the app shows.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void balanceAndHistoriesShowTheStandIn() {
        // Item 2001 is paid before the screen opens, so the first balance loaded is 100; the
        // recharge history then holds one entry and the other page stays empty.
        standIn.buyPaid("2001");
        ChargeCoinActivity charge = Robolectric.setupActivity(ChargeCoinActivity.class);
        waitFor(() -> "100".contentEquals(charge.tv_coin.getText()));
        assertEquals("100", charge.tv_coin.getText().toString());

        charge.tv_bill.performClick();
        MyCoinActivity bill = Robolectric.buildActivity(MyCoinActivity.class,
                org.robolectric.Shadows.shadowOf(charge).getNextStartedActivity()).setup().get();
        ViewPager pages = bill.vpContent;
        // The pages load asynchronously; "Money0.99" appearing anywhere in the pager's text means
        // the data has arrived.
        waitFor(() -> texts(pages).contains("Money0.99"));
        assertTrue(texts(pages.getChildAt(0)).startsWith("Recharge100Coins|"));
        assertEquals("", texts(pages.getChildAt(1)));
    }

    @Test
    public void alipayCreditsOnlyTheOrderItPaid() {
        ChargeCoinActivity charge = Robolectric.setupActivity(ChargeCoinActivity.class);
        RecyclerView list = charge.recycle;
        // Three package rows; the one at index 2 is item 2003, as the assert after the failed
        // payment confirms.
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        charge.findViewById(R.id.tv_pay).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        channels.findViewById(R.id.ll_al_pay_click).performClick();
        // The first Alipay attempt ends in pay_failed; the order still exists in pendingPayParam,
        // but the balance stays 0.
        waitFor(() -> ShadowToast.showedToast(toast(R.string.pay_failed)));

        assertTrue(ShadowToast.showedToast(toast(R.string.pay_failed)));
        assertEquals("2003", charge.pendingPayParam.getItemId());
        assertEquals(0, await(HttpRequest.getGoldAccount()).info.getAmount());
        // The first order's id and prepay string are kept to show that the second attempt gets a
        // new order with its own string.
        String alipayOrder = charge.pendingPayParam.getId(), alipayString = charge.pendingPayParam.getPrepay_result();

        // Alipay again: while its sheet is open (the test holds PayTask's lock) the user pays this order's own string.
        synchronized (PayTask.class) {
            charge.findViewById(R.id.tv_pay).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_al_pay_click).performClick();
            waitFor(() -> !alipayOrder.equals(charge.pendingPayParam.getId()));
            assertNotEquals(alipayString, charge.pendingPayParam.getPrepay_result());
            // Only the new order's string is marked paid, on both the PayTask side and the server,
            // where markOrderPaid returns true for a known order.
            PayTask.markPaid(charge.pendingPayParam.getPrepay_result());
            assertTrue(standIn.server.markOrderPaid(charge.pendingPayParam.getId()));
        }
        // 1300 is the balance once order 2003 counts as paid; the earlier unpaid order adds
        // nothing.
        waitFor(() -> "1300".contentEquals(charge.tv_coin.getText()));
        assertTrue(ShadowToast.showedToast(toast(R.string.pay_success)));
        assertEquals("1300", charge.tv_coin.getText().toString());
    }

    private static String payWithWeChat(ChargeCoinActivity charge) {
        // The previous order id lets the wait tell a new order apart from one an earlier call left
        // in pendingPayParam.
        String before = charge.pendingPayParam == null ? null : charge.pendingPayParam.getId();
        charge.findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wc_pay_click).performClick();
        waitFor(() -> charge.pendingPayParam != null && !charge.pendingPayParam.getId().equals(before));
        return charge.pendingPayParam.getId();
    }

    @Test
    public void weChatPayAnswersReachTheCoinScreen() throws Exception {
        // The package check in the WeChat SDK must pass before the app can hand a payment to it.
        CoinTestSupport.installWeChat();
        ChargeCoinActivity charge = Robolectric.setupActivity(ChargeCoinActivity.class);
        waitFor(() -> charge.recycle.getChildCount() == 3);
        payWithWeChat(charge);
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer must close WXPayEntryActivity at once and show pay_failed.
        assertTrue(answerFromWeChat(WXPayEntryActivity.class, answer).isFinishing());
        assertTrue(ShadowToast.showedToast(toast(R.string.pay_failed)));

        // The second order is marked paid before the OK answer arrives, so the balance refresh
        // that follows reads 100.
        standIn.server.markOrderPaid(payWithWeChat(charge));
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // The same PayResp object is reused, with only errCode changed.
        answerFromWeChat(WXPayEntryActivity.class, answer);
        waitFor(() -> "100".contentEquals(charge.tv_coin.getText()));
        assertEquals("100", charge.tv_coin.getText().toString());
    }

    @Test
    public void buyingVipCreatesAnOrderThatStaysUnpaid() {
        ChargeMemberActivity member = Robolectric.setupActivity(ChargeMemberActivity.class);
        // Two member packages; the one at index 1 is item 1010.
        waitFor(() -> member.recycle_memberPackage.getChildCount() == 2);
        member.recycle_memberPackage.getChildAt(1).performClick();
        member.findViewById(R.id.ll_subscription).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_al_pay_click).performClick();
        waitFor(() -> ShadowToast.showedToast(toast(R.string.open_member_failed)));

        assertTrue(ShadowToast.showedToast(toast(R.string.open_member_failed)));
        assertEquals("1010", member.payParam.getItemId());
        // A user level of 0 from requestVipInfo shows that the VIP order never became a
        // membership.
        assertEquals(0, await(UserManager.requestVipInfo()).info.getUserLevel());
    }
}
