/*
 * Three constants naming where a flow began; only NORMAL carries a note.
 */
package com.valtara.faceapp.entity;

public enum FromType {
    NORMAL,//普通
    CROP_VIDEO,
    EDIT_VIDEO_SCRIBE;
}
