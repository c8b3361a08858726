/*
 * Stores and reads RemoteCheckMessage rows in the remote_check_message table through Room. The
 * constructor builds two reusable statement adapters on the shared database handle: one writes all
 * nine columns with INSERT OR REPLACE, the other deletes by id. insert and delete each run their
 * adapter inside a transaction, while getAll and one run a select, resolve column indices by name
 * and rebuild messages field by field. The attachment column passes through one shared
 * AttachmentConverters instance, turned into a string on write and back into AttachmentData on
 * read.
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

import com.zenlerio.reliancesmartfire.data.typeconverty.AttachmentConverters;
import com.zenlerio.reliancesmartfire.model.AttachmentData;
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RemoteCheckMessageDao_Impl implements RemoteCheckMessageDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfRemoteCheckMessage;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfRemoteCheckMessage;

  private final AttachmentConverters attachmentConverters = new AttachmentConverters();

  public RemoteCheckMessageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // INSERT OR REPLACE makes insert act as an upsert: a message whose id already exists
    // overwrites the stored row instead of failing.
    this.insertionAdapterOfRemoteCheckMessage = new EntityInsertionAdapter<RemoteCheckMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `remote_check_message`(`id`,`create_time`,`content`,`is_end`,`room_no`,`remark`,`record_attach`,`is_answer`,`is_submit`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemoteCheckMessage value) {
        // Placeholder indices follow the column order in createQuery, from 1 for id to 9 for
        // is_submit. Each nullable string binds SQL NULL explicitly rather than passing null to
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreateTime());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // The flag values are bound as longs with no null check, so a change to their types must
        // also change these binds.
        stmt.bindLong(4, value.isEnd());
        if (value.getRoomNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRoomNum());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRemark());
        }
        final String _tmp;
        // The attachment is stored as the converter's string form, and a null result from the
        // converter becomes a NULL column.
        _tmp = attachmentConverters.objectToString(value.getAttachment());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.isAnaser());
        stmt.bindLong(9, value.isSubmitedAttachment());
      }
    };
    this.deletionAdapterOfRemoteCheckMessage = new EntityDeletionOrUpdateAdapter<RemoteCheckMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `remote_check_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemoteCheckMessage value) {
        // Only the id is used to match the row, so other fields of the message passed in do not
        // matter. A null id binds NULL, and `id` = NULL matches no row in SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(RemoteCheckMessage data) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfRemoteCheckMessage.insert(data);
      // Marking success before endTransaction commits the write. If the adapter throws, the
      // finally block ends the transaction unmarked, so it is rolled back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(RemoteCheckMessage message) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a message that is not stored
      // is not reported as an error.
      deletionAdapterOfRemoteCheckMessage.handle(message);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<RemoteCheckMessage> getAll() {
    final String _sql = "select *from remote_check_message ";
    // The query takes zero arguments. The pooled statement must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it.
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Indices are looked up once by column name and throw if a column is missing, so renaming a
      // column in the schema breaks here rather than reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_end");
      final int _cursorIndexOfRoomNum = CursorUtil.getColumnIndexOrThrow(_cursor, "room_no");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "record_attach");
      final int _cursorIndexOfIsAnaser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_answer");
      final int _cursorIndexOfIsSubmitAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submit");
      // Capacity comes from the row count. An empty table yields an empty list, not null.
      final List<RemoteCheckMessage> _result = new ArrayList<RemoteCheckMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RemoteCheckMessage _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpIsEnd;
        // A NULL flag column reads as 0 through getInt.
        _tmpIsEnd = _cursor.getInt(_cursorIndexOfIsEnd);
        final String _tmpRoomNum;
        _tmpRoomNum = _cursor.getString(_cursorIndexOfRoomNum);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final AttachmentData _tmpAttachment;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttachment);
        // The raw column string, which may be null, goes to the converter as is.
        _tmpAttachment = attachmentConverters.stringToObject(_tmp);
        final int _tmpIsAnaser;
        _tmpIsAnaser = _cursor.getInt(_cursorIndexOfIsAnaser);
        final int _tmpIsSubmitAttachment;
        _tmpIsSubmitAttachment = _cursor.getInt(_cursorIndexOfIsSubmitAttachment);
        // Arguments must stay in the RemoteCheckMessage constructor's order, which differs in
        // naming from the column names (room_no becomes roomNum, is_answer becomes isAnaser).
        _item = new RemoteCheckMessage(_tmpId,_tmpCreateTime,_tmpContent,_tmpIsEnd,_tmpRoomNum,_tmpRemark,_tmpAttachment,_tmpIsAnaser,_tmpIsSubmitAttachment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement runs on both success and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RemoteCheckMessage one(String id) {
    final String _sql = "select *from remote_check_message  where id =? ";
    // One argument slot is reserved for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      // A null id binds NULL, and where id = NULL matches nothing, so the method then returns
      // null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_end");
      final int _cursorIndexOfRoomNum = CursorUtil.getColumnIndexOrThrow(_cursor, "room_no");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "record_attach");
      final int _cursorIndexOfIsAnaser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_answer");
      final int _cursorIndexOfIsSubmitAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submit");
      final RemoteCheckMessage _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpIsEnd;
        _tmpIsEnd = _cursor.getInt(_cursorIndexOfIsEnd);
        final String _tmpRoomNum;
        _tmpRoomNum = _cursor.getString(_cursorIndexOfRoomNum);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final AttachmentData _tmpAttachment;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttachment);
        _tmpAttachment = attachmentConverters.stringToObject(_tmp);
        final int _tmpIsAnaser;
        _tmpIsAnaser = _cursor.getInt(_cursorIndexOfIsAnaser);
        final int _tmpIsSubmitAttachment;
        _tmpIsSubmitAttachment = _cursor.getInt(_cursorIndexOfIsSubmitAttachment);
        _result = new RemoteCheckMessage(_tmpId,_tmpCreateTime,_tmpContent,_tmpIsEnd,_tmpRoomNum,_tmpRemark,_tmpAttachment,_tmpIsAnaser,_tmpIsSubmitAttachment);
      } else {
        // No matching row yields null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
