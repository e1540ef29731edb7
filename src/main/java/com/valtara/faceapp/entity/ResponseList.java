/*
 * Holds one page of results: the total count, the page number, the page size and the items.
 */
package com.valtara.faceapp.entity;

import java.util.List;

public class ResponseList<T> {
    public int total;
    public int pageNum;
    public int pageSize;
    public List<T> list;
}
