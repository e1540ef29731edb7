/*
 * Sets 140 ms progress polling, the ETag checker and then the local MD5 checker, and overwrite
 * true so a partial file resumes with a Range request.
 */
package com.brareto.network.optional.download;

/**
 * 默认的几种常用设置
 */
public class DownloadDefaults {
    public static void applyDefaults(DownloadTask task) {
        task.setProgressInterval(140);
        task.addChecker(new EtagChecker());
        task.addChecker(new LocalFileChecker());
        //默认使用范围传输
        task.setOverwrite(true);
    }
}
