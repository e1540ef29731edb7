package com.valtara.faceapp.entity;

/**
 * The params of a banner that opens a material: its tag (category) and its id.
 */
public class CategoryBean {

    private String categoryId;
    private String id;

    public String getCategoryId() {
        return categoryId;
    }

    public String getId() {
        return id;
    }
}
