package com.valtara.faceapp.net.exception;

/**
 * A legacy API result whose code is not "0": the server's code ("" when absent) and message.
 */
public class SessionException extends Exception {
    private final String code;

    public SessionException(String code, String message) {
        super(message);
        this.code = code == null ? "" : code;
    }

    public String getCode() {
        return code;
    }
}
