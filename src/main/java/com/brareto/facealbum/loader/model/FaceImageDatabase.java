/*
 * Room database holding the face cache table and giving out its DAO.
 */
package com.brareto.facealbum.loader.model;

import androidx.room.RoomDatabase;

//已经识别过的人脸图片数据缓存
public abstract class FaceImageDatabase extends RoomDatabase {
    public abstract FaceImageDao faceImageDao();
}
