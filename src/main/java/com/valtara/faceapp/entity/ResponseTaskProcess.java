/*
 * Holds a job's state: a boolean status and a jobStatus string, plus nested output and error
 * objects. Each nested object stays null unless something fills it. The output keeps the video
 * URL, hash, duration, size, frame rate and frame count, and the error keeps a code and a message.
 */
package com.valtara.faceapp.entity;

public class ResponseTaskProcess {
    public boolean status;
    public String jobStatus;
    public VideoFaceFusionOutput videoFaceFusionOutput;
    public Error error;

    public static class Error {
        public String code;
        public String message;
    }

    public static class VideoFaceFusionOutput {
        public String videoUrl;
        public String videoMD5;
        public float durationInSec;
        public int width;
        public int height;
        public float fPS;
        public int frame;
    }
}
