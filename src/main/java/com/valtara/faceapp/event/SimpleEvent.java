package com.valtara.faceapp.event;

/**
 * An EventBus message that carries only a code (151 login, 152 token expired, 153 logged in, ...).
 */
public class SimpleEvent {
    private final int code;

    public SimpleEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
