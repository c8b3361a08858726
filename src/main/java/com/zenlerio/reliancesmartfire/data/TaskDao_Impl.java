/*
 * Stores and loads Task records in a Room-backed SQLite table named Task, mapping all 29 columns
 * by hand in both directions. Writes go through two statement adapters built once in the
 * constructor: an INSERT OR REPLACE keyed on column position, and a DELETE matched on task_uuid.
 * Reads in getAll and one share the same cursor-to-Task mapping. Nested values (facility systems,
 * photo lists, taskRoot, paiChaInfo) are turned into text by converter instances on write and
 * parsed back by the same instances on read. Each public method first checks that the caller is
 * not inside a suspending transaction.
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

import com.zenlerio.reliancesmartfire.data.typeconverty.FacilitySystemConverters;
import com.zenlerio.reliancesmartfire.data.typeconverty.PaiChaInfoConverters;
import com.zenlerio.reliancesmartfire.data.typeconverty.PhotoItemConverters;
import com.zenlerio.reliancesmartfire.data.typeconverty.TaskRootConverters;
import com.zenlerio.reliancesmartfire.model.FacilitySystem;
import com.zenlerio.reliancesmartfire.model.PaiChaInfo;
import com.zenlerio.reliancesmartfire.model.PhotoItem;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.model.TaskRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TaskDao over one RoomDatabase; all state is final and set at construction, so an
 * instance can be reused for every call against that database.
 */
@SuppressWarnings("unchecked")
public final class TaskDao_Impl implements TaskDao {
    /**
     * Shared by every method: the adapters are bound to it in the constructor, and the read and
     * write paths all open their transactions and queries on it.
     */
    private final RoomDatabase db;

    /**
     * Issues INSERT OR REPLACE, so when a new row conflicts with an existing one on a unique
     * constraint, the existing row is removed and the new one written in its place rather than the
     * insert failing.
     */
    private final EntityInsertionAdapter<Task> insertionAdapter;

    /**
     * Used only for deletion here; its statement matches rows by task_uuid alone, so the other
     * fields of the Task passed in do not affect which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<Task> deletionAdapter;

    /**
     * The same converter instances serialize in bind and parse in getAll and one, so a Task only
     * round-trips intact as far as each objectToString and stringToObject pair agree.
     */
    private final FacilitySystemConverters facilitySystemConverters = new FacilitySystemConverters();

    /**
     * One instance serves three list columns: committerSelfPhotos, signPhotos and alarmPhotos.
     */
    private final PhotoItemConverters photoItemConverters = new PhotoItemConverters();

    private final TaskRootConverters taskRootConverters = new TaskRootConverters();

    private final PaiChaInfoConverters paiChaInfoConverters = new PaiChaInfoConverters();

    /**
     * Field initializers for the converters run before this body, so the anonymous adapters
     * created here can already reach them when bind is later called.
     */
    public TaskDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<Task>(db) {
            @Override
            public String createQuery() {
                // The 29 placeholders are filled by position in bind below, so the column order
                // here and the bind indices 1 to 29 must stay in step; adding or moving a column
                // means changing both.
                return "INSERT OR REPLACE INTO `Task`(`task_uuid`,`task_name`,`facilitySystems`,`project_id`,`project_name`,`plan_id`,`plan_name`,`task_type`,`task_time`,`committer_self_photo`,`committerSelfPhotos`,`signPhoto`,`signPhotos`,`alarmPhoto`,`alarmPhotos`,`alarmId`,`alarmName`,`address`,`task_property`,`taskSn`,`taskStatus`,`complementary`,`task_attr`,`preview`,`taskRoot`,`paiChaInfo`,`mark`,`remoteId`,`is_shanxi`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // Index 1 is task_uuid, the same column the delete statement and one() match on.
                if (value.getTaskId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTaskId());
                }
                if (value.getTaskName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTaskName());
                }
                final String _tmp;
                // The facility-system list is serialized to text by its converter; whatever string
                // the converter returns is stored, and a null result is stored as NULL.
                _tmp = facilitySystemConverters.objectToString(value.getFacilitySystems());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getProjectId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProjectId());
                }
                if (value.getProjectName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProjectName());
                }
                if (value.getPlanId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlanId());
                }
                if (value.getPlanName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPlanName());
                }
                // taskType is a primitive int, widened to long by bindLong; it has no null branch.
                stmt.bindLong(8, value.getTaskType());
                if (value.getTaskTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTaskTime());
                }
                if (value.getCommitterSelfPhoto() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCommitterSelfPhoto());
                }
                final String _tmp_1;
                // Committer self photos, like the sign and alarm photo lists below, are stored as
                // one text column each via photoItemConverters.
                _tmp_1 = photoItemConverters.objectToString(value.getCommitterSelfPhotos());
                if (_tmp_1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_1);
                }
                if (value.getSignPhoto() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSignPhoto());
                }
                final String _tmp_2;
                _tmp_2 = photoItemConverters.objectToString(value.getSignPhotos());
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                if (value.getAlarmPhoto() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAlarmPhoto());
                }
                final String _tmp_3;
                _tmp_3 = photoItemConverters.objectToString(value.getAlarmPhotos());
                if (_tmp_3 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_3);
                }
                if (value.getAlarmId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getAlarmId());
                }
                if (value.getAlarmName() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getAlarmName());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getAddress());
                }
                // taskProperty is a primitive int and is always bound.
                stmt.bindLong(19, value.getTaskProperty());
                if (value.getTaskSn() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getTaskSn());
                }
                // taskStatus, complementary and task_attr are primitive ints bound as integers
                // with no null case.
                stmt.bindLong(21, value.getTaskStatus());
                stmt.bindLong(22, value.getComplementary());
                stmt.bindLong(23, value.getTask_attr());
                // preview is a three-state Boolean mapped to SQLite integers: null becomes NULL,
                // true becomes 1 and false becomes 0, and the read path reverses this.
                final Integer _tmp_4;
                if (value.getPreview() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getPreview() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, _tmp_4);
                }
                final String _tmp_5;
                // taskRoot and paiChaInfo are single objects, each stored as one text column
                // through its own converter.
                _tmp_5 = taskRootConverters.objectToString(value.getTaskRoot());
                if (_tmp_5 == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = paiChaInfoConverters.objectToString(value.getPaiChaInfo());
                if (_tmp_6 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_6);
                }
                if (value.getMark() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getMark());
                }
                // remoteId is a nullable Integer; a null keeps the column NULL, otherwise its
                // value is widened and bound as a long.
                if (value.getRemoteId() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, value.getRemoteId());
                }
                // isShanxi returns a String here, so it is bound and later read back as text
                // rather than as an integer flag.
                if (value.isShanxi() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.isShanxi());
                }
            }
        };
        // Deletion adapter; its bind fills just the single key placeholder.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Task>(db) {
            @Override
            public String createQuery() {
                // If no row has this task_uuid, nothing is deleted and no error is raised.
                return "DELETE FROM `Task` WHERE `task_uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // A null task id binds NULL, and in SQL `task_uuid = NULL` is never true, so such
                // a Task deletes nothing.
                if (value.getTaskId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTaskId());
                }
            }
        };
    }

    @Override
    public void insert(Task Task) {
        // Room check that fails fast if this blocking call is made from within a suspending
        // transaction on this thread.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(Task);
            // Reached only when the insert did not throw; without this mark, endTransaction rolls
            // back instead of committing.
            db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing if it was marked successful and rolling back
            // otherwise.
            db.endTransaction();
        }
    }

    @Override
    public void delete(Task Task) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Binds the task id and runs the DELETE statement once.
            deletionAdapter.handle(Task);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<Task> getAll() {
        // Reads every row with no ORDER BY, so the list order is whatever SQLite returns; `*from`
        // still parses as `* from`.
        final String _sql = "select *from task ";
        // No arguments are bound; the statement object is released in the finally block below once
        // the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
            // throws if any of the 29 columns is missing from the result.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_uuid");
            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
            final int _cursorIndexOfFacilitySystems = CursorUtil.getColumnIndexOrThrow(_cursor, "facilitySystems");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
            final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_name");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
            final int _cursorIndexOfCommitterSelfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "committer_self_photo");
            final int _cursorIndexOfCommitterSelfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "committerSelfPhotos");
            final int _cursorIndexOfSignPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "signPhoto");
            final int _cursorIndexOfSignPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "signPhotos");
            final int _cursorIndexOfAlarmPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmPhoto");
            final int _cursorIndexOfAlarmPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmPhotos");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
            final int _cursorIndexOfAlarmName = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmName");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfTaskProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "task_property");
            final int _cursorIndexOfTaskSn = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSn");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "taskStatus");
            final int _cursorIndexOfComplementary = CursorUtil.getColumnIndexOrThrow(_cursor, "complementary");
            final int _cursorIndexOfTaskAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "task_attr");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfTaskRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "taskRoot");
            final int _cursorIndexOfPaiChaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "paiChaInfo");
            final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShanxi = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shanxi");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpTaskName;
                _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
                final List<FacilitySystem> _tmpFacilitySystems;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfFacilitySystems);
                // The stored text, possibly null, goes straight to the converter, so how a NULL
                // column is handled depends on stringToObject.
                _tmpFacilitySystems = facilitySystemConverters.stringToObject(_tmp);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpProjectName;
                _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
                final String _tmpPlanId;
                _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
                final String _tmpPlanName;
                _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                final int _tmpTaskType;
                // Read as a primitive int with no null check, unlike preview and remoteId which
                // are checked below.
                _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                final String _tmpTaskTime;
                _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
                final String _tmpCommitterSelfPhoto;
                _tmpCommitterSelfPhoto = _cursor.getString(_cursorIndexOfCommitterSelfPhoto);
                final List<PhotoItem> _tmpCommitterSelfPhotos;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCommitterSelfPhotos);
                // Each photo list column is parsed back into a List of PhotoItem by the same
                // converter that wrote it.
                _tmpCommitterSelfPhotos = photoItemConverters.stringToObject(_tmp_1);
                final String _tmpSignPhoto;
                _tmpSignPhoto = _cursor.getString(_cursorIndexOfSignPhoto);
                final List<PhotoItem> _tmpSignPhotos;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfSignPhotos);
                _tmpSignPhotos = photoItemConverters.stringToObject(_tmp_2);
                final String _tmpAlarmPhoto;
                _tmpAlarmPhoto = _cursor.getString(_cursorIndexOfAlarmPhoto);
                final List<PhotoItem> _tmpAlarmPhotos;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfAlarmPhotos);
                _tmpAlarmPhotos = photoItemConverters.stringToObject(_tmp_3);
                final String _tmpAlarmId;
                _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
                final String _tmpAlarmName;
                _tmpAlarmName = _cursor.getString(_cursorIndexOfAlarmName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final int _tmpTaskProperty;
                _tmpTaskProperty = _cursor.getInt(_cursorIndexOfTaskProperty);
                final String _tmpTaskSn;
                _tmpTaskSn = _cursor.getString(_cursorIndexOfTaskSn);
                final int _tmpTaskStatus;
                _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                final int _tmpComplementary;
                _tmpComplementary = _cursor.getInt(_cursorIndexOfComplementary);
                final int _tmpTask_attr;
                _tmpTask_attr = _cursor.getInt(_cursorIndexOfTaskAttr);
                final Boolean _tmpPreview;
                final Integer _tmp_4;
                // Reverses the write mapping: NULL gives null, and any non-zero integer gives
                // true, so a stored 1 or 5 both read as true and 0 reads as false.
                if (_cursor.isNull(_cursorIndexOfPreview)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfPreview);
                }
                if (_tmp_4 == null) {
                    _tmpPreview = null;
                } else {
                    _tmpPreview = _tmp_4 != 0;
                }
                final TaskRoot _tmpTaskRoot;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfTaskRoot);
                // taskRoot and paiChaInfo are rebuilt from their text columns by their converters.
                _tmpTaskRoot = taskRootConverters.stringToObject(_tmp_5);
                final PaiChaInfo _tmpPaiChaInfo;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfPaiChaInfo);
                _tmpPaiChaInfo = paiChaInfoConverters.stringToObject(_tmp_6);
                final String _tmpMark;
                _tmpMark = _cursor.getString(_cursorIndexOfMark);
                final Integer _tmpRemoteId;
                // The isNull check keeps a missing remoteId as null; values were written with
                // bindLong and are narrowed back to int here.
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
                }
                final String _tmpIsShanxi;
                // Read as text, matching how isShanxi is bound on insert.
                _tmpIsShanxi = _cursor.getString(_cursorIndexOfIsShanxi);
                // Task is built positionally, so the argument order must match its constructor's
                // parameter order exactly; a swap between two same-typed fields would compile and
                // silently mix them up.
                _item = new Task(_tmpTaskId,_tmpTaskName,_tmpFacilitySystems,_tmpProjectId,_tmpProjectName,_tmpPlanId,_tmpPlanName,_tmpTaskType,_tmpTaskTime,_tmpCommitterSelfPhoto,_tmpCommitterSelfPhotos,_tmpSignPhoto,_tmpSignPhotos,_tmpAlarmPhoto,_tmpAlarmPhotos,_tmpAlarmId,_tmpAlarmName,_tmpAddress,_tmpTaskProperty,_tmpTaskSn,_tmpTaskStatus,_tmpComplementary,_tmpTask_attr,_tmpPreview,_tmpTaskRoot,_tmpPaiChaInfo,_tmpMark,_tmpRemoteId,_tmpIsShanxi);
                _result.add(_item);
            }
            // The list is complete here; the cursor and statement are still closed by the finally
            // block before the caller receives it.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement happen even if mapping a row
            // throws, so neither is left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Task one(String id) {
        // Looks up one task by task_uuid using a bound argument rather than string concatenation.
        final String _sql = "select *from task  where task_uuid =? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which never equals any task_uuid, so the query returns no row and
        // the method returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        db.assertNotSuspendingTransaction();
        // Same read path as getAll, without a surrounding transaction.
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            // Column lookup and per-column mapping below mirror getAll exactly; a schema change
            // must be applied to both.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_uuid");
            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
            final int _cursorIndexOfFacilitySystems = CursorUtil.getColumnIndexOrThrow(_cursor, "facilitySystems");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
            final int _cursorIndexOfProjectName = CursorUtil.getColumnIndexOrThrow(_cursor, "project_name");
            final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_name");
            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, "task_type");
            final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "task_time");
            final int _cursorIndexOfCommitterSelfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "committer_self_photo");
            final int _cursorIndexOfCommitterSelfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "committerSelfPhotos");
            final int _cursorIndexOfSignPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "signPhoto");
            final int _cursorIndexOfSignPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "signPhotos");
            final int _cursorIndexOfAlarmPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmPhoto");
            final int _cursorIndexOfAlarmPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmPhotos");
            final int _cursorIndexOfAlarmId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
            final int _cursorIndexOfAlarmName = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmName");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfTaskProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "task_property");
            final int _cursorIndexOfTaskSn = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSn");
            final int _cursorIndexOfTaskStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "taskStatus");
            final int _cursorIndexOfComplementary = CursorUtil.getColumnIndexOrThrow(_cursor, "complementary");
            final int _cursorIndexOfTaskAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "task_attr");
            final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
            final int _cursorIndexOfTaskRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "taskRoot");
            final int _cursorIndexOfPaiChaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "paiChaInfo");
            final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShanxi = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shanxi");
            final Task _result;
            // Only the first row is used; if several rows share the id the rest are ignored, and
            // if none match the result is null.
            if(_cursor.moveToFirst()) {
                final String _tmpTaskId;
                _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
                final String _tmpTaskName;
                _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
                final List<FacilitySystem> _tmpFacilitySystems;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfFacilitySystems);
                _tmpFacilitySystems = facilitySystemConverters.stringToObject(_tmp);
                final String _tmpProjectId;
                _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                final String _tmpProjectName;
                _tmpProjectName = _cursor.getString(_cursorIndexOfProjectName);
                final String _tmpPlanId;
                _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
                final String _tmpPlanName;
                _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                final int _tmpTaskType;
                _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                final String _tmpTaskTime;
                _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
                final String _tmpCommitterSelfPhoto;
                _tmpCommitterSelfPhoto = _cursor.getString(_cursorIndexOfCommitterSelfPhoto);
                final List<PhotoItem> _tmpCommitterSelfPhotos;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCommitterSelfPhotos);
                _tmpCommitterSelfPhotos = photoItemConverters.stringToObject(_tmp_1);
                final String _tmpSignPhoto;
                _tmpSignPhoto = _cursor.getString(_cursorIndexOfSignPhoto);
                final List<PhotoItem> _tmpSignPhotos;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfSignPhotos);
                _tmpSignPhotos = photoItemConverters.stringToObject(_tmp_2);
                final String _tmpAlarmPhoto;
                _tmpAlarmPhoto = _cursor.getString(_cursorIndexOfAlarmPhoto);
                final List<PhotoItem> _tmpAlarmPhotos;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfAlarmPhotos);
                _tmpAlarmPhotos = photoItemConverters.stringToObject(_tmp_3);
                final String _tmpAlarmId;
                _tmpAlarmId = _cursor.getString(_cursorIndexOfAlarmId);
                final String _tmpAlarmName;
                _tmpAlarmName = _cursor.getString(_cursorIndexOfAlarmName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final int _tmpTaskProperty;
                _tmpTaskProperty = _cursor.getInt(_cursorIndexOfTaskProperty);
                final String _tmpTaskSn;
                _tmpTaskSn = _cursor.getString(_cursorIndexOfTaskSn);
                final int _tmpTaskStatus;
                _tmpTaskStatus = _cursor.getInt(_cursorIndexOfTaskStatus);
                final int _tmpComplementary;
                _tmpComplementary = _cursor.getInt(_cursorIndexOfComplementary);
                final int _tmpTask_attr;
                _tmpTask_attr = _cursor.getInt(_cursorIndexOfTaskAttr);
                final Boolean _tmpPreview;
                final Integer _tmp_4;
                // Same preview decoding as in getAll: NULL to null, non-zero to true, zero to
                // false.
                if (_cursor.isNull(_cursorIndexOfPreview)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfPreview);
                }
                if (_tmp_4 == null) {
                    _tmpPreview = null;
                } else {
                    _tmpPreview = _tmp_4 != 0;
                }
                final TaskRoot _tmpTaskRoot;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfTaskRoot);
                _tmpTaskRoot = taskRootConverters.stringToObject(_tmp_5);
                final PaiChaInfo _tmpPaiChaInfo;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfPaiChaInfo);
                _tmpPaiChaInfo = paiChaInfoConverters.stringToObject(_tmp_6);
                final String _tmpMark;
                _tmpMark = _cursor.getString(_cursorIndexOfMark);
                final Integer _tmpRemoteId;
                // Same remoteId handling as in getAll: NULL stays null, otherwise the stored
                // integer is read as an int.
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null;
                } else {
                    _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
                }
                final String _tmpIsShanxi;
                _tmpIsShanxi = _cursor.getString(_cursorIndexOfIsShanxi);
                _result = new Task(_tmpTaskId,_tmpTaskName,_tmpFacilitySystems,_tmpProjectId,_tmpProjectName,_tmpPlanId,_tmpPlanName,_tmpTaskType,_tmpTaskTime,_tmpCommitterSelfPhoto,_tmpCommitterSelfPhotos,_tmpSignPhoto,_tmpSignPhotos,_tmpAlarmPhoto,_tmpAlarmPhotos,_tmpAlarmId,_tmpAlarmName,_tmpAddress,_tmpTaskProperty,_tmpTaskSn,_tmpTaskStatus,_tmpComplementary,_tmpTask_attr,_tmpPreview,_tmpTaskRoot,_tmpPaiChaInfo,_tmpMark,_tmpRemoteId,_tmpIsShanxi);
            } else {
                // Callers must handle a null Task when the id is not found.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs on both the found and not-found paths, and when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
