package com.valtara.faceapp.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Nothing in the code says what is signed or how, so the request passes through unchanged.
        return chain.proceed(chain.request());
    }
}
