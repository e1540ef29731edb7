/*
 * Carries the settings and state of one download between the caller and DownloadManager. Instances
 * come only from create, which fixes the destination file. The manager then stamps the start and
 * end times and feeds response headers back through applyHeaders.
 */
package com.brareto.network.optional.download;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载任务
 */
public class DownloadTask {
    private String url;
    private DownloadFile destFile = new DownloadFile();
    /**
     * True makes writeBody request and append only the missing bytes; false fetches everything and
     * truncates.
     */
    private boolean overwrite = false;
    /**
     * Progress polling interval in milliseconds. Stays 200 unless setProgressInterval gets a
     * positive value.
     */
    private long progressInterval = 200;
    private long startTime;
    private long endTime;

    /**
     * Checked in insertion order by the precheck, which stops at the first failing checker.
     */
    private List<FileChecker> checkers = new ArrayList<>();

    /**
     * Receives results on the main thread through MainThreadCallback; when null, results are
     * dropped.
     */
    private DownloadCallback callback;

    private DownloadTask() {
    }

    /**
     * @param url 下载连接
     * @param filePath 下载文件保存路径
     */
    public static DownloadTask create(String url, String filePath) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.url = url;
        downloadTask.destFile.setDestFile(new File(filePath));
        return downloadTask;
    }

    public List<FileChecker> getCheckers() {
        return checkers;
    }

    /**
     * May invent a timestamp file name inside the destination directory when no file is set.
     */
    public File getFile() {
        return destFile.getDestFile();
    }

    /**
     * 进度回调间隔（毫秒）
     */
    public long getProgressInterval() {
        return progressInterval;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when destinations and URLs match; TextUtils.equals treats two null URLs as equal.
        if (obj instanceof DownloadTask) {
            DownloadTask dt = (DownloadTask) obj;
            if (!destFile.equals(dt.destFile)) {
                return false;
            }
            if (!TextUtils.equals(url, dt.url)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // From the URL alone, since equal tasks always share it.
        return url != null ? url.hashCode() : 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void applyHeaders(Map<String, List<String>> headers) {
        // Tasks made by create already have a file, so this resolves nothing for them.
        destFile.resolveDestFile(url, headers);
    }

    public void addChecker(FileChecker checker) {
        checkers.add(checker);
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setProgressInterval(long progressInterval) {
        if (progressInterval > 0) {
            this.progressInterval = progressInterval;
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
