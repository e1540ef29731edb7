/*
 * Wraps the task's callback so each result is posted to the Android main thread. It also removes
 * the download's table entry on completion or error, so that id can no longer be cancelled.
 */
package com.brareto.network.optional.download;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 把所有回调置于主线程中
 */
class MainThreadCallback implements DownloadCallback {
    final DownloadTask task;
    final int id;
    final DownloadManager manager;
    MainThreadCallback(DownloadManager manager, DownloadTask task, int id) {
        this.manager = manager;
        this.task = task;
        this.id = id;
    }

    @Override
    public void onProgress(final long progress, final long total) {
        // Reports arrive from the ProgressMonitor thread and are dropped when the task has no
        // callback.
        if (task.getCallback() != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> task.getCallback().onProgress(progress, total));
        }
    }

    @Override
    public void onComplete(final DownloadTask task) {
        //移除任务列表中的访问
        manager.tasks.remove(id);
        // The entry is removed before posting, which clears it on precheck paths that skip the
        // manager's finally.
        if (task.getCallback() != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> task.getCallback().onComplete(task));
        }
    }

    @Override
    public void onError(final Exception e) {
        //移除任务列表中的访问
        manager.tasks.remove(id);
        if (task.getCallback() != null) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> task.getCallback().onError(e));
        }
    }
}
