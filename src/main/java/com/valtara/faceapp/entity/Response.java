/*
 * Generic envelope with a code, a payload of type T and a message, all public.
 */
package com.valtara.faceapp.entity;

public class Response<T> {
    public int code;
    public T data;
    public String msg;
}
