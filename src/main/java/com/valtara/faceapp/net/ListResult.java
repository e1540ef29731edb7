/*
 * Paged list response: items in list plus size and page counters, with snake_case JSON keys mapped
 * by SerializedName.
 */
package com.valtara.faceapp.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResult<T> extends BaseResult {
    public List<T> list;
    public int size;

    @SerializedName("page_index")
    public int pageIndex;

    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("total_page")
    public int totalPage;
}
