/*
 * Serializable holder of token fields, all public strings including the expiry, plus an errcode
 * that can be compared with CODE_NEED_AUTH.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class WxAcessTokenBean implements Serializable {
    
    public static final String CODE_NEED_AUTH = "40029";

    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String errcode;
}
