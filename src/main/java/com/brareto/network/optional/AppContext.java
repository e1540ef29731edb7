/*
 * Lazily opens the network library's Room database, brareto_network.db, once and hands out its
 * DAOs.
 */
package com.brareto.network.optional;

import androidx.room.Room;

import com.brareto.network.model.FileMd5Dao;
import com.brareto.network.model.LinkETagDao;
import com.brareto.network.model.NetDatabase;
import com.brareto.utils_standard.util.AppUtils;

/**
 * 网络库的数据库入口
 */
public class AppContext {

    /**
     * Volatile so the double-checked lock in getInstance never exposes a half-built instance.
     */
    private static volatile AppContext instance;

    private final NetDatabase database;

    /**
     * The database is built here, so the first getInstance call bears the cost of opening it.
     */
    private AppContext() {
        database = Room.databaseBuilder(AppUtils.getApp(), NetDatabase.class, "brareto_network.db").build();
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    public FileMd5Dao getFileMd5Dao() {
        return database.fileMd5Dao();
    }

    public LinkETagDao getEtagDao() {
        return database.linkETagDao();
    }
}
