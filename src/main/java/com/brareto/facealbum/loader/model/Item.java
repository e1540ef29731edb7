/*
 * One media-store image, kept only as its content uri: the external images uri with the row's _ID
 * appended.
 */
package com.brareto.facealbum.loader.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One image of the media store.
 */
public class Item {
    public final Uri uri;

    private Item(long id) {
        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * Reads the cursor's current row, so the cursor must be positioned on one.
     */
    public static Item fromCursor(Cursor cursor) {
        return new Item(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
    }
}
