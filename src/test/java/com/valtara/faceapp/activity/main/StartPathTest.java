/*
 * Drives the launch path in Robolectric: SplashActivity with its privacy dialog, GuideActivity's
 * pages and CenterActivity's tabs, each test running against a fresh StandInServer whose address
 * is put in the backend.url system property before any activity is built. Tests check where an
 * activity went by taking the next started intent from its shadow. That call removes the intent
 * from the queue, so each start can be read only once. The update test chains start() into
 * updateDialogOnStart(): the intent the splash starts is fed to CenterActivity, and the dialog is
 * awaited only after the server is told to announce a newer version.
 */
package com.valtara.faceapp.activity.main;

import static com.valtara.faceapp.net.NetworkLayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.GuideActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/** Splash, Guide and Center against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The property is set here and cleared in tearDown, so each test sees only the server it
        // started.
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click guard reset before the next test.
        ShadowLooper.idleMainLooper();
        // Cleared before the server stops, so a later test never inherits this server's address.
        System.clearProperty("backend.url");
        server.stop();
    }

    /**
     * Gives the class name of the next queued start, or null when nothing was started. A second
     * call returns the start after that one.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * If no fragment has this tag, getDialog() is called on null and throws. This is why start()
     * checks for the tag before using it.
     */
    private static Dialog privacyDialog(SplashActivity splash) {
        return ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("PrivacyProtocolDialog")).getDialog();
    }

    @Test
    public void firstStartAgreedCreatesTheDeviceUserAndOpensTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Confirming the dialog is what leads the splash to finish. Only after it finishes do the
        // asserts expect a stored user id and a non-empty token.
        privacyDialog(splash).findViewById(R.id.tv_sure).performClick();
        waitFor(splash::isFinishing);

        assertEquals(GuideActivity.class.getName(), next(splash));
        assertNotNull(UserManager.getUserInfo().getId());
        assertFalse(UserManager.getUserToken().isEmpty());
    }

    @Test
    public void refusingThePrivacyDialogFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).findViewById(R.id.tv_cancel).performClick();
        // Idling runs any work the click posted before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertEquals(null, next(splash));
    }

    @Test
    public void aCachedUserGoesStraightToCenter() {
        // Marking the launch as not the first and storing a user that has only a name lets setup()
        // alone finish the splash toward CenterActivity, with no dialog and no waiting.
        UserManager.setFirstLaunch(false);
        UserInfo user = new UserInfo();
        user.setName("cached");
        UserManager.setUserInfo(user);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(CenterActivity.class.getName(), next(splash));
    }

    @Test
    public void guidePagesLeadToTheSubscribeScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The first click moves the pager from item 0 to item 1. By the third click the guide has
        // finished and started the subscribe screen.
        guide.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        guide.findViewById(R.id.next).performClick();
        guide.findViewById(R.id.next).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MergeFaceSubscribeActivity.class.getName(), next(guide));
    }

    @Test
    public void centerShowsItsTabs() {
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ViewPager pager = center.findViewById(R.id.viewPager);
        // With three pages, item 2, which the profile button selects, is the last tab.
        assertEquals(3, pager.getAdapter().getCount());
        center.findViewById(R.id.profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // Fragment 0 must already have built its view after setup and a single idle.
        assertNotNull(center.getSupportFragmentManager().getFragments().get(0).getView());

        // The first back only warns; a second one within 2 s ends the process (System.exit).
        center.onBackPressed();
        // Only the toast is checked. A second onBackPressed would call System.exit and end the
        // test JVM.
        assertFalse(center.isFinishing());
        assertEquals(center.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app, agreeing to the privacy dialog where it shows; the intent of the screen it opens. */
    private static Intent start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A missing tag means the dialog was not shown and the splash goes on by itself, as in
        // aCachedUserGoesStraightToCenter.
        if (splash.getSupportFragmentManager().findFragmentByTag("PrivacyProtocolDialog") != null) {
            privacyDialog(splash).findViewById(R.id.tv_sure).performClick();
        }
        waitFor(splash::isFinishing);
        // The whole intent is returned, extras included, so CenterActivity is built with whatever
        // the splash passed on.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Returns the latest dialog once it is an UpdateDialog that is showing. The controller is not
     * kept, so this activity is never destroyed here.
     */
    private static Dialog updateDialogOnStart() {
        Robolectric.buildActivity(CenterActivity.class, start()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theUpdateShowsOnlyAfterTheStandInAnnouncesANewerVersion() throws Exception {
        // Calling start() once first means the intent given to CenterActivity comes from a second
        // launch, made after the first one has stored its state.
        start();
        ActivityController<CenterActivity> shipped = Robolectric.buildActivity(CenterActivity.class, start()).setup();
        // Nothing can signal that a dialog did not appear, so the test idles the looper 50 times,
        // 20 ms apart, which is about one second of real time, before asserting that none was
        // shown.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
        // Destroyed before the version changes, so the next CenterActivity is the only live one.
        shipped.destroy();

        // Until this call no UpdateDialog shows, as the loop above checked. After it, a fresh
        // start must show one.
        server.announceVersion("37");
        Dialog update = updateDialogOnStart();
        update.findViewById(R.id.tv_sure).performClick();
        // Confirming starts its intent through the application, so the intent is read from the
        // application's shadow and not the activity's. The uri names the app's own package.
        assertEquals("market://details?id=com.valtara.faceapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());

        // A later launch shows the dialog again, so confirming it does not stop it from returning.
        // Cancel also dismisses it.
        Dialog again = updateDialogOnStart();
        again.findViewById(R.id.tv_cancel).performClick();
        assertFalse(again.isShowing());
    }
}
