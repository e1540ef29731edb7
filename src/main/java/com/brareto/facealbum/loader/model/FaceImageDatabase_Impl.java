/*
 * Concrete Room database for the face cache. It builds the SQLite open helper, creates and
 * validates the single FaceImage table, and gives out one shared DAO. The helper's delegate
 * creates the table in a new database file and drops it on a destructive migration. On open, it
 * stores the connection and starts invalidation tracking before any registered callbacks run.
 * Schema validation compares the expected columns with the table in the file, and a mismatch is
 * reported with both layouts instead of being used.
 */
package com.brareto.facealbum.loader.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaceImageDatabase_Impl extends FaceImageDatabase {
  // volatile, so the double-checked lock in faceImageDao hands other threads a fully built DAO.
  private volatile FaceImageDao _faceImageDao;

  @Override
  public FaceImageDao faceImageDao() {
    // Fast path without a lock; the second null check inside synchronized stops two threads from
    // each creating a DAO.
    if (_faceImageDao != null) {
      return _faceImageDao;
    } else {
      synchronized(this) {
        if(_faceImageDao == null) {
          _faceImageDao = new FaceImageDao_Impl(this);
        }
        return _faceImageDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The delete blocks, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FaceImage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim the freed space.
      // VACUUM is skipped while an outer transaction is still open, since SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTablesMap = new HashMap<String, Set<String>>(0);
    // Only the FaceImage table is tracked; the maps for views and shadow tables are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTablesMap, "FaceImage");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1, which the open helper checks against the database
    // file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // path is the primary key and NOT NULL, while md5 may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FaceImage` (`isFace` INTEGER NOT NULL, `md5` TEXT, `path` TEXT NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f71d9fc71a4e8463191e1e189712ffe9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FaceImage`");
        // Registered callbacks learn through onDestructiveMigration that the cached data was
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored before the invalidation tracker and the callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text sync triggers are dropped before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFaceImage = new HashMap<String, TableInfo.Column>(3);
        // The flags match the CREATE TABLE: isFace and path are not null, path sits at primary key
        // position 1, and no column has a default.
        _columnsFaceImage.put("isFace", new TableInfo.Column("isFace", "INTEGER", true, 0, null, 1));
        _columnsFaceImage.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        _columnsFaceImage.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFaceImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFaceImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFaceImage = new TableInfo("FaceImage", _columnsFaceImage, _foreignKeysFaceImage, _indicesFaceImage);
        final TableInfo _existingFaceImage = TableInfo.read(_db, "FaceImage");
        // Any difference, such as a missing column or a changed primary key, fails validation, and
        // the message shows both the expected and the found layout.
        if (! _infoFaceImage.equals(_existingFaceImage)) {
          return new RoomOpenHelper.ValidationResult(false, "FaceImage(com.brareto.facealbum.loader.model.FaceImage).\n"
                  + " Expected:\n" + _infoFaceImage + "\n"
                  + " Found:\n" + _existingFaceImage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f71d9fc71a4e8463191e1e189712ffe9", "1b623e21bd8a9e15b37fc3c754db99ca");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory taken from the configuration builds the actual helper, which calls _openCallback
    // when the database is created, opened or upgraded.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
