/*
 * Serializable function entry holding an id, a name, a cover, a type string, an action string and
 * a selection flag. isOneImg classifies the entry by its action string.
 */
package com.valtara.faceapp.entity;

import java.io.Serializable;

public class CropPictureItemBean implements Serializable {

    private String param_type;
    /**
     * param_action is the only field that isOneImg reads.
     */
    private String param_action;
    private String name;
    private String id;
    private String image_cover;
    /**
     * Set explicitly to false, so a new entry stays unselected until setSelect(true) is called.
     */
    private boolean isSelect=false;

    public String getId() {
        return id;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public String getName() {
        return name;
    }

    public String getParam_action() {
        return param_action;
    }

    public String getParam_type() {
        return param_type;
    }

    public boolean isOneImg(){
        // Exact, case-sensitive match against nine action names. Calling equals on the literal
        // makes a null param_action return false. Example: "SegmentSky" gives true, while
        // "segmentsky" or "SegmentFace" gives false.
        if("SegmentCommonImage".equals(param_action)||"SegmentCommodity".equals(param_action)
                ||"SegmentBody".equals(param_action)||"SegmentHDBody".equals(param_action)
                ||"SegmentAnimal".equals(param_action)||"SegmentSky".equals(param_action)
                ||"SegmentFood".equals(param_action)||"SegmentScene".equals(param_action)
                ||"SegmentLogo".equals(param_action)){
            return true;
        }
        return false;
    }

    public boolean isSelect() {
        return isSelect;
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

    public void setParam_action(String param_action) {
        this.param_action = param_action;
    }

    public void setParam_type(String param_type) {
        this.param_type = param_type;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
