/*
 * Callback that BaseActivity.setLoadingCancelListener hands to its loading dialog, but only when
 * that dialog exists.
 */
package com.valtara.faceapp.core;

public interface LoadingCancelListener {
    void onCanceled();
}
