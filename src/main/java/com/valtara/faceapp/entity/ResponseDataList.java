/*
 * Envelope like Response, but its data is a List<T>, which stays null until assigned.
 */
package com.valtara.faceapp.entity;

import java.util.List;

public class ResponseDataList<T> {
    public int code;
    public List<T> data;
    public String msg;
}
