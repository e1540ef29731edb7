/*
 * Abstract Room database exposing both DAOs; NetDatabase_Impl creates them lazily.
 */
package com.brareto.network.model;

import androidx.room.RoomDatabase;

/**
 * 网络数据库{@link RoomDatabase}
 */
public abstract class NetDatabase extends RoomDatabase {

    public abstract LinkETagDao linkETagDao();

    public abstract FileMd5Dao fileMd5Dao();
}
