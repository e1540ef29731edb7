/*
 * Sets up process-wide state when the app process starts. onCreate stores the context and instance
 * in static fields first, then initSdks registers route groups and starts the router, runs the app
 * initializers, registers activity tracking, applies the locale, creates the HTTP client,
 * configures the Douyin and TikTok open APIs and the network error handler, and starts AppsFlyer
 * attribution, in that order. getChannel reads a manifest meta-data value once and caches it. A
 * configuration change reapplies the language and finishes every tracked activity.
 */
package com.valtara.faceapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$faceAlbum;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.brareto.network.ApiClient;
import com.valtara.faceapp.init.AppInitializer;
import com.valtara.faceapp.service.ActivityTracker;
import com.valtara.faceapp.settings.UserManager;
import com.valtara.faceapp.util.ImageTransform;
import com.valtara.faceapp.net.GlobalNetworkExceptionHandler;
import com.valtara.faceapp.net.HttpRequest;

import java.util.Locale;
import java.util.Map;

public class BasApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    @SuppressLint("StaticFieldLeak")
    public static BasApplication instance;

    /**
     * Shared Glide options: center crop, the ImageTransform, and no memory cache. The instance
     * initializer below runs after this field initializer in textual order, so it extends these
     * options with full disk caching and high priority.
     */
    public RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new ImageTransform()).skipMemoryCache(true);

    {
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    }

    /**
     * Cache for getChannel; it stays null until meta-data is read.
     */
    private static String channel;

    /**
     * Depends on getInstance(), so it must only run after onCreate has set instance. A non-empty
     * cached value returns at once; otherwise the manifest meta-data is read each time.
     */
    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        Bundle metaData = null;
        try {
            ApplicationInfo applicationInfo = getInstance().getPackageManager()
                    .getApplicationInfo(getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
            if (null != metaData) {
                // If the key is missing this caches and returns null. TextUtils.isEmpty treats
                // null as empty, so the next call reads the meta-data again.
                channel = metaData.getString("UMENG_CHANNEL");
                return channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Returned when the package lookup throws or there is no meta-data; this empty value is
        // not cached.
        return "";
    }

    /**
     * Fixed to false, so initSdks leaves ARouter debug mode off.
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * Returns null until onCreate runs.
     */
    public static synchronized BasApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are installed here, before onCreate and before any code in them is
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language is sent to UserManager again from the current default locale, banner data
        // is reset to null, and every tracked activity is finished.
        initLocale();
        UserManager.onBannersLoaded(null);
        ActivityTracker.getInstance().finishAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Set before initSdks because getChannel and other static access go through getInstance().
        instance = this;

        initSdks();
    }

    private void initSdks() {
        if (isDebugMode()) {
            ARouter.openDebug();
        }
        try {
            // The route groups that ARouter's register plugin would load: its own services and the app's routes.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("faceAlbum", new ARouter$$Group$$faceAlbum());
        } catch (ReflectiveOperationException e) {
            // A failure is only logged; ARouter.init still runs with whatever groups were added.
            Log.e("BasApplication", "route groups", e);
        }
        ARouter.init(this);
        AppInitializer.initAll(this);
        ActivityTracker.getInstance().register(this);
        initLocale();
        // Called only for its side effect of creating the HTTP client; the return value is
        // discarded.
        HttpRequest.getInstance();
        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_CLIENT_KEY"));
        TikTokOpenApiFactory.init(new TikTokOpenConfig("YOUR_CLIENT_KEY"));
        ApiClient.setExceptionHandler(new GlobalNetworkExceptionHandler());
        initAppsFlyer();
    }

    private void initLocale() {
        UserManager.setLanguage(Locale.getDefault().toString());
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // Only logs each attribute key and value; conversion data is not stored.
                for (String attrName : map.keySet())
                    Log.d("LOG_TAG",
                            "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.d("LOG_TAG", "error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet())
                    Log.d("LOG_TAG",
                            "attribute: " + attrName + " = " + map.get(attrName));
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + s);

            }
        };
        // init must come before start so the conversion listener is attached when tracking begins.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
    }
}
