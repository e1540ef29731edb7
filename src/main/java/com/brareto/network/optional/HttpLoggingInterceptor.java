/*
 * Logs each request and response through Logger at a level that can change at runtime; at NONE,
 * requests pass through untouched.
 */
package com.brareto.network.optional;

import com.brareto.utils_standard.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 请求日志：BASIC 请求行与状态码，HEADERS 加头部，BODY 再加请求体与响应体
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once so that a setLevel during the call cannot mix levels within one exchange.
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Logger.log("--> " + request.method() + " " + request.url());
        // Enum order makes both HEADERS and BODY log headers.
        if (level.compareTo(Level.HEADERS) >= 0) {
            Logger.log(request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            // The body is written into a separate buffer and read as UTF-8, so binary uploads
            // print as garbled text.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Logger.log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Logger.log("<-- " + response.code() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Logger.log(response.headers().toString());
        }
        if (level == Level.BODY) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response.
            Logger.log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
