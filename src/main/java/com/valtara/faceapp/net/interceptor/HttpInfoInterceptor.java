/*
 * OkHttp interceptor that logs one info line per call once the response arrives: the method, the
 * URL and the status code, such as 200.
 */
package com.valtara.faceapp.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL with the response code.
 */
public class HttpInfoInterceptor implements Interceptor {
    private static final String TAG = "HttpInfo";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The log line is written after proceed, so a call that throws an exception is not logged.
        Response response = chain.proceed(request);
        Log.i(TAG, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
