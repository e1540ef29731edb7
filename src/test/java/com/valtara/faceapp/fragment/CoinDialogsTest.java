package com.valtara.faceapp.fragment;

import static com.valtara.faceapp.CoinTestSupport.await;
import static com.valtara.faceapp.CoinTestSupport.texts;
import static com.valtara.faceapp.CoinTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.ChargeCoinActivity;
import com.valtara.faceapp.activity.main.MyCoinActivity;
import com.valtara.faceapp.net.HttpRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogsTest {
    private final CoinTestSupport standIn = new CoinTestSupport();
    private final ChargeCoinActivity host = Robolectric.setupActivity(ChargeCoinActivity.class);
    private int skipped;

    @After
    public void stop() {
        standIn.stop();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private Object shown(String tag) {
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the coin payment and waits for the balance to show. */
    private GoldCoinPayDlg openPay(String itemId, int required) {
        GoldCoinPayDlg.open(host, 1, itemId, required);
        waitFor(() -> shown("GoldCoinPayDlg") != null && ((GoldCoinPayDlg) shown("GoldCoinPayDlg")).tvCurGoldCoin.length() > 0);
        return (GoldCoinPayDlg) shown("GoldCoinPayDlg");
    }

    @Test
    public void payingWithCoinsSpendsThem() {
        standIn.buyPaid("2001");
        GoldCoinPayDlg pay = openPay("301", 20);
        assertEquals("100Coins", pay.tvCurGoldCoin.getText().toString());
        assertEquals(View.VISIBLE, pay.llPay.getVisibility());
        pay.getView().findViewById(R.id.tv_pay_gold_coin).performClick();
        waitFor(() -> ShadowToast.showedToast(text(R.string.coin_pay_success)));
        assertTrue(ShadowToast.showedToast(text(R.string.coin_pay_success)));
        assertNull(shown("GoldCoinPayDlg"));

        // An item the backend does not hold is refused and takes no coins.
        openPay("999", 20).getView().findViewById(R.id.tv_pay_gold_coin).performClick();
        waitFor(() -> ShadowToast.showedToast(text(R.string.coin_pay_failed)));
        assertTrue(ShadowToast.showedToast(text(R.string.coin_pay_failed)));

        ChargeCoinActivity charge = Robolectric.setupActivity(ChargeCoinActivity.class);
        MyCoinActivity bill = Robolectric.setupActivity(MyCoinActivity.class);
        waitFor(() -> texts(bill.findViewById(R.id.vp_content)).contains("Bob"));
        assertEquals("80", ((android.widget.TextView) charge.findViewById(R.id.tv_coin)).getText().toString());
        assertTrue(texts(bill.findViewById(R.id.vp_content)).contains("Bob|"));
        assertTrue(texts(bill.findViewById(R.id.vp_content)).contains("|-20Coins|"));
    }

    @Test
    public void tooFewCoinsIsRefused() {
        GoldCoinPayDlg short20 = openPay("301", 20);
        waitFor(() -> short20.rvGoldRecharge.getAdapter().getItemCount() == 3);
        assertEquals(text(R.string.Underpayment), short20.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, short20.llRecharge.getVisibility());
        assertEquals(3, short20.rvGoldRecharge.getAdapter().getItemCount());
        short20.dismiss();

        // A price the screen understates is still refused by the backend.
        GoldCoinPayDlg understated = openPay("302", 0);
        understated.getView().findViewById(R.id.tv_pay_gold_coin).performClick();
        waitFor(() -> ShadowToast.showedToast(text(R.string.coin_pay_failed)));
        assertTrue(ShadowToast.showedToast(text(R.string.coin_pay_failed)));
        assertEquals(0, await(HttpRequest.getGoldAccount()).info.getAmount());
        assertTrue(await(HttpRequest.getGoldConsumeHistory(null, null, null, null)).list.isEmpty());
    }

    @Test
    public void rechargeShowsOnlyWhenCoinsFallShortAndNotForVip() {
        RechargeDialog.check(host, "50", () -> skipped++);
        waitFor(() -> shown("RechargeDialog") != null && ((RechargeDialog) shown("RechargeDialog")).listGold.getAdapter() != null);
        RechargeDialog recharge = (RechargeDialog) shown("RechargeDialog");
        waitFor(() -> recharge.tvMoney.length() > 0);
        assertEquals("$", recharge.tvMoneySymbol.getText().toString());
        assertEquals("2.99", recharge.tvMoney.getText().toString());
        assertEquals(text(R.string.use_all_fun) + "0.43" + text(R.string.yuan), recharge.vipDescription.getText().toString());
        assertEquals(text(R.string.my_coin) + "：0", recharge.tvGoldCoins.getText().toString());
        assertEquals(3, recharge.listGold.getAdapter().getItemCount());
        assertEquals(0, skipped);
        recharge.dismiss();

        standIn.buyPaid("2001");
        RechargeDialog.check(host, "50", () -> skipped++);
        waitFor(() -> skipped == 1);
        standIn.buyPaid("1009");
        RechargeDialog.check(host, "5000", () -> skipped++);
        waitFor(() -> skipped == 2);
        assertEquals(2, skipped);
        assertNull(shown("RechargeDialog"));
    }
}
