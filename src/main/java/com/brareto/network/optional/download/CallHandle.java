package com.brareto.network.optional.download;

import okhttp3.Call;

/**
 * Per-download entry in the manager's table. Its cancelled flag is read before the request and
 * after the download.
 */
public class CallHandle {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCall(Call call) {
    }
}
