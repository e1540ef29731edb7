package com.brareto.network.exception;

public interface NetworkExceptionHandler {

    /**
     * @return true when the exception was handled
     */
    boolean handleException(NetworkException e);
}
