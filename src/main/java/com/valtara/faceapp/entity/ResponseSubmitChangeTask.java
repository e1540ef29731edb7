/*
 * Holds one public imageUrl string, null until assigned.
 */
package com.valtara.faceapp.entity;

public class ResponseSubmitChangeTask {

    public String imageUrl;
}
