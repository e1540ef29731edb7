package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

/**
 * face/getResult: the code tells the task state (30001 to 30004); once complete, info.img_url is
 * the result image.
 */
public class PicChangeResult extends BaseResult {
    public Image info;

    public static class Image {
        public String img_url;
    }
}
