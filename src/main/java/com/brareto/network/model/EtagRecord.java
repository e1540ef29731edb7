package com.brareto.network.model;

/**
 * 链接ETag
 */
public class EtagRecord {

    /**
     * 链接
     */
    public String link = "none";

    /**
     * ETag
     */
    public String etag;
}
