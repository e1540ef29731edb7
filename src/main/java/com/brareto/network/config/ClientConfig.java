package com.brareto.network.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.brareto.network.annotation.TypeMarker;
import com.brareto.network.callback.ResultCallback;
import com.brareto.network.optional.FieldNameGuide;

import okhttp3.Interceptor;

/**
 * 配置注解
 */
@TypeMarker
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ClientConfig {

    /**
     * 环境设置
     */
    int environment() default -1;

    /**
     * 自动控制线程
     */
    int autoFitThread() default -1;

    /**
     * 请求失败自动重试
     */
    int autoRetry() default -1;

    /**
     * 连接超时时间
     */
    int connectionTimeout() default -1;

    /**
     * 读取超时时间
     */
    int readTimeout() default -1;

    /**
     * 写入超时时间
     */
    int writeTimeout() default -1;

    /**
     * 配置模板
     */
    Class<? extends ResultCallback> template() default ResultCallback.class;

    /**
     * 配置默认域名
     */
    String baseUrl() default "none";

    /**
     * 配置字段命名规则
     */
    Class<? extends FieldNameGuide> configFieldNameGuide() default FieldNameGuide.class;

    /**
     * 请求拦截器
     */
    Class<? extends Interceptor>[] interceptors() default {};

    /**
     * 网络拦截器
     */
    Class<? extends Interceptor>[] networkInterceptors() default {};
}
