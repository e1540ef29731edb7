/*
 * Holds one face-change template as plain mutable data, with one getter and setter per field and
 * no logic. Here id and orderNum are Strings, unlike the int ids of ResponseMergeFace and the
 * banner entries. Comparing or sorting by them is therefore textual unless the caller parses them.
 */
package com.valtara.faceapp.entity;

public class ResponseChangeFace {

    private String contentUrl;
    private String contentUrlI18n;
    private String id;
    private String orderNum;
    private String params;
    private String preImg;
    private String preImgI18n;
    /**
     * Stored as text; any ratio must be parsed by the caller.
     */
    private String proportion;
    /**
     * salesMode is a boolean flag, while salesModeDesc beside it is free text. Nothing here ties
     * the two together or supplies a default, unlike SourceMaterial.getSales_mode_desc, which
     * falls back to a fixed value.
     */
    private boolean salesMode;
    private String salesModeDesc;
    private String serverUrl;
    private String tag;
    private String title;
    private String titleI18n;
    /**
     * The bean property is vip: the getter is isVip() and the setter is setVip(boolean).
     */
    private boolean isVip;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getContentUrlI18n() {
        return contentUrlI18n;
    }

    public String getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getParams() {
        return params;
    }

    public String getPreImg() {
        return preImg;
    }

    public String getPreImgI18n() {
        return preImgI18n;
    }

    public String getProportion() {
        return proportion;
    }

    public String getSalesModeDesc() {
        return salesModeDesc;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleI18n() {
        return titleI18n;
    }

    public boolean isSalesMode() {
        return salesMode;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setContentUrlI18n(String contentUrlI18n) {
        this.contentUrlI18n = contentUrlI18n;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPreImg(String preImg) {
        this.preImg = preImg;
    }

    public void setPreImgI18n(String preImgI18n) {
        this.preImgI18n = preImgI18n;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setSalesMode(boolean salesMode) {
        this.salesMode = salesMode;
    }

    public void setSalesModeDesc(String salesModeDesc) {
        this.salesModeDesc = salesModeDesc;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleI18n(String titleI18n) {
        this.titleI18n = titleI18n;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
