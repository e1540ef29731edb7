/*
 * Holds a tag's id, name and icon URL as public fields.
 */
package com.valtara.faceapp.entity;

public class ResponseMergeFaceTag {
    public String iconUrl;
    public int id;
    public String name;
}
