/*
 * Supplies one shared permission-denied listener for XAOP; the private constructor makes INSTANCE
 * the only object.
 */
package com.valtara.faceapp.init;

import com.xuexiang.xaop.util.PermissionUtils;

/**
 * 权限申请回调事件, 请根据需求重写需要的回调方法
 *
 */
public final class DefaultPermissionCallback implements PermissionUtils.OnPermissionDeniedListener {
    public static final DefaultPermissionCallback INSTANCE = new DefaultPermissionCallback();

    private DefaultPermissionCallback() {
    }
}
