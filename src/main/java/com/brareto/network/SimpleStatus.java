/*
 * Fixed BusinessStatus holding the code and message it was built with; neither is checked for
 * null.
 */
package com.brareto.network;

public class SimpleStatus implements BusinessStatus {

    private final String code;
    private final String message;

    public SimpleStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
