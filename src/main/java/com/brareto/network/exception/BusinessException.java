package com.brareto.network.exception;

/**
 * 业务状态异常
 */
public class BusinessException extends NetworkException {
}
