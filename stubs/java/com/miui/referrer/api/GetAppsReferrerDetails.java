// Stands in for Xiaomi's GetApps install-referrer details (com.miui.referrer); never made here, as no client connects.
package com.miui.referrer.api;

public final class GetAppsReferrerDetails {
    private GetAppsReferrerDetails() {
    }
}
