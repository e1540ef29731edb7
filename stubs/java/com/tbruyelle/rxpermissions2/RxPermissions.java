// Stands in for RxPermissions: emits true on subscribe when every permission is already granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import io.reactivex.Observable;

public class RxPermissions {
    private final Object host;

    public RxPermissions(androidx.fragment.app.FragmentActivity activity) {
        host = activity;
    }

    public RxPermissions(Fragment fragment) {
        host = fragment;
    }

    /**
     * Never asks the user, unlike RxPermissions; it emits false if any permission is not already
     * granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            Context c = host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(c, p) != PackageManager.PERMISSION_GRANTED) return false;
            }
            return true;
        });
    }
}
