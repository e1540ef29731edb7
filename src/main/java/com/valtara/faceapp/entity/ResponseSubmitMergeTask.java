/*
 * Holds a job id and an estimated processing time stored as a float.
 */
package com.valtara.faceapp.entity;

public class ResponseSubmitMergeTask {
    public String jobId;
    public float estimatedProcessTime;
}
