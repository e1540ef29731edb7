package com.valtara.faceapp.entity;

/**
 * Pairs an int resource id with a text. Neither value is checked.
 */
public class MemberBanner {

    int ResId;
    String str;

    public MemberBanner(int resId, String str) {
        this.ResId = resId;
        this.str = str;
    }

    public int getResId() {
        return ResId;
    }

    public String getStr() {
        return str;
    }

    public void setResId(int resId) {
        this.ResId = resId;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
