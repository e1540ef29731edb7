/*
 * Holds the signed-in user's id, name and avatar image, plus the login type, union id and password
 * set through setters. It is Serializable, so it can be stored or passed as a whole object.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

/**
 * The logged-in user from user/login; the login fields are copied in from the login request.
 */
public class UserInfo implements Serializable {

    /**
     * id has no setter, so an object built in code keeps it null.
     */
    private String id;
    private String name;
    private String image;
    private String union_id;
    /**
     * The getters here do not return the password, union id or login type.
     */
    private String password;
    private String login_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
