/*
 * Wraps an IOException or retrofit2 HttpException as cause, in BusinessSubscriber.onError.
 */
package com.brareto.network.exception;

/**
 * 连接失败或HTTP错误码
 */
public class HttpException extends NetworkException {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
