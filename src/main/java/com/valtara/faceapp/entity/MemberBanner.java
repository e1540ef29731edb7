/*
 * Pairs an int resource id with a text label. The constructor sets both, and the setters can
 * replace either later; the fields are package-private.
 */
package com.valtara.faceapp.entity;

public class MemberBanner {

    int resId;
    String text;

    public MemberBanner(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
