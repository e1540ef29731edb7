/*
 * Holds one membership package as server fields plus the local order_id and select state. It is
 * Serializable, so a whole object can be put into intent extras or bundles.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

/**
 * A membership package from pay/orderItems, or built from a store product. select is local list
 * state; order_id is set once an order is created.
 */
public class MemberMessage implements Serializable {

    private String id;
    private String product_id;
    /**
     * Price is kept as the text received, not parsed into a number.
     */
    private String price;
    private String title;
    private String desc;
    /**
     * type and day_num have no setters in this class, so an object built through the setters keeps
     * null and 0 in them.
     */
    private String type;
    private int day_num;
    private String order_id;
    /**
     * Whether this package is the one marked in the list; it starts as false and is changed only
     * through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public int getDay_num() {
        return day_num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
