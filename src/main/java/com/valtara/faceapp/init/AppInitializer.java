package com.valtara.faceapp.init;

import android.app.Application;

import com.valtara.faceapp.BasApplication;

/**
 * APP需要在别处初始化的框架或者第三方库
 */
public final class AppInitializer {

    /**
     * Call once with the application. Each step reads BasApplication.isDebugMode at call time, so
     * that flag must be settled before this runs.
     */
    public static void initAll(Application application) {
        initXutil(application);
        initNothing(application);
        initXaop(application);
        initXui(application);
        com.xuexiang.xpage.a_2.d().a(false);
    }


    private static void initXaop(Application application) {
        com.xuexiang.xaop.a_2.a(application);
        com.xuexiang.xaop.a_2.a(BasApplication.isDebugMode());
        com.xuexiang.xaop.a_2.a(DefaultPermissionCallback.INSTANCE);
    }

    private static void initXui(Application application) {
        com.xuexiang.xui.b_2.a(application);
        com.xuexiang.xui.b_2.a(BasApplication.isDebugMode());
    }

    private static void initXutil(Application application) {
        // 工具类初始化
        com.xuexiang.xutil.a_2.a(BasApplication.isDebugMode());
    }

    private static void initNothing(Application application) {

    }
}
