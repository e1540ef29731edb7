/*
 * Serializable record of thirteen String fields for one charge entry, each with a plain getter and
 * setter and no validation. The getters and setters are listed alphabetically, not in field order.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class ChargeHistory implements Serializable {

    /**
     * amount, price and amount_before are Strings, so any arithmetic needs parsing by the caller,
     * which must also handle null and non-numeric values. For example, Integer.parseInt on "12.50"
     * throws.
     */
    private String amount;
    private String cash_account_id;
    /**
     * type and consume_type are separate String fields, and nothing here ties one to the other.
     */
    private String type;
    private String price;
    private String amount_before;
    private String order_no;
    private String user_id;
    private String consume_type;
    /**
     * ex_info is stored as one opaque String; any structure inside it is left to the reader.
     */
    private String ex_info;
    private String note;
    private String id;
    /**
     * Times are raw Strings with no format enforced.
     */
    private String create_time;
    private String update_time;

    public String getAmount() {
        return amount;
    }

    public String getAmount_before() {
        return amount_before;
    }

    public String getCash_account_id() {
        return cash_account_id;
    }

    public String getConsume_type() {
        return consume_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEx_info() {
        return ex_info;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_before(String amount_before) {
        this.amount_before = amount_before;
    }

    public void setCash_account_id(String cash_account_id) {
        this.cash_account_id = cash_account_id;
    }

    public void setConsume_type(String consume_type) {
        this.consume_type = consume_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEx_info(String ex_info) {
        this.ex_info = ex_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
