/*
 * Generic wrapper that holds a list of items of type T in a public field.
 */
package com.valtara.faceapp.entity;

import java.util.List;

public class VcoreCFacePageInfo<T> {

    public List<T> list;
}
