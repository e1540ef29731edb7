package com.valtara.faceapp.entity;

/**
 * A material tag from material/faceTagList.
 */
public class SourceCategory {
    public String id;
    public String name;
}
