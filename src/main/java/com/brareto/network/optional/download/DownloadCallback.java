package com.brareto.network.optional.download;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
    /**
     * 进度更新
     */
    void onProgress(long progress, long total);

    /**
     * 完成
     */
    void onComplete(DownloadTask task);

    /**
     * 错误
     */
    void onError(Exception e);
}
