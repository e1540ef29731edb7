package com.valtara.faceapp.entity;

/**
 * A face change tag; its id is the tag of selectFaceByTag.
 */
public class ResponseChangeFaceTag {

    private String iconUrl;
    private String id;
    private String name;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
