/*
 * Stores and reads Trouble records, each a facilityId plus a list of description strings, in the
 * Trouble table. The constructor builds one INSERT OR REPLACE adapter whose binder flattens the
 * description list through TroubleConverters, and insert runs that adapter inside a transaction.
 * Both queries share the same read path: look up column positions by name, read facilityId
 * directly, turn the desc text back into a list, then close the cursor and release the pooled
 * query.
 */
package com.zenlerio.reliancesmartfire.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlerio.reliancesmartfire.data.typeconverty.TroubleConverters;
import com.zenlerio.reliancesmartfire.model.Trouble;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TroubleDao_Impl implements TroubleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Trouble> __insertionAdapterOfTrouble;

  // The same converter instance flattens desc on insert and rebuilds it on both reads.
  private final TroubleConverters __troubleConverters = new TroubleConverters();

  public TroubleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrouble = new EntityInsertionAdapter<Trouble>(__db) {
      @Override
      public String createQuery() {
        // A Trouble that clashes with an existing row on a key or unique constraint replaces that
        // row instead of failing, so its old description list is not merged.
        return "INSERT OR REPLACE INTO `Trouble`(`facilityId`,`desc`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trouble value) {
        if (value.getFacilityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFacilityId());
        }
        final String _tmp;
        // The whole description list is stored as a single text value in column 2. A null result
        // from the converter binds NULL.
        _tmp = __troubleConverters.objectToString(value.getDesc());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(final Trouble trouble) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs in its own transaction. An exception before setTransactionSuccessful
      // leaves the transaction unmarked, so endTransaction rolls the insert back.
      __insertionAdapterOfTrouble.insert(trouble);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Trouble> getTroubles() {
    final String _sql = "select *from trouble";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      // The list is sized from the row count. It is empty, not null, when the table has no rows.
      final List<Trouble> _result = new ArrayList<Trouble>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Trouble _item;
        final String _tmpFacilityId;
        _tmpFacilityId = _cursor.getString(_cursorIndexOfFacilityId);
        final List<String> _tmpDesc;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDesc);
        // A NULL desc column is handed to the converter as null, and the converter alone decides
        // the resulting list.
        _tmpDesc = __troubleConverters.stringToObject(_tmp);
        _item = new Trouble(_tmpFacilityId,_tmpDesc);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Trouble getTrouble(final String facId) {
    // There is no LIMIT, but only the first row is read below, so extra matches are ignored. A
    // null facId binds NULL and matches nothing.
    final String _sql = "select *from trouble where facilityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (facId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfFacilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "facilityId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final Trouble _result;
      // An empty cursor yields a null return rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpFacilityId;
        _tmpFacilityId = _cursor.getString(_cursorIndexOfFacilityId);
        final List<String> _tmpDesc;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDesc);
        _tmpDesc = __troubleConverters.stringToObject(_tmp);
        _result = new Trouble(_tmpFacilityId,_tmpDesc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
