/*
 * Concrete Room database for NetDatabase with two tables, LinkETag and FileMd5, each keyed by a
 * TEXT primary key. createOpenHelper wires a schema-version-1 delegate that creates, drops,
 * validates and opens the tables and forwards lifecycle events to registered callbacks, while
 * createInvalidationTracker watches the same two tables. Each DAO is created on first request
 * under double-checked locking and then shared. clearAllTables empties both tables in one
 * transaction, then checkpoints the WAL and, when no transaction is open, vacuums.
 */
package com.brareto.network.model;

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

public final class NetDatabase_Impl extends NetDatabase {
  /**
   * Volatile so a DAO published inside the synchronized block is seen fully built by threads
   * taking the unlocked fast path.
   */
  private volatile LinkETagDao _linkETagDao;

  private volatile FileMd5Dao _fileMd5Dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, the version the open helper compares with the
    // database file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Both tables share one shape, a NOT NULL TEXT primary key plus a nullable TEXT column,
        // matching the checks in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LinkETag` (`link` TEXT NOT NULL, `etag` TEXT, PRIMARY KEY(`link`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileMd5` (`filePath` TEXT NOT NULL, `md5` TEXT, PRIMARY KEY(`filePath`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string that is passed to RoomOpenHelper below; INSERT OR
        // REPLACE keeps a single row under the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4057b1fd016055b42472998415d49f54')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops both tables first, then calls onDestructiveMigration on every registered callback.
        _db.execSQL("DROP TABLE IF EXISTS `LinkETag`");
        _db.execSQL("DROP TABLE IF EXISTS `FileMd5`");
        // Guarded because the callback list may be null.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Stores the open database, then starts invalidation tracking, then calls onOpen on every
        // callback, in that order.
        mDatabase = _db;
        NetDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null, primary key position, default and origin:
        // link is NOT NULL and the first key column, while etag is nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsLinkETag = new HashMap<String, TableInfo.Column>(2);
        _columnsLinkETag.put("link", new TableInfo.Column("link", "TEXT", true, 1, null, 1));
        _columnsLinkETag.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkETag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkETag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkETag = new TableInfo("LinkETag", _columnsLinkETag, _foreignKeysLinkETag, _indicesLinkETag);
        final TableInfo _existingLinkETag = TableInfo.read(_db, "LinkETag");
        // The first mismatching table ends validation with a message holding the expected and
        // found layouts; LinkETag is checked before FileMd5, so only one mismatch is reported.
        if (! _infoLinkETag.equals(_existingLinkETag)) {
          return new RoomOpenHelper.ValidationResult(false, "LinkETag(com.brareto.network.model.LinkETag).\n"
                  + " Expected:\n" + _infoLinkETag + "\n"
                  + " Found:\n" + _existingLinkETag);
        }
        final HashMap<String, TableInfo.Column> _columnsFileMd5 = new HashMap<String, TableInfo.Column>(2);
        _columnsFileMd5.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
        _columnsFileMd5.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileMd5 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileMd5 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileMd5 = new TableInfo("FileMd5", _columnsFileMd5, _foreignKeysFileMd5, _indicesFileMd5);
        final TableInfo _existingFileMd5 = TableInfo.read(_db, "FileMd5");
        if (! _infoFileMd5.equals(_existingFileMd5)) {
          return new RoomOpenHelper.ValidationResult(false, "FileMd5(com.brareto.network.model.FileMd5).\n"
                  + " Expected:\n" + _infoFileMd5 + "\n"
                  + " Found:\n" + _existingFileMd5);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4057b1fd016055b42472998415d49f54", "1155318c73035215add5dc7cc01feeb6");
    // Wraps the delegate in an open-helper configuration using the caller's context and file name,
    // then lets the configured factory build the helper that Room opens the database through.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the tracker observes exactly the two named tables for
    // change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LinkETag","FileMd5");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless the database was built to allow them, since the deletes and
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LinkETag`");
      _db.execSQL("DELETE FROM `FileMd5`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the full WAL checkpoint writes pending pages to the main
      // file, and VACUUM, which SQLite refuses inside a transaction, runs only when none is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

 

  /**
   * The unlocked read serves the common case, and the recheck under the lock keeps two racing
   * threads from building two DAOs.
   */
  @Override
  public LinkETagDao linkETagDao() {
    if (_linkETagDao != null) {
      return _linkETagDao;
    } else {
      synchronized(this) {
        if(_linkETagDao == null) {
          _linkETagDao = new LinkETagDaoImpl(this);
        }
        return _linkETagDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as linkETagDao, for FileMd5DaoImpl.
   */
  @Override
  public FileMd5Dao fileMd5Dao() {
    if (_fileMd5Dao != null) {
      return _fileMd5Dao;
    } else {
      synchronized(this) {
        if(_fileMd5Dao == null) {
          _fileMd5Dao = new FileMd5DaoImpl(this);
        }
        return _fileMd5Dao;
      }
    }
  }
}
