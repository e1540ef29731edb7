/*
 * Serializable list entry with an id, a name, a cover image and a reserve string, plus func_list
 * of CropPictureItemBean entries, each of which has its own selection flag.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 抠图主页列表实体
 */
public class CropPictureBean implements Serializable {

    private String id;
    private String name;
    private String image_cover;
    private String reserve;
    /**
     * Serialization reaches into this list, so both its elements, which are Serializable, and the
     * list class itself must support it.
     */
    private List<CropPictureItemBean> func_list;

    public List<CropPictureItemBean> getFunc_list() {
        return func_list;
    }

    public String getId() {
        return id;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public String getName() {
        return name;
    }

    public String getReserve() {
        return reserve;
    }

    public void setFunc_list(List<CropPictureItemBean> func_list) {
        this.func_list = func_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    @Override
    public String toString() {
        // func_list prints each item through the default Object toString, because
        // CropPictureItemBean does not override it.
        return "CropPictureBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image_cover='" + image_cover + '\'' +
                ", reserve='" + reserve + '\'' +
                ", func_list=" + func_list +
                '}';
    }
}
