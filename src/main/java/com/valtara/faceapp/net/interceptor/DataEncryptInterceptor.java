package com.valtara.faceapp.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DataEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Nothing in the code says what is encrypted or how, so the data passes through unchanged.
        return chain.proceed(chain.request());
    }
}
