/*
 * Static helpers that move files to and from remote storage. Uploads go through one shared OSS
 * client that initOssClient builds from temporary STS credentials and uploadFile then uses, so
 * initialization must come first, and a later call replaces the client. Downloads build a Retrofit
 * service on each call, fetch a full URL and stream the body to a local path through
 * writeBodyToFile. Results reach the caller through UploadCallback and DownloadCallback.
 */
package com.valtara.faceapp.activity.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class FileTransfer {

    private static OSS ossClient;

    /**
     * onProgress receives bytes sent so far and the total, onSuccess the uploaded object key, and
     * onFailure a message that uploadFile always sets to "Upload Failed".
     */
    public interface UploadCallback {

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onSuccess(String objectKey);

        void onFailure(String message);
    }

    /**
     * downloadFile passes an empty string to onDownloadError on every error path, so a caller only
     * learns that the download failed.
     */
    public interface DownloadCallback {

        void onDownloadSuccess();

        void onDownloadError(String message);
    }

    public interface DownloadService {

        @GET
        Call<ResponseBody> download(@Url String url);
    }

    // Writes the response body to the given path; returns false on any I/O error.
    private static boolean writeBodyToFile(ResponseBody body, String path) {
        try {
            File file = new File(path);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                // Copies chunks of at most 4096 bytes until read returns -1; for example, a
                // 10000-byte body can arrive as 4096, 4096 and 1808 bytes before the end marker.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        outputStream.flush();
                        return true;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static void initOssClient(Context context, String securityKeyId, String securityKeySecret, String endpoint, String securityToken) {
        // A missing id, secret or token returns without touching ossClient, so any earlier client,
        // or none, stays in place; the endpoint is not checked.
        if (TextUtils.isEmpty(securityKeyId) || TextUtils.isEmpty(securityKeySecret) || TextUtils.isEmpty(securityToken)) {
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(securityKeyId, securityKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(false);
        OSSLog.enableLog();
        ossClient = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public static void uploadFile(String bucketName, String objectKey, String filePath, UploadCallback callback) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filePath);
        request.setProgressCallback(callback::onProgress);
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                callback.onSuccess(putObjectRequest.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null: clientException covers local or network errors,
                // and serviceException covers an error response from the service, whose details
                // are logged.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                callback.onFailure("Upload Failed");
            }
        });
        try {
            // getResult blocks the calling thread until the upload finishes, so uploadFile returns
            // only after the task completes; an exception here is only printed, because the
            // failure already reaches the caller through onFailure.
            task.getResult();
        } catch (ClientException | ServiceException e) {
            e.printStackTrace();
        }
    }

    public static void downloadFile(Context context, String url, String filePath, DownloadCallback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        OkHttpClient okHttpClient = builder.build();
        // Retrofit requires a base URL even though the @Url argument carries the real address.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://storage.example").client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        DownloadService downloadService = retrofit.create(DownloadService.class);
        downloadService.download(url).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status, a failed write and a network failure each report an error; a
                // null callback is skipped on every path.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        System.out.println("Response body is null");
                        return;
                    } else if (writeBodyToFile(response.body(), filePath)) {
                        if (callback != null) {
                            callback.onDownloadSuccess();
                        }
                        System.out.println("Download Success");
                    } else {
                        if (callback != null) {
                            callback.onDownloadError("");
                        }
                        System.out.println("Download Failed");
                    }
                } else {
                    if (callback != null) {
                        callback.onDownloadError("");
                    }
                    System.out.println("Failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onDownloadError("");
                }
                System.out.println("Network Unavailable");
            }
        });
    }
}
