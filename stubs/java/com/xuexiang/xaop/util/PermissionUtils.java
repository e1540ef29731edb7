// Stands in for XAOP's PermissionUtils (com.github.xuexiangjys XAOP).
package com.xuexiang.xaop.util;

public final class PermissionUtils {

    /** Listener for denied permissions. */
    public interface OnPermissionDeniedListener {
    }
}
