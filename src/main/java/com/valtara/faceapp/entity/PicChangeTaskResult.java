package com.valtara.faceapp.entity;

import com.valtara.faceapp.net.BaseResult;

/**
 * face/submitTask: info holds the id of the submitted task.
 */
public class PicChangeTaskResult extends BaseResult {
    public Task info;

    public static class Task {
        public String id;
    }
}
