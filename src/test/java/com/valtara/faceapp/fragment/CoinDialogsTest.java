/*
 * Exercises GoldCoinPayDlg and RechargeDialog hosted in a ChargeCoinActivity, against a backend
 * that CoinTestSupport manages and can add paid purchases to. waitFor drains the main looper until
 * a condition holds, and await returns a request's result. Dialogs are looked up by fragment tag
 * in the host's fragment manager. The tests cover paying with coins, refusals, when recharge is
 * offered, and that answers arriving after a rotation or dismissal raise no uncaught Rx error.
 */
package com.valtara.faceapp.fragment;

import static android.os.Looper.getMainLooper;
import static com.valtara.faceapp.CoinTestSupport.await;
import static com.valtara.faceapp.CoinTestSupport.texts;
import static com.valtara.faceapp.CoinTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.ChargeCoinActivity;
import com.valtara.faceapp.activity.main.MyCoinActivity;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class CoinDialogsTest {
    /**
     * Field initialisers run in declaration order, so standIn exists before the host activity
     * below is set up.
     */
    private final CoinTestSupport standIn = new CoinTestSupport();
    private final ChargeCoinActivity host = Robolectric.setupActivity(ChargeCoinActivity.class);
    /**
     * Counts calls of the callback RechargeDialog.check takes, which runs when no dialog is shown.
     */
    private int skipped;

    @After
    public void stop() {
        // Removes the error handler that one test installs, so it does not carry over into other
        // tests.
        RxJavaPlugins.reset();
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
        // The dialog is added before its balance text fills, so the wait needs both the fragment
        // and a non-empty balance.
        waitFor(() -> shown("GoldCoinPayDlg") != null && ((GoldCoinPayDlg) shown("GoldCoinPayDlg")).tvCurGoldCoin.length() > 0);
        return (GoldCoinPayDlg) shown("GoldCoinPayDlg");
    }

    @Test
    public void payingWithCoinsSpendsThem() {
        standIn.buyPaid("2001");
        GoldCoinPayDlg pay = openPay("301", 20);
        // After buyPaid("2001") the balance reads 100Coins; paying 20 for item 301 should leave
        // 80, which the checks below confirm.
        assertEquals("100Coins", pay.tvCurGoldCoin.getText().toString());
        assertEquals(View.VISIBLE, pay.llPay.getVisibility());
        pay.getView().findViewById(R.id.tv_pay_gold_coin).performClick();
        waitFor(() -> ShadowToast.showedToast(text(R.string.coin_pay_success)));
        assertTrue(ShadowToast.showedToast(text(R.string.coin_pay_success)));
        // A successful payment also dismisses the dialog.
        assertNull(shown("GoldCoinPayDlg"));

        // An item the backend does not hold is refused and takes no coins.
        openPay("999", 20).getView().findViewById(R.id.tv_pay_gold_coin).performClick();
        waitFor(() -> ShadowToast.showedToast(text(R.string.coin_pay_failed)));
        assertTrue(ShadowToast.showedToast(text(R.string.coin_pay_failed)));

        // Fresh activities load balance and history again from the backend, so they show what the
        // backend recorded, not the dialog's state.
        ChargeCoinActivity charge = Robolectric.setupActivity(ChargeCoinActivity.class);
        MyCoinActivity bill = Robolectric.setupActivity(MyCoinActivity.class);
        waitFor(() -> texts(bill.findViewById(R.id.vp_content)).contains("Bob"));
        // 100 - 20 = 80 is the balance the charge screen must show.
        assertEquals("80", ((android.widget.TextView) charge.findViewById(R.id.tv_coin)).getText().toString());
        assertTrue(texts(bill.findViewById(R.id.vp_content)).contains("Bob|"));
        assertTrue(texts(bill.findViewById(R.id.vp_content)).contains("|-20Coins|"));
    }

    @Test
    public void tooFewCoinsIsRefused() {
        // With no purchase the balance is 0, under the 20 required, so the dialog offers three
        // recharge packages instead of paying.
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
        // With a balance of 0 and 50 required, the dialog shows and the skip callback is not run.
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

        // Once buyPaid("2001") brings the balance to 100, the same 50 check runs the callback
        // instead of showing a dialog.
        standIn.buyPaid("2001");
        RechargeDialog.check(host, "50", () -> skipped++);
        waitFor(() -> skipped == 1);
        // After buyPaid("1009") even a requirement of 5000 is skipped, so the skip no longer
        // depends on the balance alone.
        standIn.buyPaid("1009");
        RechargeDialog.check(host, "5000", () -> skipped++);
        waitFor(() -> skipped == 2);
        assertEquals(2, skipped);
        assertNull(shown("RechargeDialog"));
    }

    /** Taps the first coin package of the shown recharge dialog and picks a channel in the chooser. */
    private void buyFirstPackage(RechargeDialog recharge, int channel) {
        // Rows are laid out on a later main-looper pass, so the first holder is awaited; its click
        // opens a channel chooser whose given view is tapped.
        waitFor(() -> recharge.listGold.findViewHolderForAdapterPosition(0) != null);
        recharge.listGold.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
    }

    @Test
    public void aRechargeDialogTurnedOrClosedEarlyDoesNotCrash() {
        // A device ends the app on an error no code catches.
        List<Throwable> crashes = new ArrayList<>();
        // Every error that reaches RxJava's global handler is collected here and must be absent at
        // the end.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The screen turns while the dialog shows; the user cancels Alipay (6001) from the new one.
        ActivityController<ChargeCoinActivity> turned = Robolectric.buildActivity(ChargeCoinActivity.class).setup();
        RechargeDialog.check(turned.get(), "50", () -> skipped++);
        waitFor(() -> turned.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog") != null);
        // recreate destroys and rebuilds the activity, so the dialog looked up afterwards is the
        // fragment restored into the new one.
        turned.recreate();
        buyFirstPackage((RechargeDialog) turned.get().getSupportFragmentManager().findFragmentByTag("RechargeDialog"), R.id.ll_al_pay_click);
        waitFor(() -> ShadowToast.showedToast(text(R.string.pay_failed)));
        assertTrue(ShadowToast.showedToast(text(R.string.pay_failed)));

        // The user closes the dialog before its lists come.
        RechargeDialog.check(host, "50", () -> skipped++);
        while (shown("RechargeDialog") == null) shadowOf(getMainLooper()).runOneTask();
        ((RechargeDialog) shown("RechargeDialog")).dismiss();
        // Runs the dismissal now, so the fragment is gone before its answers come.
        host.getSupportFragmentManager().executePendingTransactions();
        // Awaiting these two requests gives the dismissed dialog's pending answers time to arrive
        // before the next step.
        await(HttpRequest.getMemberMessage("1", "1"));
        await(HttpRequest.getGoldCoinItem());

        // The user picks a channel, then closes the dialog before the order comes back; the last
        // order fails, its user having signed out.
        for (int channel : new int[]{R.id.ll_wc_pay_click, R.id.ll_al_pay_click, 0}) {
            RechargeDialog.check(host, "50", () -> skipped++);
            waitFor(() -> shown("RechargeDialog") != null);
            RechargeDialog recharge = (RechargeDialog) shown("RechargeDialog");
            // 0 is not a view id; it marks the pass that logs out first and then taps the Alipay
            // view.
            if (channel == 0) UserManager.logout();
            buyFirstPackage(recharge, channel == 0 ? R.id.ll_al_pay_click : channel);
            recharge.dismiss();
            host.getSupportFragmentManager().executePendingTransactions();
            // Waiting for the host's loading dialog to close shows that the order answer was
            // handled before the next pass starts.
            waitFor(() -> !host.loadingDialog.isShowing());
        }
        assertTrue(crashes.isEmpty());
    }
}
