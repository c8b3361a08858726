/*
 * Stores and lists AlarmMaker rows in a Room table holding an id, a name and a checked flag. The
 * constructor builds one insertion adapter tied to the given database. insert runs that adapter
 * inside its own transaction. getAll reads every row back into new AlarmMaker objects. The two
 * methods share only the database handle, so they can be called in any order.
 */
package com.zenlerio.reliancesmartfire.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlerio.reliancesmartfire.model.AlarmMaker;

import java.util.ArrayList;
import java.util.List;

public final class AlarmMakerDao_Impl implements AlarmMakerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AlarmMaker> __insertionAdapterOfAlarmMaker;

  public AlarmMakerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter holds the insert SQL for this database. INSERT OR REPLACE means a row that
    // collides with an existing key replaces it instead of failing.
    this.__insertionAdapterOfAlarmMaker = new EntityInsertionAdapter<AlarmMaker>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AlarmMaker`(`id`,`name`,`checked`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlarmMaker value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. getAll reads it
        // back with != 0, so a stored 5 would also read as true.
        final int _tmp = value.getChecked() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public void insert(final AlarmMaker pAlarmMaker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlarmMaker.insert(pAlarmMaker);
      // This line is reached only if the insert did not throw. Without it, endTransaction in the
      // finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AlarmMaker> getAll() {
    final String _sql = "select *from alarmmaker";
    // This is a pooled query with zero arguments. It must be released exactly once, which the
    // finally block does even when a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      // The list is sized to the row count so adding never grows it. An empty table yields an
      // empty list, not null.
      final List<AlarmMaker> _result = new ArrayList<AlarmMaker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlarmMaker _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        _item = new AlarmMaker(_tmpId,_tmpName,_tmpChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
