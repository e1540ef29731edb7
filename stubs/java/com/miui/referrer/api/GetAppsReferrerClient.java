// Stands in for Xiaomi's GetApps install-referrer client (com.miui.referrer), which AppsFlyer looks for.
package com.miui.referrer.api;

import android.content.Context;

/**
 * No GetApps store is reachable here, so a connection always ends as service unavailable.
 */
public class GetAppsReferrerClient {
    /** Response code of a setup that found no store service. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected");
    }

    public void endConnection() {
    }
}
