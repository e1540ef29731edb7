/*
 * Adapts a DownloadCallback into the ProgressListener that ProgressMonitor needs, passing each
 * report straight through.
 */
package com.brareto.network.optional.download;

/**
 * 中转类桥接模式
 */
class ProgressBridge implements ProgressListener {
    final DownloadCallback next;
    ProgressBridge(DownloadManager manager, DownloadCallback next) {
        this.next = next;
    }

    @Override
    public void onProgress(long progress, long total) {
        next.onProgress(progress, total);
    }
}
