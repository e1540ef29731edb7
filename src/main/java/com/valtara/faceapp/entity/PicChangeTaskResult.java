package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

/**
 * face/submitTask: the id of the submitted task.
 */
public class PicChangeTaskResult extends BaseResult {
    public String id;
}
