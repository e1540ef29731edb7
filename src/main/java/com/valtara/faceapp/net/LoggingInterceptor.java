/*
 * Forwards every intercepted call to a wrapped HttpLoggingInterceptor set to its BODY level, so
 * that logging can be added to a client as an ordinary okhttp3 Interceptor.
 */
package com.valtara.faceapp.net;

import com.brareto.network.optional.HttpLoggingInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private final HttpLoggingInterceptor realInterceptor;

    public LoggingInterceptor() {
        HttpLoggingInterceptor bodyInterceptor = new HttpLoggingInterceptor();
        bodyInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.realInterceptor = bodyInterceptor;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return realInterceptor.intercept(chain);
    }
}
