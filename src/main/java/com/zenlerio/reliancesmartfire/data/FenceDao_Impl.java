/*
 * Persists location fences in the Room table fences, one row per contract_uuid with longitude,
 * latitude, radius and an optional time. The constructor prepares two adapters: one for INSERT OR
 * REPLACE and one for DELETE keyed on contract_uuid. insert and delete each wrap their adapter in
 * a separate transaction. Three readers map rows back into LocationFence objects: getAll returns
 * every row, query returns the first row for one contract_uuid, and latest returns the row with
 * the greatest time. All methods share only the database handle, so call order does not matter.
 */
package com.zenlerio.reliancesmartfire.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlerio.reliancesmartfire.model.LocationFence;

import java.util.ArrayList;
import java.util.List;

public final class FenceDao_Impl implements FenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationFence> __insertionAdapterOfLocationFence;

  private final EntityDeletionOrUpdateAdapter<LocationFence> __deletionAdapterOfLocationFence;

  public FenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes all five columns. A row that conflicts with an existing key is replaced rather than
    // rejected, so inserting a fence again for the same contract can overwrite it.
    this.__insertionAdapterOfLocationFence = new EntityInsertionAdapter<LocationFence>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fences`(`contract_uuid`,`longitude`,`latitude`,`radius`,`time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationFence value) {
        if (value.getProjectId() == null) {
          stmt.bindNull(1);
        } else {
          // The project id is written to the contract_uuid column, and the readers map that column
          // back into the project id.
          stmt.bindString(1, value.getProjectId());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLongitude());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatitude());
        }
        // Radius is always bound, with the int widened to long. Time is a nullable Long, so it is
        // null-checked before the unboxing bindLong call, which would otherwise throw.
        stmt.bindLong(4, value.getRadius());
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTime());
        }
      }
    };
    // The delete matches only on contract_uuid, so the other fields of the passed fence are
    // ignored. A null project id binds NULL, and since = NULL matches no row, nothing is deleted.
    this.__deletionAdapterOfLocationFence = new EntityDeletionOrUpdateAdapter<LocationFence>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fences` WHERE `contract_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationFence value) {
        if (value.getProjectId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProjectId());
        }
      }
    };
  }

  @Override
  public void insert(final LocationFence pFence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Begin, mark successful, then end in the finally block. If binding or execution throws,
      // setTransactionSuccessful is skipped and the insert is rolled back.
      __insertionAdapterOfLocationFence.insert(pFence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocationFence pFence) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it removed, and that count is discarded here. Deleting a
      // fence that is not stored is therefore silently a no-op.
      __deletionAdapterOfLocationFence.handle(pFence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationFence> getAll() {
    final String _sql = "select *from fences ";
    // This is a pooled query with no arguments. The finally block closes the cursor and returns
    // the query to the pool even if getColumnIndexOrThrow fails on a missing column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Returns an empty list, never null, when the table has no rows.
      final List<LocationFence> _result = new ArrayList<LocationFence>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationFence _item;
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final Long _tmpTime;
        // The isNull check keeps a NULL time as a null Long. Reading it with getLong would instead
        // yield a number.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item = new LocationFence(_tmpProjectId,_tmpLongitude,_tmpLatitude,_tmpRadius,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationFence query(final String contractUUID) {
    final String _sql = "select *from fences where contract_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contractUUID binds SQL NULL. Because contract_uuid = NULL is never true, the call
    // then returns null.
    if (contractUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LocationFence _result;
      // Only the first matching row is read. If several rows somehow share the id, the others are
      // ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result = new LocationFence(_tmpProjectId,_tmpLongitude,_tmpLatitude,_tmpRadius,_tmpTime);
      } else {
        // Null here means no fence is stored for that contract.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationFence latest() {
    // LIMIT 0,1 means skip zero rows and take one. With stored times 100, 300 and 200, the row
    // with 300 is returned. In SQLite, NULL sorts below any value, so a row with a NULL time is
    // chosen only when every time is NULL.
    final String _sql = "select *from fences  order by time desc limit 0,1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LocationFence _result;
      if (_cursor.moveToFirst()) {
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result = new LocationFence(_tmpProjectId,_tmpLongitude,_tmpLatitude,_tmpRadius,_tmpTime);
      } else {
        // When the table is empty, the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
