/*
 * Turns byte progress into a whole percent, e.g. 250 of 1000 gives 25, and ignores errors by
 * default.
 */
package com.brareto.network.optional.download;

/**
 * 简单实现，用于不需要处理错误信息时
 */
public abstract class AbstractDownloadCallback implements DownloadCallback {
    @Override
    public void onProgress(long progress, long total) {
        onPercent((int) (progress * 100 / total));
    }

    public void onPercent(int percent) {

    }

    @Override
    public void onError(Exception e) {

    }
}
