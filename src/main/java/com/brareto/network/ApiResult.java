/*
 * Carries the data of a call, or the NetworkException it ended with.
 */
package com.brareto.network;

import com.brareto.network.exception.NetworkException;

/**
 * 模板回调的结果：数据或异常
 */
public class ApiResult<T> {
    public T data;
    public NetworkException exception;
}
