/*
 * Serializable record of six String fields for a sales entry: id, icon URL, remaining count, sales
 * mode with its description, and title.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class FuncSalesModel implements Serializable {

    private String id;
    private String icon_url;
    /**
     * remain_count is a String, so comparing it with a number needs parsing. For example,
     * Integer.parseInt turns "3" into 3 but throws NumberFormatException on null.
     */
    private String remain_count;
    /**
     * sales_mode and sales_mode_desc are independent, and setting one does not update the other.
     */
    private String sales_mode;
    private String sales_mode_desc;
    private String title;

    public String getIcon_url() {
        return icon_url;
    }

    public String getId() {
        return id;
    }

    public String getRemain_count() {
        return remain_count;
    }

    public String getSales_mode() {
        return sales_mode;
    }

    public String getSales_mode_desc() {
        return sales_mode_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemain_count(String remain_count) {
        this.remain_count = remain_count;
    }

    public void setSales_mode(String sales_mode) {
        this.sales_mode = sales_mode;
    }

    public void setSales_mode_desc(String sales_mode_desc) {
        this.sales_mode_desc = sales_mode_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
