/*
 * Serializable account pairing a user id String with an int amount that reads 0 until it is set.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class GoldAccount implements Serializable {

    /**
     * Unlike the String amounts in the other records, this amount is an int.
     */
    private int amount;
    private String user_id;

    public int getAmount() {
        return amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
