/*
 * Opens CenterActivity on its profile tab for a user logged in through ThirdLogin on a local
 * backend, and checks the header, logout, copy and link rows. call subscribes to a request and
 * waits through NetworkLayerTest.waitFor for its first value. open builds the activity, picks the
 * ProfileFragment out of the fragment manager, selects the profile tab and empties the queue of
 * started intents, so each later click() sees only its own intent. Logout is driven through the
 * menu popup and then the confirmation dialog.
 */
package com.valtara.faceapp.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valtara.faceapp.net.NetworkLayerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.main.CenterActivity;
import com.valtara.faceapp.activity.main.NewLoginActivity;
import com.valtara.faceapp.activity.main.WebActivity;
import com.valtara.faceapp.activity.merge_face.MergeFaceSubscribeActivity;
import com.valtara.faceapp.event.SimpleEvent;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.Result;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;

import backend.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private CenterActivity activity;
    private ProfileFragment page;
    private String userId;

    @Before
    public void logIn() {
        server = StandInServer.start(0);
        System.setProperty("backend.url", server.url());
        // The logged-in user is stored in UserManager; its id is kept for the assertions on name,
        // id and clipboard.
        UserManager.setUserInfo(call(HttpRequest.ThirdLogin("union-profile", "", AppConfig.loginTypeWechat, "")).info);
        userId = UserManager.getUserInfo().getId();
    }

    @After
    public void stop() {
        // Lets ButterKnife's click guard reset before the next test.
        idle();
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void headerShowsUserAndMembershipAsTheServerHoldsThem() {
        open();
        String noMember = app.getString(R.string.no_member);
        waitFor(() -> noMember.equals(page.tv_is_member.getText().toString()));
        // The name shown is "user" followed by the id, e.g. "user42" for id "42".
        assertEquals("user" + userId, page.tv_profile_name.getText().toString());
        assertEquals(userId, page.tv_userId.getText().toString());
        assertEquals(View.GONE, page.tv_time.getVisibility());

        // A paid member order makes the user a member; the page reloads on the login/purchase event.
        String orderId = call(HttpRequest.createOrder("1009", "1", AppConfig.loginTypeQq, AppConfig.loginTypeOther)).info.getId();
        // The assertion needs markOrderPaid to report success for the order just created.
        assertTrue(server.markOrderPaid(orderId));
        EventBus.getDefault().post(new SimpleEvent(153));
        String member = app.getString(R.string.member);
        waitFor(() -> member.equals(page.tv_is_member.getText().toString()));
        // A member gets the expiry row, whose text begins with the Expire_date label.
        assertEquals(View.VISIBLE, page.tv_time.getVisibility());
        assertTrue(page.tv_time.getText().toString().startsWith(app.getString(R.string.Expire_date)));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOpensLogin() {
        // The token is read before logout so it can be put back afterwards to probe the
        // server-side session.
        String token = UserManager.getUserToken();
        open();
        logOutThroughThePage();
        // The old token no longer opens the session.
        UserManager.saveUserToken(token);
        assertEquals("40002", call(HttpRequest.getNewUserVipInfo()).code);
    }

    @Test
    public void logoutWithTheServerUnreachableStillLogsOutLocally() {
        open();
        System.setProperty("backend.url", "http://127.0.0.1:1");
        logOutThroughThePage();
        // Back on the tab with no user, copy has no id to copy.
        showProfileTab();
        // With no user, the name is empty and copy leaves the clipboard without a primary clip.
        assertEquals("", page.tv_profile_name.getText().toString());
        page.tv_copy.performClick();
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void copyPutsTheIdOnTheClipboard() {
        open();
        page.tv_copy.performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(userId, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirScreens() {
        open();
        // click taps a view in the page, idles and returns the next started intent, or null when
        // none was started.
        Intent privacy = click(R.id.ll_safe);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppConfig.getPrivacyPolicyUrl(), privacy.getStringExtra("url"));
        assertEquals(AppConfig.getMemberAgreementUrl(), click(R.id.ll_user).getStringExtra("url"));
        assertEquals(MergeFaceSubscribeActivity.class.getName(), click(R.id.ll_menber).getComponent().getClassName());
        // The started intent carries the real one under EXTRA_INTENT, as a chooser intent does.
        Intent share = click(R.id.ll_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.rabbitPreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent mail = click(R.id.ll_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body starts with "UserId:", the id and a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("UserId:" + userId + "\n"));
    }

    private void logOutThroughThePage() {
        // The menu icon opens a popup; its exit row opens a confirmation dialog whose exit button
        // findText locates by its label.
        page.iv_finish.performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ll_exit).performClick();
        idle();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        findText(dialog, app.getString(R.string.exit)).performClick();
        // The wait passes once UserManager reports no user; the login screen must then be among
        // the started intents.
        waitFor(() -> !UserManager.isLoggedIn());
        assertTrue(isLoginOpen());
    }

    private boolean isLoginOpen() {
        Intent next;
        // Drains started intents until NewLoginActivity is found; the intents before it are
        // discarded.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (NewLoginActivity.class.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /**
     * Depth-first search returning the first TextView whose text equals the label exactly, or null
     * when none does.
     */
    private View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private Intent click(int id) {
        page.getView().findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void open() {
        activity = Robolectric.buildActivity(CenterActivity.class).setup().get();
        // If several ProfileFragment instances exist, the last one listed is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) page = (ProfileFragment) f;
        }
        showProfileTab();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    private void showProfileTab() {
        ((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.profile);
        // Lets the tab change finish its posted work before anything reads the page.
        idle();
    }

    private <T> T call(Observable<T> request) {
        // The value is set by the subscriber callback; errors are only printed, so the result
        // stays null and waitFor then fails the test.
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set, Throwable::printStackTrace);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
