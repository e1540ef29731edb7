/*
 * Serializable banner record with six String fields and a boolean selection flag; it only stores
 * and returns values and checks none of them.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class BannerItem implements Serializable {

    private String content_url;
    /**
     * Times are kept as raw Strings, and nothing here parses or orders them.
     */
    private String create_time;
    /**
     * id is a String, so comparisons must use equals and not ==.
     */
    private String id;
    private String pre_img;
    private String title;
    private String update_time;
    /**
     * Defaults to false. setSelect writes it under the parameter name select, and isSelect reads
     * it.
     */
    private boolean isSelect;

    public String getContent_url() {
        return content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getPre_img() {
        return pre_img;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPre_img(String pre_img) {
        this.pre_img = pre_img;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
