package com.brareto.network.optional.download;

import okhttp3.Call;

/**
 * Per-download entry in the manager's table. cancel() sets the flag, which is read before the
 * request and after the download, and cancels the body request if it has started.
 */
public class CallHandle {
    private volatile boolean cancelled;
    private volatile Call call;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }
}
