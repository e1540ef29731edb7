/*
 * Performs one-time setup of the utility, AOP and UI libraries for the given Application. Each
 * library takes its debug switch from BasApplication.isDebugMode(). initAll runs them in a fixed
 * order: utilities, an empty step, XAOP, then XUI. It finishes by turning off the page watcher.
 */
package com.valtara.faceapp.init;

import android.app.Application;

import com.valtara.faceapp.BasApplication;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.XUtil;

/**
 * APP需要在别处初始化的框架或者第三方库
 */
public final class AppInitializer {

    public static void initAll(Application application) {
        initXutil(application);
        initNothing(application);
        initXaop(application);
        initXui(application);
        PageConfig.getInstance().enableWatcher(false);
    }


    private static void initXaop(Application application) {
        XAOP.init(application);
        XAOP.debug(BasApplication.isDebugMode());
        // XAOP reports every permission denial to the single shared DefaultPermissionCallback.
        XAOP.setOnPermissionDeniedListener(DefaultPermissionCallback.INSTANCE);
    }

    private static void initXui(Application application) {
        XUI.init(application);
        XUI.debug(BasApplication.isDebugMode());
    }

    private static void initXutil(Application application) {
        // 工具类初始化
        XUtil.debug(BasApplication.isDebugMode());
    }

    private static void initNothing(Application application) {

    }
}
