/*
 * Entry screen. It records the start time, asks for privacy consent on first launch, then
 * initialises the SDKs and logs the user in before moving on. With a cached user it opens
 * CenterActivity at once. Otherwise it registers the device id through the third-party login
 * request, stores the returned user and opens either the guide or the center screen. On the paths
 * that remove the splash views, the time from onCreate is reported to Umeng as "totaltime". If the
 * dialog reports false, the activity only finishes.
 */
package com.valtara.faceapp.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerConversionListener;
import com.brareto.utils_standard.util.DeviceIds;
import com.brareto.utils_standard.util.PrefsUtils;
import com.brareto.utils_standard.util.SdkInit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valtara.faceapp.BasApplication;
import com.valtara.faceapp.R;
import com.valtara.faceapp.activity.GuideActivity;
import com.valtara.faceapp.entity.UserInfo;
import com.valtara.faceapp.entity.req.ReqThirdLoginBody;
import com.valtara.faceapp.net.HttpRequest;
import com.valtara.faceapp.net.NetCallback;
import com.valtara.faceapp.net.exception.SessionException;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.view.PrivacyProtocolDialog;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds between onCreate and the moment autoLogin moves on; each exit path recomputes
     * it.
     */
    private long totalTime;
    private long startTime;
    private AppsFlyerConversionListener conversionListener;

    /**
     * Looked up in onCreate, and every use checks it for null.
     */
    private FrameLayout splashContainer;

    /**
     * With no cached user, the device id is registered as a login of type "8". Every path opens the
     * next screen and finishes; all but a network or parse error also remove the splash views and
     * report the elapsed time.
     */
    private void autoLogin() {
        if (UserManager.getUserInfo() == null) {
            //如果缓存中没有数据，使用device id自动注册
            final String unionId = DeviceIds.getDeviceId();
            //数据制造
            final ReqThirdLoginBody body = new ReqThirdLoginBody();
            body.setUnion_id(unionId);
            //8 表明注册方式为设备id注册
            body.setLogin_type(ReqThirdLoginBody.LOGIN_TYPE_ANDROID_ID);
            NetCallback<UserInfo> callback = new NetCallback<UserInfo>() {
                @Override
                protected void onSuccess(UserInfo data) {
                    // Copies the request's union id and login type onto the server's user so the
                    // cached user records how it was registered.
                    data.setUnion_id(body.getUnion_id());
                    data.setPassword(body.getPassword());
                    data.setLogin_type(body.getLogin_type());
                    data.setName(body.getName());
                    data.setImage(body.getImage());
                    UserManager.setUserInfo(data);
                    UserManager.saveThirdLoginInfo(body);

                    // The flag defaults to true, so a device that has never written this key is
                    // sent to GuideActivity.
                    if (PrefsUtils.getInstance().getBoolean("firstLauncher", true)) {
                        //第一次启动进入指南并记录
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        //将是否第一次启动值写入本地
                        Schedulers.io().scheduleDirect(() -> {
                            PrefsUtils.getInstance().putBoolean("firstLauncher", false);
                        });
                    } else {
                        CenterActivity.start(SplashActivity.this);
                    }
                    if (null != splashContainer) {
                        splashContainer.removeAllViews();
                    }
                    // startTime is set in onCreate. For example, onCreate at 1000 ms and success
                    // at 1850 ms reports "850".
                    totalTime = System.currentTimeMillis() - startTime;

                    Map<String, String> params = new HashMap<>();
                    params.put("totaltime", Long.toString(totalTime));
                    MobclickAgent.onEvent(SplashActivity.this, "start", params);
                    finish();


                }

                @Override
                protected boolean handleErrorCode(SessionException sessionException) {
                    CenterActivity.start(SplashActivity.this);
                    if (null != splashContainer) {
                        splashContainer.removeAllViews();
                    }
                    totalTime = System.currentTimeMillis() - startTime;

                    Map<String, String> params = new HashMap<>();
                    params.put("totaltime", Long.toString(totalTime));
                    MobclickAgent.onEvent(SplashActivity.this, "start", params);
                    finish();
                    return super.handleErrorCode(sessionException);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // Session errors left through handleErrorCode; network and parse errors leave
                    // for the center screen too instead of keeping the splash up.
                    if (!(throwable instanceof SessionException)) {
                        CenterActivity.start(SplashActivity.this);
                        finish();
                    }
                }
            };

            // SplashActivity extends AppCompatActivity rather than BaseActivity, so this request
            // is subscribed without addDisposable.
            HttpRequest.ThirdLogin(body.getUnion_id(), body.getPassword(), body.getLogin_type(), body.getSource_id()).subscribe(callback);

        } else {
            // Cached-user path: no request is made, and the screen moves on and reports the time
            // straight away.
            CenterActivity.start(this);
            if (null != splashContainer) {
                splashContainer.removeAllViews();
            }
            totalTime = System.currentTimeMillis() - startTime;

            Map<String, String> params = new HashMap<>();
            params.put("totaltime", Long.toString(totalTime));
            MobclickAgent.onEvent(this, "start", params);
            finish();

        }
    }

    private void initUmeng() {
        // Initialises Umeng with the channel from BasApplication. It must run before the
        // MobclickAgent events in autoLogin, which initSdk guarantees.
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", BasApplication.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Captured right after setContentView, as the reference point for totalTime.
        startTime = System.currentTimeMillis();
        splashContainer = findViewById(R.id.splash_container);
        checkPrivacy();

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != conversionListener) {
            conversionListener = null;
        }
    }

    /**
     * Called only after consent is given on first launch, or on any later launch, and always
     * before autoLogin.
     */
    private void initSdk() {
        SdkInit.init();
        initUmeng();
    }

    /**
     * 检查隐私协议
     */
    protected void checkPrivacy() {
        // On first launch the dialog's callback decides the outcome; on later launches the dialog
        // is skipped.
        if (UserManager.isFirstLaunch()) {
            PrivacyProtocolDialog privacyDialog = PrivacyProtocolDialog.newInstance((isTouristLogin -> {
                if (isTouristLogin) {
                    initSdk();
                    autoLogin();
                } else {
                    // When the dialog reports false, the activity finishes without initialising
                    // the SDKs or logging in.
                    finish();
                }
            }));
            privacyDialog.show(getSupportFragmentManager(), "PrivacyProtocolDialog");
        } else {
            initSdk();
            autoLogin();
        }
    }
}
