package com.valtara.faceapp.entity;

import java.io.Serializable;

/**
 * QQ user info; ret is 0 on success, msg tells the error.
 */
public class QQUserInfoBean implements Serializable {
    public int ret;
    public String msg;
    public String nickname;
    public String gender;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
}
