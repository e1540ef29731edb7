/*
 * Mutable holder of client settings as public fields with defaults: thread and retry flags, a
 * retry count, three timeouts, a base URL, and shared query parameters, interceptors and headers.
 * Every collection starts as an empty mutable instance, ready to be filled, and queryParams and
 * headers have the shapes that QueryParamInterceptor and HeaderInterceptor take.
 */
package com.brareto.network.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 请求配置数据类
 */
public class RequestConfig {

    /**
     * 是否增加请求线程
     */
    public boolean autoFitThread = true;

    /**
     * 是否可重试
     */
    public boolean autoRetry = true;

    /**
     * 重试次数
     */
    public int retryCount;

    /**
     * 连接超时时间（默认15）
     */
    public int connectionTimeout = 15;

    /**
     * 读取超时时间（默认20）
     */
    public int readTimeout = 20;

    /**
     * 写入超时时间（默认20）
     */
    public int writeTimeout = 20;

    public String baseUrl = "";

    /**
     * 每个请求都通用的参数
     */
    public Map<String, String> queryParams = new HashMap<>();

    /**
     * 每个请求都通用的{@link Interceptor}
     */
    public List<Interceptor> interceptors = new ArrayList<>();

    /**
     * 同{@link #interceptors}
     *
     * @see okhttp3.OkHttpClient#networkInterceptors()
     */
    public List<Interceptor> networkInterceptors = new ArrayList<>();

    /**
     * 每个接口的请求都会携带此头部参数
     */
    public List<HeaderEntry> headers = new ArrayList<>();

}
