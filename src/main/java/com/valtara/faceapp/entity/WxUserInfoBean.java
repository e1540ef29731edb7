/*
 * Serializable set of public string fields for a user profile, with an errcode and the same
 * CODE_NEED_AUTH value as the token bean.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class WxUserInfoBean implements Serializable {
    public static final String CODE_NEED_AUTH = "40029";

    public String city;
    public String openid;
    public String sex;
    public String headimgurl;
    public String nickname;
    public String province;
    public String unionid;
    public String errcode;
}
