/*
 * Holds one source material record as strings named after snake_case keys, and extends BaseResult.
 * Two getters convert the stored value instead of passing it through. getIs_vip turns the stored
 * text into a boolean, and getSales_mode_desc substitutes DEFAULT_PRICE when the value is null.
 * Every other getter returns its field exactly as stored.
 */
package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

public class SourceMaterial extends BaseResult {

    /**
     * Fallback that getSales_mode_desc returns when sales_mode_desc is null; an empty string is
     * not replaced.
     */
    private static final String DEFAULT_PRICE = "20";

    private String content_url;
    private String create_time;
    private String id;
    private String order_num;
    private String params;
    private String pre_img;
    private String tag;
    private String title;
    private String update_time;
    private String is_vip;
    private String sales_mode_desc;

    public String getContent_url() {
        return content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    /**
     * True only for the exact text "1"; null, "0", "true" and " 1" all give false. The setter
     * takes the raw string, so the getter and the setter use different types.
     */
    public boolean getIs_vip() {
        return "1".equals(is_vip);
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getParams() {
        return params;
    }

    public String getPre_img() {
        return pre_img;
    }

    /**
     * For example, null gives "20", "" gives "", and "35" gives "35".
     */
    public String getSales_mode_desc() {
        if (sales_mode_desc == null) {
            return DEFAULT_PRICE;
        }
        return sales_mode_desc;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_time() {
        return update_time;
    }


    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPre_img(String pre_img) {
        this.pre_img = pre_img;
    }

    public void setSales_mode_desc(String sales_mode_desc) {
        this.sales_mode_desc = sales_mode_desc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
