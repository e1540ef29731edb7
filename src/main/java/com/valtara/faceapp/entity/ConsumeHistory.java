/*
 * Serializable record of fourteen String fields for one consumption entry. It pairs the item (id,
 * type, title, amount) with its payment (order number, type, amount), plus times, a note and a
 * preview image URL. Nothing is validated or converted, and the getters and setters are listed
 * alphabetically.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class ConsumeHistory implements Serializable {

    private String id;
    /**
     * pay_order_no is a separate field from id, and no code here links the two.
     */
    private String pay_order_no;
    private String user_id;
    private String item_id;
    private String item_type;
    private String item_title;
    /**
     * item_amount and pay_amount are both Strings and are never compared or summed here. A caller
     * that does so must parse each one; for example, "9.9" needs Double.parseDouble and not
     * Integer.parseInt.
     */
    private String item_amount;
    private String pay_type;
    private String pay_amount;
    private String create_time;
    private String update_time;
    /**
     * Stays null unless set, so readers must allow for null.
     */
    private String expire_time;
    private String note;
    /**
     * Only a URL string is held; no image is loaded here.
     */
    private String pre_img_url;

    public String getCreate_time() {
        return create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getId() {
        return id;
    }

    public String getItem_amount() {
        return item_amount;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_title() {
        return item_title;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getNote() {
        return note;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getPay_order_no() {
        return pay_order_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPre_img_url() {
        return pre_img_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem_amount(String item_amount) {
        this.item_amount = item_amount;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_order_no(String pay_order_no) {
        this.pay_order_no = pay_order_no;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPre_img_url(String pre_img_url) {
        this.pre_img_url = pre_img_url;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
