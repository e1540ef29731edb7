package com.brareto.network.config;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property backend.url is set (read on each request), the request goes to its
 * scheme, host and port, keeping its own path and query; otherwise it goes where it was addressed.
 */
public class BackendUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl backend = HttpUrl.parse(System.getProperty("backend.url", ""));
        if (backend == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
