package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

/**
 * face/getResult: the code tells the task state (30001 to 30004), url the result image.
 */
public class PicChangeResult extends BaseResult {
    public String url;
}
