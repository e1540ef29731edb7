package com.brareto.network.exception;

/**
 * 数据为空
 */
public class EmptyBodyException extends NetworkException {
}
