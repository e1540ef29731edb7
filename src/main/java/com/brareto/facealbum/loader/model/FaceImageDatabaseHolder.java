package com.brareto.facealbum.loader.model;

import androidx.room.Room;

import com.brareto.utils_standard.util.AppUtils;

/**
 * The one face cache database of the app, opened on first use.
 */
public class FaceImageDatabaseHolder {
    private static volatile FaceImageDatabase database;

    public static FaceImageDatabase get() {
        if (database == null) {
            synchronized (FaceImageDatabaseHolder.class) {
                if (database == null) {
                    database = Room.databaseBuilder(AppUtils.getApp(), FaceImageDatabase.class, "face_image.db").build();
                }
            }
        }
        return database;
    }
}
