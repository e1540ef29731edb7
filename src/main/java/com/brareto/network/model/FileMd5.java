package com.brareto.network.model;

/**
 * 文件MD5
 */
public class FileMd5 {


    /**
     * 文件路径
     */
    public String filePath = "none";

    /**
     * 文件MD5
     */
    public String md5;


}
