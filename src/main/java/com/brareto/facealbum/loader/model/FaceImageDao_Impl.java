/*
 * Implements the cache DAO on a Room database with prepared statements. insert and update each run
 * in their own transaction. If a statement throws, as a duplicate path does because path is the
 * primary key, setTransactionSuccessful is skipped and the transaction rolls back. findByPath runs
 * a query with one argument and maps its first row to a FaceImage, or returns null when no row
 * matches.
 */
package com.brareto.facealbum.loader.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaceImageDao_Impl implements FaceImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FaceImage> __insertionAdapterOfFaceImage;

  private final EntityDeletionOrUpdateAdapter<FaceImage> __updateAdapterOfFaceImage;

  public FaceImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding slots follow the column order in createQuery: slot 1 is isFace as 1 or 0, slot 2 is
    // md5, slot 3 is path. A null string binds SQL NULL.
    this.__insertionAdapterOfFaceImage = new EntityInsertionAdapter<FaceImage>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FaceImage value) {
        stmt.bindLong(1, value.isFace ? 1 : 0);
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a second insert of the same path fail with a constraint error, which the
        // detect task catches.
        return "INSERT OR ABORT INTO `FaceImage` (`isFace`,`md5`,`path`) VALUES (?,?,?)";
      }
    };
    this.__updateAdapterOfFaceImage = new EntityDeletionOrUpdateAdapter<FaceImage>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, FaceImage value) {
        stmt.bindLong(1, value.isFace ? 1 : 0);
        if (value.md5 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.md5);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        // Slot 4 is the WHERE key. It reuses path, so a row is matched by its own path and its
        // path is rewritten to the same value.
        if (value.path == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.path);
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FaceImage` SET `isFace` = ?,`md5` = ?,`path` = ? WHERE `path` = ?";
      }
    };
  }

  @Override
  public void insert(FaceImage item) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFaceImage.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; when the insert throws, that
      // step is skipped and the transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(FaceImage item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE; if no row has this path, zero rows change.
      __updateAdapterOfFaceImage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FaceImage findByPath(String path) {
    final String _sql = "select *from faceimage where path=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIsFace = CursorUtil.getColumnIndexOrThrow(_cursor, "isFace");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final FaceImage _result;
      // path is the primary key, so at most one row can match; only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new FaceImage();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFace);
        // isFace is stored as an integer, and any nonzero value reads as true.
        _result.isFace = _tmp != 0;
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
        _result.path = _cursor.getString(_cursorIndexOfPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
