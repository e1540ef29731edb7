/*
 * Reports download progress by polling the destination file's size on an io thread at a fixed
 * interval, rather than counting bytes in the write loop.
 */
package com.brareto.network.optional.download;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ProgressMonitor implements Runnable {
    private final long intervalMillis;
    private final long totalLength;
    private final File file;
    private final CancelSignal cancelSignal;
    private final ProgressListener listener;

    public ProgressMonitor(long intervalMillis, long totalLength, File file, CancelSignal cancelSignal, ProgressListener listener) {
        this.intervalMillis = intervalMillis;
        this.totalLength = totalLength;
        this.file = file;
        this.cancelSignal = cancelSignal;
        this.listener = listener;
    }

    public void start() {
        Schedulers.io().scheduleDirect(this);
    }

    @Override
    public void run() {
        // An unknown or zero length means no reports at all.
        if (totalLength <= 0) {
            return;
        }
        // Stops on cancel, on interrupt, or once the file reaches the total, so the final
        // full-size report never comes from here.
        while (!this.cancelSignal.isCancelled() && file.length() < totalLength) {
            this.listener.onProgress(file.length(), totalLength);
            try {
                Thread.sleep(this.intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
