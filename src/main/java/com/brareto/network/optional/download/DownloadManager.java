/*
 * Runs each download on an RxJava io thread in a fixed order. A HEAD precheck reads the length and
 * headers and runs the task's checkers, and its result chooses between finishing from the existing
 * file, resuming with a Range request and fetching the whole file. The body is then streamed to
 * disk while a ProgressMonitor polls the file size. A shared id-to-CallHandle table links enqueue,
 * cancel and the worker, and entries leave it when the worker ends or MainThreadCallback reports.
 * After each attempt that reaches the transfer step, the file's MD5 record is refreshed so the
 * next LocalFileChecker run can compare against it.
 */
package com.brareto.network.optional.download;

import com.brareto.network.config.BackendUrlInterceptor;
import com.brareto.network.exception.HttpException;
import com.brareto.network.model.FileMd5;
import com.brareto.network.model.FileMd5Dao;
import com.brareto.network.optional.AppContext;
import com.brareto.utils_standard.util.FileHashUtils;
import com.brareto.utils_standard.util.FormatUtils;
import com.brareto.utils_standard.util.Logger;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载功能
 *
 * <p>核心流程：前置检查 -> 发送下载请求 -> 监听进度写文件 -> 完成回调/错误回调</p>
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * One client serves all HEAD and GET calls, and every request passes through
     * BackendUrlInterceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendUrlInterceptor()).build();
    /**
     * Starts at 1 and is incremented before use, so the first id handed out is 2, and ids are not
     * reused.
     */
    private final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Package-visible so MainThreadCallback can remove entries; cancel and writeBody look ids up
     * here, so a missing entry means the download has already ended.
     */
    final Map<Integer, CallHandle> tasks = Collections.synchronizedMap(new HashMap<>());

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 执行下载
     *
     * @param task 下载任务
     * @return 返回事务ID
     */
    public int enqueue(DownloadTask task) {
        final int id = idCounter.addAndGet(1);
        Logger.log(String.format(Locale.getDefault(), "开始请求下载：id=%d", id));

        // Start time covers queueing and the precheck; setEndTime before writeBody marks the
        // precheck's end for the timing log.
        task.setStartTime(System.currentTimeMillis());

        //装载任务
        tasks.put(id, new CallHandle());

        // Network I/O and MD5 hashing all run off the caller's thread; the id is returned at once
        // and can be cancelled before the worker starts.
        Schedulers.io().scheduleDirect(() -> {
            //前置检查
            DownloadResult checkResult = precheck(task);
            //进行回调包装
            DownloadCallback callback = new MainThreadCallback(DownloadManager.this, task, id);

            Logger.log(String.format(Locale.getDefault(), "下载请求检查：id=%d url=%s file=%s", id, task.getUrl(), task.getFile()));

            Exception e = null;

            //根据检查状态执行
            switch (checkResult.status) {
                // Precheck failures end here, and MainThreadCallback.onError removes the table
                // entry because the finally below is never reached.
                case CHECK_STATUS_ERROR: {
                    callback.onError(new HttpException(checkResult.error));
                    return;
                }
                // Clearing overwrite makes writeBody send no Range header and truncate the file,
                // so the whole body is fetched again.
                case CHECK_STATUS_OVERWRITE: {
                    //文件不一致直接进行覆盖并继续下载
                    task.setOverwrite(false);
                    Logger.log("前置检查文件不一致，覆盖下载: id=" + id + " " + FormatUtils.formatSize(checkResult.length));
                    break;
                }
                case CHECK_STATUS_COMPLETE: {
                    //文件一致并且下载完成
                    if (task.getFile() != null) {
                        // Example: length 1000 and a 400-byte file leave 600 bytes, and the
                        // download continues, asking for bytes=400- if overwrite is still true.
                        // With no content-length the length is 0, so any existing file counts as
                        // complete.
                        long downloadSize = checkResult.length - task.getFile().length();
                        if (downloadSize <= 0) {
                            Logger.log("下载结束:id=" + id + " 已有缓存文件");
                            callback.onComplete(task);
                            return;
                        }
                        Logger.log("中断下载剩余文件部分:" + FormatUtils.formatSize(downloadSize) + " " + id);
                    }
                    break;
                }
            }

            // Lets the progress poller stop once the transfer ends, whatever the outcome.
            CancelFlag cancelFlag = new CancelFlag();
            boolean isCancelled;

            try {
                //下载进度对应监听
                ProgressMonitor progressMonitor = new ProgressMonitor(task.getProgressInterval(), checkResult.length, task.getFile(), cancelFlag, new ProgressBridge(this, callback));
                // The monitor polls on its own io thread, so it has to start before the blocking
                // writeBody call.
                progressMonitor.start();
                task.setEndTime(System.currentTimeMillis());
                //写入文件
                writeBody(id, task);
            } catch (final Exception e1) {
                e = e1;
            } finally {
                cancelFlag.setCancelled(true);
                // Removing the entry makes later cancel calls no-ops; its cancelled flag decides
                // below whether an error is reported as a cancellation.
                CallHandle callHandle = tasks.remove(id);
                isCancelled = callHandle != null ? callHandle.isCancelled() : false;
                // Runs for success and failure alike, so a partial file's hash is recorded too.
                if (task.getFile() != null) {
                    saveFileRecord(task.getFile().getAbsolutePath());
                }
                String endStatus = e != null ? e.toString() : "success";
                float precheckTimeCost = (task.getEndTime() - task.getStartTime()) / 1000.0F;
                float downloadTimeCost = (System.currentTimeMillis() - task.getEndTime()) / 1000.0F;
                // Speed uses the whole file length, earlier bytes included, over the transfer
                // seconds; e.g. 2,000,000 bytes in 4.0 s logs 500.000 KB/s.
                float avgSpeed = task.getFile() != null ? (task.getFile().length() / downloadTimeCost) / 1000.0F : 0;
                Logger.log(String.format(Locale.getDefault(), "下载结束: id=%d 状态=%s 耗时=(前置检查=%.3fs 下载时间=%.3fs 平均下载=%.3fKB/s)",
                        id, endStatus, precheckTimeCost, downloadTimeCost, avgSpeed));
            }
            if (e != null) {
                // Any error after a cancel, such as the IOException from a cancelled call, is
                // reported as a CancellationException.
                callback.onError(isCancelled ? new CancellationException() : e);
            } else {
                callback.onComplete(task);
            }
        });

        return id;
    }

    /**
     * Stops a running download, which then ends in onError with a CancellationException. An id
     * that has already ended is ignored.
     */
    public void cancel(int id) {
        // A cancel before the body request is caught by writeBody's flag check; after that it
        // aborts the running call.
        CallHandle callHandle = tasks.get(id);
        if (callHandle != null) {
            callHandle.cancel();
        }
    }

    /**
     * 保存文件记录到数据库表中，用于前置检查用
     *
     * @param filePath 文件绝对路径
     */
    private void saveFileRecord(String filePath) {
        // Failures are printed and swallowed so they never change the download's reported outcome.
        try {
            FileMd5Dao fileMd5Dao = AppContext.getInstance().getFileMd5Dao();
            // Keeps one record per absolute path: rehash when the file exists, drop the record
            // when it does not, insert when there is none yet.
            FileMd5 fileMd5 = fileMd5Dao.findByFilePath(filePath);
            boolean isExists = new File(filePath).exists() && new File(filePath).isFile();
            if (fileMd5 != null) {
                if (isExists) {
                    fileMd5.md5 = FileHashUtils.computeMd5(filePath);
                    fileMd5Dao.update(fileMd5);
                } else {
                    fileMd5Dao.delete(fileMd5);
                }
            } else if (isExists) {
                FileMd5 newFileMd5 = new FileMd5();
                newFileMd5.filePath = filePath;
                newFileMd5.md5 = FileHashUtils.computeMd5(filePath);
                fileMd5Dao.insert(newFileMd5);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 对文件MD5与远端文件进行比对，包含etag检查、本地文件MD5检查
     * <p>
     * 默认包含检查: Etag 本地文件MD5
     *
     * @param task 下载任务
     * @return 检查结果 1：文件异常、请求异常  2：不一致需覆盖  3：文件一致
     */
    private DownloadResult precheck(DownloadTask task) {
        DownloadResult downloadResult = new DownloadResult();
        //请求文件HEAD
        Response response;
        try {
            // An I/O failure anywhere in the HEAD chain ends the precheck with an error result.
            response = fetchResponse(1, task.getUrl());
        } catch (IOException e) {
            downloadResult.status = DownloadManager.CHECK_STATUS_ERROR;
            downloadResult.error = e;
            return downloadResult;
        }
        if (response != null) {

            //文件总长度
            long totalLength = 0;

            boolean canUseLocalFileCache = false;

            Map<String, List<String>> headers = response.headers().toMultimap();
            // Headers are copied into a map first, so the HEAD response can be closed right away.
            response.close();
            // Only the first content-length header is read; an unparsable value leaves the length
            // at 0.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String entryKey = entry.getKey().toLowerCase();
                if ("content-length".equals(entryKey)) {
                    //文件长度
                    if (entry.getValue() != null && !entry.getValue().isEmpty() && entry.getValue().get(0) != null) {
                        try {
                            totalLength = Long.parseLong(entry.getValue().get(0));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }

            //把HEADER信息装填进Task
            task.applyHeaders(headers);

            //存在校验方式，说明可用本地缓存文件校验判断
            if (task.getCheckers() != null && !task.getCheckers().isEmpty()) {
                // A non-empty checker list is what allows a COMPLETE result at all.
                canUseLocalFileCache = true;
            }

            //文件是否覆盖校验
            if (task.getCheckers() != null) {
                // Checkers run in list order and stop at the first false, skipping the later ones
                // and their database updates. So any false gives OVERWRITE, all true gives
                // COMPLETE, and an empty list gives OVERWRITE.
                for (FileChecker fileChecker : task.getCheckers()) {
                    if (!fileChecker.verify(task.getUrl(), task.getFile(), headers)) {
                        downloadResult.length = totalLength;
                        downloadResult.status = canUseLocalFileCache ? DownloadManager.CHECK_STATUS_OVERWRITE : DownloadManager.CHECK_STATUS_COMPLETE;
                        return downloadResult;
                    }
                }
            }

            downloadResult.length = totalLength;
            //如果允许，则文件一致并且完成状态
            downloadResult.status = canUseLocalFileCache ? DownloadManager.CHECK_STATUS_COMPLETE : DownloadManager.CHECK_STATUS_OVERWRITE;
            return downloadResult;
        }


        // Reached when fetchResponse gave up after too many redirects and returned null.
        downloadResult.status = DownloadManager.CHECK_STATUS_ERROR;
        downloadResult.error = new NullPointerException("response不能为空");
        return downloadResult;
    }

    /**
     * Precheck outcomes read by the switch in enqueue.
     */
    private static final int CHECK_STATUS_ERROR = 1;
    private static final int CHECK_STATUS_OVERWRITE = 2;
    private static final int CHECK_STATUS_COMPLETE = 3;

    /**
     * 获取Response文件头，最多重定向15次
     */
    private Response fetchResponse(final int redirectTimes, final String urlString) throws IOException {
        // Starting from 1, at most 15 HEAD requests are sent; the sixteenth call returns null.
        if (redirectTimes > 15) {
            Logger.log("超过重定位次数限制:15");
            return null;
        }
        Request.Builder builder = new Request.Builder();
        builder.head();
        builder.url(urlString);
        Request request = builder.build();

        // A Location header on any response, not only a 3xx one, triggers another HEAD to that
        // URL.
        Response response = client.newCall(request).execute();
        String redirectUrl = response.header("Location");
        if (redirectUrl != null) {
            //存在重定向LOCATION字段执行对应的重定位
            response.close();
            return fetchResponse(1 + redirectTimes, redirectUrl);
        }
        return response;
    }

    private void writeBody(int id, DownloadTask task) throws IOException, IllegalStateException {

        // A cancel made before this point throws here without sending any request.
        CallHandle callHandle = tasks.get(id);
        if (callHandle == null || callHandle.isCancelled()) {
            throw new CancellationException();
        }

        Request.Builder builder = new Request.Builder();
        builder.url(task.getUrl());
        if (task.isOverwrite()) {
            // Resumes from the current file size, e.g. a 4096-byte file sends bytes=4096-.
            // Overwrite is true here only after a COMPLETE precheck with bytes missing, since
            // OVERWRITE clears it.
            long downloadSize = task.getFile() == null ? 0 : task.getFile().length();
            builder.header("Range", "bytes=" + downloadSize + "-");
        }

        Call call = client.newCall(builder.build());
        // Registering the call lets cancel abort it, and setCall cancels at once if the flag was
        // set after the check above.
        callHandle.setCall(call);
        Response response = call.execute();
        // A non-2xx answer fails the download with its status code, and nothing is written to the
        // file.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
        }

        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response.body is empty");
        }

        // Append follows overwrite: true writes after the existing bytes, false truncates. A 200
        // answer to the Range request carries the whole file, so it is written from the start.
        // Writes go through a 100 KB buffer; body and file are closed on success and on error.
        try (InputStream in = body.byteStream();
             OutputStream out = new BufferedOutputStream(new FileOutputStream(task.getFile(), task.isOverwrite() && response.code() == 206), 102400)) {
            //写入文件
            byte[] bytes = new byte[8192];
            int len;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            out.flush();
        }
    }
}
