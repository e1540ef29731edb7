/*
 * Serializable feed record with mostly public fields plus getters and setters. Two checks,
 * isAdvertising and isShow, each test a field against a fixed string value.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class FeedInfo implements Serializable {

    public String facelevelID;
    public String suserNO;
    public String getFaceId;
    public String mesgInfo;
    /**
     * sharetag is the only private field; all the others can also be read or written directly.
     */
    private String sharetag;
    public String ads;
    public String levect;
    /**
     * preview has no getter or setter and can be reached only as a public field.
     */
    public String preview;

    public String getAds() {
        return ads;
    }

    public String getFacelevelID() {
        return facelevelID;
    }

    public String getGetFaceId() {
        return getFaceId;
    }

    public String getLevect() {
        return levect;
    }

    public String getMesgInfo() {
        return mesgInfo;
    }

    public String getSharetag() {
        return sharetag;
    }

    public String getSuserNO() {
        return suserNO;
    }

    public boolean isAdvertising() {//是否是广告
        // Matches the literal "23000" exactly; null or any other value, including " 23000", gives
        // false.
        if ("23000".equals(getFaceId)) {
            return true;
        }
        return false;
    }

    public boolean isShow() {//是否展示此条feed
        // Only "1" returns true; null, "0" or "true" all return false.
        if ("1".equals(ads)) {
            return true;
        }else{
            return  false;
        }
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public void setFacelevelID(String facelevelID) {
        this.facelevelID = facelevelID;
    }

    public void setGetFaceId(String getFaceId) {
        this.getFaceId = getFaceId;
    }

    public void setLevect(String levect) {
        this.levect = levect;
    }

    public void setMesgInfo(String mesgInfo) {
        this.mesgInfo = mesgInfo;
    }

    public void setSharetag(String sharetag) {
        this.sharetag = sharetag;
    }

    public void setSuserNO(String suserNO) {
        this.suserNO = suserNO;
    }
}
