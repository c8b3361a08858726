/*
 * Records fence events in the Room table fence_event, storing worker id, contract_uuid, event,
 * time and worker name, all as strings. The constructor builds an INSERT OR REPLACE adapter and a
 * DELETE adapter that matches rows by their time column. insert and delete each run in a separate
 * transaction. getAll returns every event, and query returns the events of one contract_uuid; both
 * map rows back into LocationFenceEvent objects the same way. The database handle is the only
 * shared state.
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

import com.zenlerio.reliancesmartfire.model.LocationFenceEvent;

import java.util.ArrayList;
import java.util.List;

public final class FenceEventDao_Impl implements FenceEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationFenceEvent> __insertionAdapterOfLocationFenceEvent;

  private final EntityDeletionOrUpdateAdapter<LocationFenceEvent> __deletionAdapterOfLocationFenceEvent;

  public FenceEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each of the five values is null-checked and bound as a string or as NULL. A conflicting row
    // is replaced instead of causing a failure.
    this.__insertionAdapterOfLocationFenceEvent = new EntityInsertionAdapter<LocationFenceEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fence_event`(`workerId`,`contract_uuid`,`event`,`time`,`workerName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationFenceEvent value) {
        if (value.getWorkerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWorkerId());
        }
        if (value.getProjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectId());
        }
        if (value.getEvent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEvent());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          // Time is kept as text, so the readers and the delete compare it as a string and not as
          // a number.
          stmt.bindString(4, value.getTime());
        }
        if (value.getWorkerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWorkerName());
        }
      }
    };
    // Rows are removed by time alone. Every stored event whose time string equals the passed one
    // is deleted, whatever its worker or contract. For example, two events by different workers
    // both stamped with the same time would both be deleted. A null time binds NULL and deletes
    // nothing.
    this.__deletionAdapterOfLocationFenceEvent = new EntityDeletionOrUpdateAdapter<LocationFenceEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fence_event` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationFenceEvent value) {
        if (value.getTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTime());
        }
      }
    };
  }

  @Override
  public void insert(final LocationFenceEvent pEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfLocationFenceEvent.insert(pEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocationFenceEvent pEvent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of rows removed is discarded, so a time that matches no row is not reported.
      __deletionAdapterOfLocationFenceEvent.handle(pEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationFenceEvent> getAll() {
    final String _sql = "select *from fence_event  ";
    // This is a pooled query with no arguments. Closing the cursor and releasing the statement in
    // the finally block happen even when a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
      // The list is presized to the row count, and an empty table gives an empty list.
      final List<LocationFenceEvent> _result = new ArrayList<LocationFenceEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationFenceEvent _item;
        final String _tmpWorkerId;
        _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpWorkerName;
        _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
        _item = new LocationFenceEvent(_tmpWorkerId,_tmpProjectId,_tmpEvent,_tmpTime,_tmpWorkerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocationFenceEvent> query(final String contractUUID) {
    final String _sql = "select *from fence_event where contract_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contractUUID binds SQL NULL, which equals nothing, so the method then returns an
    // empty list.
    if (contractUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfWorkerId = CursorUtil.getColumnIndexOrThrow(_cursor, "workerId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWorkerName = CursorUtil.getColumnIndexOrThrow(_cursor, "workerName");
      final List<LocationFenceEvent> _result = new ArrayList<LocationFenceEvent>(_cursor.getCount());
      // Rows are returned in whatever order SQLite yields them, because the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final LocationFenceEvent _item;
        final String _tmpWorkerId;
        _tmpWorkerId = _cursor.getString(_cursorIndexOfWorkerId);
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpWorkerName;
        _tmpWorkerName = _cursor.getString(_cursorIndexOfWorkerName);
        _item = new LocationFenceEvent(_tmpWorkerId,_tmpProjectId,_tmpEvent,_tmpTime,_tmpWorkerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
