package com.valtara.faceapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import io.reactivex.Observable;

/** A stand-in backend with one user signed in through the app's own login calls. */
public final class CoinTestSupport {
    public final StandInServer server = StandInServer.start(0);

    public CoinTestSupport() {
        System.setProperty("backend.url", server.url());
        await(HttpRequest.register("coins@test.example", "secret1"));
        UserManager.setUserInfo(await(HttpRequest.emailLogin("coins@test.example", "secret1")).info);
    }

    public void stop() {
        UserManager.logout();
        System.clearProperty("backend.url");
        server.stop();
    }

    /** Orders an item through the app's createOrder and has the stand-in mark it paid. */
    public void buyPaid(String itemId) {
        server.markOrderPaid(await(HttpRequest.createOrder(itemId, AppConfig.loginTypeWechat, "0", AppConfig.loginTypeOther)).info.getId());
    }

    /** Plays the host: the WeChat app is installed, signed as the SDK checks. */
    public static void installWeChat() throws ReflectiveOperationException {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Plays WeChat: its answer, written by the SDK's own classes, starts the app's entry screen. */
    public static Activity answerFromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) ; // WeChat takes the app's requests.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The next start of the given screen, passing over the screens started before it. */
    public static Intent nextStartOf(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!new ComponentName(app, screen).equals(started.getComponent()));
        return started;
    }

    public static <T> T await(Observable<T> request) {
        List<T> out = new ArrayList<>();
        request.subscribe(out::add, Throwable::printStackTrace);
        waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of every TextView in the tree, joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
