/*
 * Persists FileMd5 objects in the FileMd5 table, keyed by filePath. The constructor builds three
 * statement adapters once against the shared database; insert, update and delete each run one
 * adapter inside a transaction, while findByFilePath runs a one-argument query and maps the first
 * row into a new FileMd5.
 */
package com.brareto.network.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FileMd5DaoImpl implements FileMd5Dao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<FileMd5> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<FileMd5> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<FileMd5> updateAdapter;

  public FileMd5DaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<FileMd5>(database) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT: a filePath that already has a row breaks the primary key, so SQLite
        // aborts the statement and the insert throws rather than overwriting.
        return "INSERT OR ABORT INTO `FileMd5` (`filePath`,`md5`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileMd5 value) {
        // Null fields bind SQL NULL; for filePath this violates the NOT NULL key column, while a
        // null md5 is stored as is.
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FileMd5>(database) {
      @Override
      public String createQuery() {
        // Matches on the key alone, so the object's md5 plays no part in deletion.
        return "DELETE FROM `FileMd5` WHERE `filePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileMd5 value) {
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FileMd5>(database) {
      @Override
      public String createQuery() {
        // The key sits in both SET and WHERE, so an update rewrites md5 of the row with that
        // filePath and never moves a row to a new key.
        return "UPDATE OR ABORT `FileMd5` SET `filePath` = ?,`md5` = ? WHERE `filePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileMd5 value) {
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
        // Parameter 3 repeats the key: {filePath "a", md5 "m"} binds ("a", "m", "a").
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
      }
    };
  }

  @Override
  public void delete(FileMd5 fileMd5) {
    // Room guard that rejects this blocking call inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the affected row count, which is dropped, so deleting or updating a path
      // with no row changes nothing and reports nothing.
      deletionAdapter.handle(fileMd5);
      database.setTransactionSuccessful();
    } finally {
      // Unless setTransactionSuccessful ran, ending the transaction rolls back, so a failing
      // statement leaves no partial write.
      database.endTransaction();
    }
  }

  @Override
  public void insert(FileMd5 fileMd5) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(fileMd5);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(FileMd5 fileMd5) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(fileMd5);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public FileMd5 findByFilePath(String filePath) {
    // SQLite reads "*from" as "* from", so every column is selected.
    final String _sql = "select *from FileMd5 where filePath=?";
    // The pooled statement must be released, which the finally block does after closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "filePath");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "md5");
      final FileMd5 _result;
      // filePath is the primary key, so at most one row matches; no match yields null.
      if(_cursorIndices.moveToFirst()) {
        _result = new FileMd5();
        final String _tmpFilePath;
        _tmpFilePath = _cursorIndices.getString(_cursorIndexOfFilePath);
        _result.filePath = _tmpFilePath;
        final String _tmpMd5;
        _tmpMd5 = _cursorIndices.getString(_cursorIndexOfMd5);
        _result.md5 = _tmpMd5;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursorIndices.close();
      _statement.release();
    }
  }
}
