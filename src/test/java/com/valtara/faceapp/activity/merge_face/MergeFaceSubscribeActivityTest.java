/*
 * Drives the subscription screen in Robolectric against a local backend from StandInServer, with a
 * user logged in during setUp. Each test opens the activity through open, then reaches into its
 * GooglePayHelper by reflection to feed it a product list and purchases the way the billing
 * library would. It then checks toasts, started activities and the user level the backend reports.
 * Backend answers do not arrive within the click, so every check that depends on them goes through
 * await, which drains the main looper until the condition holds.
 */
package com.valtara.faceapp.activity.merge_face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.valtara.faceapp.GooglePayHelper;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.CenterActivity;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.entity.MemberMessage;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** The subscription screen against the stand-in backend, on a device without the Play billing service. */
@RunWith(RobolectricTestRunner.class)
public class MergeFaceSubscribeActivityTest {
    private StandInServer server;
    private MergeFaceSubscribeActivity activity;

    @Before
    public void setUp() {
        // server.url() is published through the backend.url system property so the app's requests
        // in this test go to this server.
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        // The login result is ignored; completion is detected by the saved token becoming
        // non-empty, so the test waits on the state UserManager keeps rather than on the
        // subscriber.
        HttpRequest.ThirdLogin("subscriber", "pw", "2", "").subscribe(r -> { });
        await(() -> !UserManager.getUserToken().isEmpty());
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so nothing later in the run is pointed
        // at a server that is gone.
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void packagesShowAndOpeningVipCreatesAnOrderThatStaysUnpaid() throws Exception {
        open(new Intent());
        // This click comes before loadPackages, so the screen has no package to buy and answers
        // only with the notify_no_account toast.
        activity.findViewById(R.id.openVip).performClick();
        assertEquals(text(R.string.notify_no_account), ShadowToast.getTextOfLatestToast());
        loadPackages();
        // The intro text contains "$2.99", the price given to weekly_001, the first package handed
        // over.
        assertTrue(((TextView) activity.findViewById(R.id.vipIntroMsg)).getText().toString().contains("$2.99"));

        activity.findViewById(R.id.openVip).performClick();
        // With no billing service the purchase flow ends in open_member_failed, yet the helper has
        // already recorded a pending order id.
        await(() -> text(R.string.open_member_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(field(helper(), "pendingOrderId"));
        // The backend still reports level 0, so creating the order alone grants nothing.
        assertEquals(0, vipLevel());
    }

    @Test
    public void linksOpenWebWithTheirTitlesAndClosingFromGuideGoesToCenter() {
        open(new Intent().putExtra("guide", true));
        activity.findViewById(R.id.privacyPolicy).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read
        // once and in click order.
        assertEquals(text(R.string.login_privacy_policy), shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        activity.findViewById(R.id.userProtocol).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(text(R.string.user_agreement), web.getStringExtra("title"));

        // With the guide extra, the first close tap leaves the screen open; only the second starts
        // CenterActivity and finishes.
        activity.findViewById(R.id.close).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.close).performClick();
        assertEquals(CenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAPurchaseMarkedPaidMakesTheUserVip() throws Exception {
        open(new Intent());
        loadPackages();
        activity.findViewById(R.id.openVip).performClick();
        await(() -> text(R.string.open_member_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast record makes the next await need a fresh failure toast instead of
        // matching the one already shown.
        ShadowToast.reset();

        // "unpaid-token" was never marked paid on the server, so the same failure toast appears,
        // the level stays 0 and the screen stays open.
        deliver("unpaid-token");
        await(() -> text(R.string.open_member_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, vipLevel());
        assertFalse(activity.isFinishing());

        // Only after markPurchasePaid does the same delivery path succeed: success toast, the
        // screen finishing and level 1.
        server.markPurchasePaid("paid-token");
        deliver("paid-token");
        await(() -> text(R.string.open_member_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(1, vipLevel());
    }

    private void open(Intent intent) {
        // setClass keeps the extras the caller put on the intent; setup() runs create, start and
        // resume, and idling then runs the work they posted.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MergeFaceSubscribeActivity.class);
        activity = Robolectric.buildActivity(MergeFaceSubscribeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the private purchaseManager field, so renaming that field breaks every test that uses
     * helper().
     */
    private GooglePayHelper helper() throws Exception {
        return (GooglePayHelper) field(activity, "purchaseManager");
    }

    /** Hands the screen the two subscriptions, as the billing library's product query would. */
    private void loadPackages() throws Exception {
        ((GooglePayHelper.PurchaseCallback) field(helper(), "callback")).onProductsLoaded(Arrays.asList(
                member("weekly_001", "1009", "$2.99"), member("yearly_001", "1010", "$29.99")));
        // The callback's view updates are posted to the main looper; idling applies them before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a new purchase to the helper the way the billing library does. */
    private void deliver(String token) throws Exception {
        // Only the token differs between calls, so the backend's record of that token alone
        // decides the outcome.
        Purchase purchase = new Purchase("{\"productId\":\"weekly_001\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":1,\"acknowledged\":false}", "signature");
        // Response code 0 is the billing library's OK code, so the helper treats the list as a
        // successful update.
        helper().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(purchase));
    }

    private int vipLevel() {
        // -1 marks "no answer yet"; await stops as soon as the callback stores a level of 0 or
        // more.
        AtomicInteger level = new AtomicInteger(-1);
        UserManager.requestVipInfo().subscribe(r -> level.set(r.info.getUserLevel()));
        await(() -> level.get() >= 0);
        return level.get();
    }

    private static MemberMessage member(String productId, String id, String price) {
        MemberMessage m = new MemberMessage();
        m.setProduct_id(productId);
        m.setId(id);
        m.setPrice(price);
        return m;
    }

    private String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so an
     * inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Up to 100 rounds of idling plus a 50 ms sleep, about 5 seconds, then one final assertion so
     * a timeout fails the test instead of returning quietly.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
