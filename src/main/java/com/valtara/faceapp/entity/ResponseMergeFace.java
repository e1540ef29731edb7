/*
 * Holds one merge-face template's id, title, video, preview image, params and VIP flag.
 */
package com.valtara.faceapp.entity;

public class ResponseMergeFace {
    public int id;
    public String title;
    public String videoUrl;
    public String preImg;

    public String params;
    public String serverUrl;
    public boolean isVip;
}
