/*
 * Single-item response whose payload arrives in the info field.
 */
package com.valtara.faceapp.net;

public class Result<T> extends BaseResult {
    public T info;
}
