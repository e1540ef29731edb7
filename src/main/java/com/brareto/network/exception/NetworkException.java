/*
 * Root of this library's errors; BusinessSubscriber wraps unknown throwables in it directly.
 */
package com.brareto.network.exception;

/**
 * 网络请求异常的基类
 */
public class NetworkException extends Exception {

    public NetworkException() {
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
