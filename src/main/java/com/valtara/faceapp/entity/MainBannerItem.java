/*
 * Holds one banner group and the list of entries shown in it, as plain mutable data with one
 * getter and setter per field and no logic of its own. A MainBannerItem owns a list of nested
 * VcoreBannerNews objects, and each entry carries its own id, order number, image and link strings
 * and flags. No field is initialised, so the list and every string are null until a setter runs,
 * and the ints and booleans start at 0 and false. Callers must check the list for null before
 * iterating it.
 */
package com.valtara.faceapp.entity;

import java.util.List;

public class MainBannerItem {

    private int id;
    private String name;
    private String nameI18n;
    private int orderNum;
    /**
     * Bean-style accessors name this property single: the getter is isSingle() and the setter is
     * setSingle(boolean), not setIsSingle.
     */
    private boolean isSingle;
    /**
     * Kept as a String here, while each nested entry holds its own type as an int, so the two
     * cannot be compared directly.
     */
    private String type;
    /**
     * The getter and setter below return and store this reference as is, so a caller that changes
     * the list also changes this item's entries. Nothing here sorts the list by orderNum; any
     * ordering is left to the caller.
     */
    private List<VcoreBannerNews> vcoreBannerNews;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameI18n() {
        return nameI18n;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getType() {
        return type;
    }

    public List<VcoreBannerNews> getVcoreBannerNews() {
        return vcoreBannerNews;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameI18n(String nameI18n) {
        this.nameI18n = nameI18n;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVcoreBannerNews(List<VcoreBannerNews> vcoreBannerNews) {
        this.vcoreBannerNews = vcoreBannerNews;
    }

    /**
     * Static nested class, so entries can be built without an enclosing MainBannerItem. Each entry
     * holds one item's display, link and access data.
     */
    public static class VcoreBannerNews {
        private int activityId;
        private String ageLevel;
        private String contentUrl;
        private String contentUrlI18n;
        private int id;
        private String linkUrl;
        private int orderNum;
        private String params;
        private String preImg;
        private String preImgI18n;
        private String proportion;
        private String reserved;
        private String serverUrl;
        /**
         * Despite its name this is a boolean, read through isShowType() and written through
         * setShowType(boolean).
         */
        private boolean showType;
        /**
         * Height and width are stored as text, not numbers. Any use as dimensions needs parsing by
         * the caller, which throws on empty or non-numeric text.
         */
        private String sizeH;
        private String sizeW;
        private String tag;
        private String title;
        private String titleI18n;
        private int type;
        /**
         * The bean property is vip: the getter is isVip() and the setter is setVip(boolean).
         * vipLevel below is a separate String, and nothing here keeps it consistent with this
         * flag.
         */
        private boolean isVip;
        private String vipLevel;

        public int getActivityId() {
            return activityId;
        }

        public String getAgeLevel() {
            return ageLevel;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getContentUrlI18n() {
            return contentUrlI18n;
        }

        public int getId() {
            return id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getOrderNum() {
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

        public String getReserved() {
            return reserved;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public String getSizeH() {
            return sizeH;
        }

        public String getSizeW() {
            return sizeW;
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

        public int getType() {
            return type;
        }

        public String getVipLevel() {
            return vipLevel;
        }

        public boolean isShowType() {
            return showType;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setAgeLevel(String ageLevel) {
            this.ageLevel = ageLevel;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setContentUrlI18n(String contentUrlI18n) {
            this.contentUrlI18n = contentUrlI18n;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setOrderNum(int orderNum) {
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

        public void setReserved(String reserved) {
            this.reserved = reserved;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public void setShowType(boolean showType) {
            this.showType = showType;
        }

        public void setSizeH(String sizeH) {
            this.sizeH = sizeH;
        }

        public void setSizeW(String sizeW) {
            this.sizeW = sizeW;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }
    }


}
