/*
 * One cache row: an image's path, its file md5 and whether faces were found.
 */
package com.brareto.facealbum.loader.model;

import java.io.Serializable;

//保存图片是否有人脸
public class FaceImage implements Serializable {
    public boolean isFace;

    public String md5;

    public String path = "";
}
