/*
 * Business exception carrying a code and message, wrapped at construction in a SimpleStatus and
 * exposed as its BusinessStatus.
 */
package com.brareto.network.exception;

import com.brareto.network.BusinessStatus;
import com.brareto.network.SimpleStatus;

public class StatusCodeException extends BusinessException {

    private final BusinessStatus status;

    public StatusCodeException(String code, String message) {
        this.status = new SimpleStatus(code, message);
    }

    public BusinessStatus getStatus() {
        return status;
    }
}
