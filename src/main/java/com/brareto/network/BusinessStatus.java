/*
 * Code and message of a response; BusinessSubscriber accepts only code "OK".
 */
package com.brareto.network;

/**
 * 接口返回的业务状态
 */
public interface BusinessStatus {

    String getCode();

    String getMessage();
}
