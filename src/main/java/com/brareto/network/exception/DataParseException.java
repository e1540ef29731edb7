/*
 * Built by BusinessSubscriber for Gson JsonParseException or MalformedJsonException, which it
 * keeps as cause.
 */
package com.brareto.network.exception;

/**
 * 数据解析失败
 */
public class DataParseException extends NetworkException {

    public DataParseException(Throwable cause) {
        super(cause);
    }
}
