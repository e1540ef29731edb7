/*
 * Runs the login screens, the web page screen and account deletion against a fresh StandInServer
 * per test, whose url the app reads from the backend.url property. Helpers read the class name of
 * the next started activity and drive an email login. That login ticks the agreement, clicks email
 * login and hands back a RESULT_OK form result. The tests cover the agreement gate, the field
 * checks in LoginEmailActivity, email and WeChat logins reaching CenterActivity, and a wrong
 * password. They also cover token handling while another request ends on another thread, and a
 * deleted account whose old token the backend then refuses.
 */
package com.valtara.faceapp.activity.main;

import static com.valtara.faceapp.CoinTestSupport.answerFromWeChat;
import static com.valtara.faceapp.net.NetworkLayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valtara.faceapp.CoinTestSupport;
import com.valtara.faceapp.R;
import com.valtara.faceapp.entity.UservipInfo;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.StandInServer;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Login, the web page screen and account deletion against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        // Set before any screen is built, so every request in the test goes to this server.
        System.setProperty("backend.url", server.url());
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click guard reset before the next test.
        ShadowLooper.idleMainLooper();
        System.clearProperty("backend.url");
        server.stop();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started; each call consumes one intent, so repeated calls
        // walk through the started screens in order.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private NewLoginActivity emailLogin(String email, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // The agreement box must be ticked first; otherwise email login only shows the read_first
        // toast.
        login.findViewById(R.id.ll_attention).performClick();
        // Idling lets ButterKnife's click guard reset, so the next click is not dropped.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.tv_login_email).performClick();
        // The form is launched for a result; its intent is taken from the shadow and answered
        // directly, so LoginEmailActivity itself never runs here.
        Intent form = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("email", email).putExtra("password", password);
        shadowOf(login).receiveResult(form, Activity.RESULT_OK, result);
        return login;
    }

    @Test
    public void everyLoginWaitsForTheAgreement() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // None of the three login entry points may proceed before the agreement box is ticked.
        for (int id : new int[]{R.id.rl_login_wechat, R.id.rl_login_qq, R.id.tv_login_email}) {
            login.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(login.getString(R.string.read_first), ShadowToast.getTextOfLatestToast());
        }
        assertNull(next(login));

        login.findViewById(R.id.ll_attention).performClick();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.tv_login_email).performClick();
        assertEquals(LoginEmailActivity.class.getName(), next(login));
    }

    @Test
    public void emailFormChecksEachFieldInTurn() {
        LoginEmailActivity form = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        EditText email = form.findViewById(R.id.et_email);
        EditText password = form.findViewById(R.id.et_password);
        // Each row holds an email, a password and the expected toast, in the order the form checks
        // them; "12345" has five characters, one short of the minimum.
        String[][] cases = {
                {"", "123456", form.getString(R.string.email_no_empty)},
                {"not-an-address", "123456", form.getString(R.string.email_error)},
                {"a@b.example", "", form.getString(R.string.password_no_empty)},
                {"a@b.example", "12345", form.getString(R.string.password_six_least)}};
        for (String[] c : cases) {
            email.setText(c[0]);
            password.setText(c[1]);
            form.findViewById(R.id.tv_login).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // With six characters every check passes, and the form returns both fields to its caller
        // in a RESULT_OK intent.
        password.setText("123456");
        form.findViewById(R.id.tv_login).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("a@b.example", shadowOf(form).getResultIntent().getStringExtra("email"));
        assertEquals("123456", shadowOf(form).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void aNewEmailUserLogsInAndLandsOnCenterAWrongPasswordIsRefused() {
        NewLoginActivity login = emailLogin("new@user.example", "secret1");
        waitFor(login::isFinishing);
        // The email was never registered, yet the login succeeds, lands on Center and yields a
        // user id.
        assertEquals(CenterActivity.class.getName(), next(login));
        assertNotNull(UserManager.getUserInfo().getId());
        // The password goes in the request body, never in a URL that logs keep.
        assertFalse(server.requested().toString().contains("secret1"));

        UserManager.logout();
        NewLoginActivity again = emailLogin("new@user.example", "wrong12");
        // The refusal is matched as this literal text rather than a string resource.
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getUserInfo());
        // Draining every started intent checks that the refused login never starts Center,
        // whatever else it started.
        for (String started = next(again); started != null; started = next(again)) {
            assertNotEquals(CenterActivity.class.getName(), started);
        }
    }

    @Test
    public void aLoginKeepsItsOwnTokenWhenAnotherRequestEndsMeanwhile() {
        // Each answer waits, before the app reads it, for another request to end on another thread.
        Call.Factory client = HttpRequest.getInstance().getRetrofit().callFactory();
        // A POST to the update/system endpoint acts as the unrelated request; it is built once and
        // reused.
        Request other = new Request.Builder().url(server.url() + "/mobiapi.php?m=update&a=system").post(RequestBody.create(null, "")).build();
        ExecutorService elsewhere = Executors.newSingleThreadExecutor();
        // The assembly hook wraps only Retrofit's BodyObservable. Its doOnNext blocks on get()
        // until the other call finishes on the single-thread executor, so that call ends before
        // the app reads the login answer.
        RxJavaPlugins.setOnObservableAssembly(o -> !o.getClass().getSimpleName().equals("BodyObservable") ? o
                : o.doOnNext(r -> elsewhere.submit(() -> client.newCall(other).execute().body().string()).get()));
        try {
            NewLoginActivity login = emailLogin("busy@user.example", "secret1");
            waitFor(login::isFinishing);
        } finally {
            // Resetting in finally keeps the hook out of later tests, even if the login wait
            // fails.
            RxJavaPlugins.reset();
            elsewhere.shutdown();
        }
        // The login's own token must survive the other request ending in between.
        assertFalse(UserManager.getUserToken().isEmpty());
    }

    @Test
    public void aWeChatAnswerWithACodeLogsInACancelledOneDoesNot() throws Exception {
        // Screens earlier tests left open still listen on EventBus; a new process starts without them.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus with no subscribers.
        bus.set(null, null);
        CoinTestSupport.installWeChat();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.ll_attention).performClick();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.rl_login_wechat).performClick();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer closes WXEntryActivity at once, leaves no user signed in and starts
        // nothing from login.
        assertTrue(answerFromWeChat(WXEntryActivity.class, answer).isFinishing());
        assertNull(UserManager.getUserInfo());
        assertNull(next(login));

        // The same login screen is used again, with the agreement still ticked from before.
        login.findViewById(R.id.rl_login_wechat).performClick();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // The test expects the backend to turn this code into a user whose name begins with
        // "WeChat ".
        answer.code = "wx-code-1";
        answerFromWeChat(WXEntryActivity.class, answer);
        waitFor(login::isFinishing);
        assertEquals(CenterActivity.class.getName(), next(login));
        assertTrue(UserManager.getUserInfo().getName().startsWith("WeChat "));
    }

    @Test
    public void theWebPageShowsItsTitleAndUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start puts the title and url into an intent; building WebActivity from that intent must
        // show both.
        WebActivity.start(host, "Terms", "https://www.backend.example/terms.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Terms", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://www.backend.example/terms.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The unregister button on the web screen leads to DelAccountActivity.
        web.findViewById(R.id.btn_unregister).performClick();
        assertEquals(DelAccountActivity.class.getName(), next(web));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheBackendAndReturnsToLogin() {
        NewLoginActivity login = emailLogin("gone@user.example", "secret1");
        waitFor(login::isFinishing);
        // The token is kept before the deletion so it can be put back afterwards and tried against
        // the backend.
        String token = UserManager.getUserToken();

        DelAccountActivity del = Robolectric.buildActivity(DelAccountActivity.class).setup().get();
        del.findViewById(R.id.tv_sure).performClick();
        // Deleting takes two taps: the screen's sure button, then the one in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(del::isFinishing);
        assertNull(UserManager.getUserInfo());
        assertEquals(NewLoginActivity.class.getName(), next(del));

        // The old token now belongs to no account.
        UserManager.saveUserToken(token);
        // A one-element array lets the anonymous callback set a flag the lambda below can read,
        // since captured locals must be effectively final.
        boolean[] refused = new boolean[1];
        UserManager.requestVipInfo().subscribe(new NetCallback<UservipInfo>() {
            @Override
            protected void onSuccess(UservipInfo item) {
            }

            @Override
            public void onError(Throwable throwable) {
                refused[0] = true;
            }
        });
        // onSuccess does nothing, so only the backend refusing the token sets the flag.
        waitFor(() -> refused[0]);
    }
}
