/*
 * Read-only view of a cancellation state that a polling loop checks.
 */
package com.brareto.network.optional.download;

public interface CancelSignal {
    boolean isCancelled();
}
