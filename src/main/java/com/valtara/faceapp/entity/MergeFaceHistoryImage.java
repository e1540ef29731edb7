/*
 * Holds a single public image path string, null until assigned.
 */
package com.valtara.faceapp.entity;

public class MergeFaceHistoryImage {
    public String imagePath;
}
