/*
 * Precheck outcome: a CHECK_STATUS code, the content length, and the cause on error.
 */
package com.brareto.network.optional.download;

public class DownloadResult {
    public int status;
    public long length;
    public Exception error;
}
