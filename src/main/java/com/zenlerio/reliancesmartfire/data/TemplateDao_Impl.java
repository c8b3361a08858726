/*
 * Maps Template2 objects to and from rows of the Template2 table through a Room database. Writes
 * go through two adapters built once in the constructor: an INSERT OR REPLACE statement that binds
 * all seven columns, and a DELETE keyed on template_id, each run inside its own transaction. Reads
 * acquire a pooled query, walk the cursor, rebuild each Template2 through its seven-argument
 * constructor, then close the cursor and release the query in a finally block. The facilities list
 * is the only column that passes through FacilityConverters: it becomes text on write and is
 * parsed back into a list on read.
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

import com.zenlerio.reliancesmartfire.data.typeconverty.FacilityConverters;
import com.zenlerio.reliancesmartfire.model.Facility;
import com.zenlerio.reliancesmartfire.model.Template2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDao_Impl implements TemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Template2> __insertionAdapterOfTemplate2;

  // One converter instance serves both directions: objectToString when the insert binder runs, and
  // stringToObject in both read methods.
  private final FacilityConverters __facilityConverters = new FacilityConverters();

  private final EntityDeletionOrUpdateAdapter<Template2> __deletionAdapterOfTemplate2;

  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplate2 = new EntityInsertionAdapter<Template2>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are 1-based and follow this column order, which bind must match exactly. A
        // row that clashes with an existing key or unique constraint is replaced rather than
        // making the insert fail.
        return "INSERT OR REPLACE INTO `Template2`(`template_id`,`contract_uuid`,`update_enable`,`version`,`facilities`,`alarm_maker_uuid`,`maker_name`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template2 value) {
        // Nullable text fields get an explicit bindNull, because bindString does not accept a null
        // value.
        if (value.getTemplateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTemplateId());
        }
        if (value.getContractId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContractId());
        }
        // updateEnable and version are bound with no null check, and on read they come back
        // through getInt.
        stmt.bindLong(3, value.getUpdateEnable());
        stmt.bindLong(4, value.getVersion());
        final String _tmp;
        // The facility list is first flattened to one string. Whatever the converter returns,
        // including null, decides between bindString and bindNull for column 5.
        _tmp = __facilityConverters.objectToString(value.getFacilities());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getMakerId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMakerId());
        }
        if (value.getMakerName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMakerName());
        }
      }
    };
    this.__deletionAdapterOfTemplate2 = new EntityDeletionOrUpdateAdapter<Template2>(__db) {
      @Override
      public String createQuery() {
        // Only template_id is matched, so the other fields of the passed object are ignored. A
        // null id binds NULL, which the = comparison never matches, so nothing is removed.
        return "DELETE FROM `Template2` WHERE `template_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template2 value) {
        if (value.getTemplateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTemplateId());
        }
      }
    };
  }

  @Override
  public void insert(final Template2 template2) {
    // This throws if called from inside a suspending Room transaction, because the method runs
    // synchronously. The write commits only when setTransactionSuccessful is reached. An exception
    // skips that call, so endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplate2.insert(template2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Template2 template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, and that count is discarded here.
      __deletionAdapterOfTemplate2.handle(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteS(final List<Template2> temp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element runs the same template_id DELETE inside this one transaction. Either all
      // matching rows go, or, if an exception occurs partway, none do.
      __deletionAdapterOfTemplate2.handleMultiple(temp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Template2> getTemplates() {
    final String _sql = "select *from template2  ";
    // The query is taken from Room's shared pool with zero arguments. It must be released, which
    // the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfUpdateEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_enable");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfFacilities = CursorUtil.getColumnIndexOrThrow(_cursor, "facilities");
      final int _cursorIndexOfMakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_maker_uuid");
      final int _cursorIndexOfMakerName = CursorUtil.getColumnIndexOrThrow(_cursor, "maker_name");
      // The list is pre-sized to the row count. An empty table gives an empty list, never null.
      final List<Template2> _result = new ArrayList<Template2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Template2 _item;
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        final int _tmpUpdateEnable;
        _tmpUpdateEnable = _cursor.getInt(_cursorIndexOfUpdateEnable);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final List<Facility> _tmpFacilities;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFacilities);
        // A NULL facilities column reaches the converter as a null string, and the converter alone
        // decides what list results.
        _tmpFacilities = __facilityConverters.stringToObject(_tmp);
        final String _tmpMakerId;
        _tmpMakerId = _cursor.getString(_cursorIndexOfMakerId);
        final String _tmpMakerName;
        _tmpMakerName = _cursor.getString(_cursorIndexOfMakerName);
        _item = new Template2(_tmpTemplateId,_tmpContractId,_tmpUpdateEnable,_tmpVersion,_tmpFacilities,_tmpMakerId,_tmpMakerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Template2 getTemplate(final String contractId) {
    // LIMIT 1 keeps at most one row. If several templates share a contract_uuid, which one comes
    // back is not fixed, because the query has no ORDER BY.
    final String _sql = "select *from template2 where contract_uuid = ?  limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contractId binds NULL, and contract_uuid = NULL matches no row, so the method returns
    // null in that case.
    if (contractId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
      final int _cursorIndexOfContractId = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_uuid");
      final int _cursorIndexOfUpdateEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "update_enable");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfFacilities = CursorUtil.getColumnIndexOrThrow(_cursor, "facilities");
      final int _cursorIndexOfMakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_maker_uuid");
      final int _cursorIndexOfMakerName = CursorUtil.getColumnIndexOrThrow(_cursor, "maker_name");
      final Template2 _result;
      // moveToFirst is false on an empty result, which is how a missing template becomes a null
      // return rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        final String _tmpContractId;
        _tmpContractId = _cursor.getString(_cursorIndexOfContractId);
        final int _tmpUpdateEnable;
        _tmpUpdateEnable = _cursor.getInt(_cursorIndexOfUpdateEnable);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final List<Facility> _tmpFacilities;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFacilities);
        _tmpFacilities = __facilityConverters.stringToObject(_tmp);
        final String _tmpMakerId;
        _tmpMakerId = _cursor.getString(_cursorIndexOfMakerId);
        final String _tmpMakerName;
        _tmpMakerName = _cursor.getString(_cursorIndexOfMakerName);
        _result = new Template2(_tmpTemplateId,_tmpContractId,_tmpUpdateEnable,_tmpVersion,_tmpFacilities,_tmpMakerId,_tmpMakerName);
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
