/*
 * Receives the bytes written so far and the expected total length.
 */
package com.brareto.network.optional.download;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
