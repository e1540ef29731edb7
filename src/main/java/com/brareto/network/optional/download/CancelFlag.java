/*
 * A settable cancellation flag; volatile, so a value set on one thread is seen by the polling
 * thread.
 */
package com.brareto.network.optional.download;

public class CancelFlag implements CancelSignal {
    private volatile boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
