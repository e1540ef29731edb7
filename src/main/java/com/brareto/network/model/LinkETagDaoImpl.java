/*
 * Persists EtagRecord objects in the LinkETag table, keyed by link. The constructor builds an
 * insert adapter and an update adapter against the shared database; insert and update each run one
 * inside a transaction, and findByLink maps the first matching row into a new EtagRecord or
 * returns null.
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

public final class LinkETagDaoImpl implements LinkETagDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<EtagRecord> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<EtagRecord> updateAdapter;

  public LinkETagDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<EtagRecord>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert for a link that already has a row fail with a constraint error
        // instead of replacing it.
        return "INSERT OR ABORT INTO `LinkETag` (`link`,`etag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EtagRecord value) {
        // A null link binds SQL NULL, which the NOT NULL key column rejects.
        if (value.link == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.link);
        }
        if (value.etag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.etag);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<EtagRecord>(database) {
      @Override
      public String createQuery() {
        // WHERE uses the record's own link, so only etag effectively changes: {link "u", etag
        // "e2"} binds ("u", "e2", "u").
        return "UPDATE OR ABORT `LinkETag` SET `link` = ?,`etag` = ? WHERE `link` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EtagRecord value) {
        if (value.link == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.link);
        }
        if (value.etag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.etag);
        }
        if (value.link == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.link);
        }
      }
    };
  }

  @Override
  public void update(EtagRecord record) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The affected-row count is dropped, so updating a link with no row silently changes
      // nothing.
      updateAdapter.handle(record);
      database.setTransactionSuccessful();
    } finally {
      // Rolls back unless setTransactionSuccessful ran, for example when the statement threw.
      database.endTransaction();
    }
  }

  @Override
  public void insert(EtagRecord record) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public EtagRecord findByLink(String link) {
    // SQLite matches table names case-insensitively, so linketag reaches the LinkETag table;
    // "*from" parses as "* from".
    final String _sql = "select *from linketag where link=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    database.assertNotSuspendingTransaction();
    // Reads without copying the cursor and without a cancellation signal.
    final Cursor _cursorIndices = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "link");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "etag");
      final EtagRecord _result;
      // link is the primary key, so at most one row matches; no match returns null.
      if(_cursorIndices.moveToFirst()) {
        _result = new EtagRecord();
        final String _tmpLink;
        _tmpLink = _cursorIndices.getString(_cursorIndexOfLink);
        _result.link = _tmpLink;
        final String _tmpEtag;
        _tmpEtag = _cursorIndices.getString(_cursorIndexOfEtag);
        _result.etag = _tmpEtag;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to its pool.
      _cursorIndices.close();
      _statement.release();
    }
  }
}
