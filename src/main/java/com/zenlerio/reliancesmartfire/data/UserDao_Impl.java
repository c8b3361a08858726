/*
 * Persists UserInfo records in the user table and reads one back. Insert and delete each run a
 * prepared statement, from an adapter built in the constructor, inside their own transaction, and
 * deletion is keyed only on uuid. getUser reads at most one row and maps twelve columns onto
 * UserInfo. It keeps faceInfo and remoteCheck as nullable integers, while trackId and trackParamId
 * are read as plain ints.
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

import com.zenlerio.reliancesmartfire.model.UserInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  private final EntityDeletionOrUpdateAdapter<UserInfo> __deletionAdapterOfUserInfo;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // There are twelve placeholders in this column order, and bind fills positions 1 to 12 in
        // the same order, so adding a column means changing both. A row that conflicts on a key or
        // unique constraint is replaced.
        return "INSERT OR REPLACE INTO `user`(`uuid`,`token`,`contract_uuid`,`real_name`,`company`,`avatar`,`track_id`,`track_param_id`,`attach_host`,`server_time`,`faceInfo`,`remoteCheck`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Each nullable string is bound as NULL when absent, because bindString does not take
        // null.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getContractUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContractUuid());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRealName());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatar());
        }
        // trackId and trackParamId are bound with no null check. On read, a NULL in these columns
        // would come back as 0 from getInt.
        stmt.bindLong(7, value.getTrackId());
        stmt.bindLong(8, value.getTrackParamId());
        if (value.getAttachHost() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttachHost());
        }
        if (value.getServerTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getServerTime());
        }
        // faceInfo and remoteCheck are reference values. The null check turns null into SQL NULL
        // instead of unboxing it, which would throw a NullPointerException.
        if (value.getFaceInfo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getFaceInfo());
        }
        if (value.getRemoteCheck() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRemoteCheck());
        }
      }
    };
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Only uuid is matched, so a UserInfo with the same uuid but different other fields still
        // removes the stored row.
        return "DELETE FROM `user` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
  }

  @Override
  public void insert(final UserInfo user) {
    // This throws if called from inside a suspending Room transaction. The write commits only when
    // setTransactionSuccessful is reached, and an exception makes endTransaction roll it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserInfo user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing is reported if no row has this uuid, because the deleted count from handle is
      // dropped.
      __deletionAdapterOfUserInfo.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserInfo getUser() {
    // With no ORDER BY, LIMIT 1 returns no particular row when the table holds more than one user.
    final String _sql = "select *from user limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column is looked up by name, and a missing one throws, so the UserInfo constructor
      // never receives a misplaced value.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfContractUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "real_name");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
      final int _cursorIndexOfTrackParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_param_id");
      final int _cursorIndexOfAttachHost = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_host");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfFaceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "faceInfo");
      final int _cursorIndexOfRemoteCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteCheck");
      final UserInfo _result;
      // On an empty table moveToFirst is false, and getUser returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpContractUuid;
        _tmpContractUuid = _cursor.getString(_cursorIndexOfContractUuid);
        final String _tmpRealName;
        _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final int _tmpTrackId;
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId);
        final int _tmpTrackParamId;
        _tmpTrackParamId = _cursor.getInt(_cursorIndexOfTrackParamId);
        final String _tmpAttachHost;
        _tmpAttachHost = _cursor.getString(_cursorIndexOfAttachHost);
        final String _tmpServerTime;
        _tmpServerTime = _cursor.getString(_cursorIndexOfServerTime);
        final Integer _tmpFaceInfo;
        // isNull is checked first because getInt would turn NULL into 0, making an unset value
        // look like a real 0. For example, a stored NULL faceInfo yields null here, not 0.
        if (_cursor.isNull(_cursorIndexOfFaceInfo)) {
          _tmpFaceInfo = null;
        } else {
          _tmpFaceInfo = _cursor.getInt(_cursorIndexOfFaceInfo);
        }
        final Integer _tmpRemoteCheck;
        if (_cursor.isNull(_cursorIndexOfRemoteCheck)) {
          _tmpRemoteCheck = null;
        } else {
          _tmpRemoteCheck = _cursor.getInt(_cursorIndexOfRemoteCheck);
        }
        _result = new UserInfo(_tmpUuid,_tmpToken,_tmpContractUuid,_tmpRealName,_tmpCompany,_tmpAvatar,_tmpTrackId,_tmpTrackParamId,_tmpAttachHost,_tmpServerTime,_tmpFaceInfo,_tmpRemoteCheck);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on a normal return and when
      // an exception occurs.
      _cursor.close();
      _statement.release();
    }
  }
}
