/*
 * Pairs a title with an Android View. Both fields are public, and they can be set directly or
 * through the two-argument constructor.
 */
package com.valtara.faceapp.entity;

import android.view.View;

import java.io.Serializable;

public class PageItem implements Serializable {
    public String title;
    public View view;


    public PageItem() {
    }

    public PageItem(String title, View view) {
        this.title = title;
        this.view = view;
    }
}
