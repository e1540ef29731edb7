/*
 * OkHttp interceptor that copies each request and sets every listed header to its entry's current
 * value.
 */
package com.brareto.network.config;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Header构造器
 */
public class HeaderInterceptor implements Interceptor {

    private final List<HeaderEntry> headers;


    public HeaderInterceptor(List<HeaderEntry> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        for (HeaderEntry header : headers) {
            // Removing first makes each entry replace a same-named header; among repeated names
            // the last entry wins.
            requestBuilder.removeHeader(header.getName());
            String value = header.getValue();
            // addHeader rejects null, so null is sent empty.
            if (value == null)
                value = "";
            requestBuilder.addHeader(header.getName(), value);
        }
        return chain.proceed(requestBuilder.build());
    }

}
