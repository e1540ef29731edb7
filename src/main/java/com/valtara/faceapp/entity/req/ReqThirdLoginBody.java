/*
 * Serializable body for a third-party login request, filled field by field through setters and
 * getters with no validation. login_type holds a string code taken from the LOGIN_TYPE_ constants,
 * which skip 4 and 5. Every field except password starts null and stays null unless its setter is
 * called.
 */
package com.valtara.faceapp.entity.req;

import java.io.Serializable;

public class ReqThirdLoginBody implements Serializable {
    /**
     * The codes are strings so they can be passed straight to setLogin_type.
     */
    public static final String LOGIN_TYPE_EMAIL = "1";
    public static final String LOGIN_TYPE_WECHAT = "2";
    public static final String LOGIN_TYPE_QQ = "3";
    public static final String LOGIN_TYPE_GOOGLE = "6";
    public static final String LOGIN_TYPE_FACEBOOK = "7";
    public static final String LOGIN_TYPE_ANDROID_ID = "8";

    private String image;
    private String gender;
    private String login_type;
    private String city;
    private String name;
    private String desc;
    /**
     * password starts with a fixed non-null value, so the body carries it even when setPassword is
     * never called.
     */
    private String password = "Oye";
    private String device_id;
    private String device_info;

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    /**
     * union_id, source_id and registrationID are declared next to their accessors rather than with
     * the other fields, and they start null like the rest.
     */
    private String union_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    private String source_id;


    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    private String registrationID;

    public String getImage() {
        return image;
    }

    public String getGender() {
        return gender;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPassword() {
        return password;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
