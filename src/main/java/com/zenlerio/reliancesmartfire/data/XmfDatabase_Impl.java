/*
 * Defines a Room database over eight tables (Trouble, user, Template2, AlarmMaker, Task, fences,
 * fence_event and remote_check_message) and hands out one lazily built DAO per accessor.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates this schema
 * at version 7, and stores an identity string in room_master_table that Room checks on each open.
 * createInvalidationTracker names the same eight tables so change observers fire, and
 * clearAllTables empties them in one transaction. Any schema change has to be mirrored in the
 * create statements, the drop list, the validation maps, the tracker's table list and
 * clearAllTables together.
 */
package com.zenlerio.reliancesmartfire.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the DAO accessors and schema hooks its superclass declares; callers reach tables only
 * through the DAO getters below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class XmfDatabase_Impl extends XmfDatabase {
  // Each DAO field stays null until its accessor is first called, then holds one instance for the
  // life of this database object. volatile makes sure a DAO built under the lock by one thread is
  // seen fully built by another thread's unlocked null check.
  private volatile TroubleDao _troubleDao;

  private volatile AlarmMakerDao _alarmMakerDao;

  private volatile UserDao _userDao;

  private volatile TemplateDao _templateDao;

  private volatile TaskDao _taskDao;

  private volatile FenceDao _fenceDao;

  private volatile FenceEventDao _fenceEventDao;

  private volatile RemoteCheckMessageDao _remoteCheckMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper is the open callback. On a new file it calls createAllTables then onCreate.
    // On a file at a lower schema version than 7 it runs the configured migrations between
    // onPreMigrate and onPostMigrate, then validateMigration. On every open it compares the stored
    // identity string with the first string passed at the end of this call, the second being
    // accepted as an older form, and finishes with onOpen.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has a single TEXT or INTEGER column as primary key. Backticks quote names
        // such as desc, which is an SQL keyword. IF NOT EXISTS lets the statement run against a
        // file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Trouble` (`facilityId` TEXT NOT NULL, `desc` TEXT NOT NULL, PRIMARY KEY(`facilityId`))");
        // faceInfo and remoteCheck are the only nullable columns in user. Every other column
        // rejects NULL, so an insert that leaves one of them unset fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uuid` TEXT NOT NULL, `token` TEXT NOT NULL, `contract_uuid` TEXT NOT NULL, `real_name` TEXT NOT NULL, `company` TEXT NOT NULL, `avatar` TEXT NOT NULL, `track_id` INTEGER NOT NULL, `track_param_id` INTEGER NOT NULL, `attach_host` TEXT NOT NULL, `server_time` TEXT NOT NULL, `faceInfo` INTEGER, `remoteCheck` INTEGER, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Template2` (`template_id` TEXT NOT NULL, `contract_uuid` TEXT NOT NULL, `update_enable` INTEGER NOT NULL, `version` INTEGER NOT NULL, `facilities` TEXT NOT NULL, `alarm_maker_uuid` TEXT, `maker_name` TEXT, PRIMARY KEY(`template_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmMaker` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Task has 29 columns, and the photo pairs differ in nullability: signPhoto, alarmPhoto
        // and committer_self_photo may be NULL, while their plural forms may not.
        // validateMigration expects exactly this split.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`task_uuid` TEXT NOT NULL, `task_name` TEXT NOT NULL, `facilitySystems` TEXT, `project_id` TEXT NOT NULL, `project_name` TEXT NOT NULL, `plan_id` TEXT, `plan_name` TEXT, `task_type` INTEGER NOT NULL, `task_time` TEXT NOT NULL, `committer_self_photo` TEXT, `committerSelfPhotos` TEXT NOT NULL, `signPhoto` TEXT, `signPhotos` TEXT NOT NULL, `alarmPhoto` TEXT, `alarmPhotos` TEXT NOT NULL, `alarmId` TEXT, `alarmName` TEXT, `address` TEXT, `task_property` INTEGER NOT NULL, `taskSn` TEXT, `taskStatus` INTEGER NOT NULL, `complementary` INTEGER NOT NULL, `task_attr` INTEGER NOT NULL, `preview` INTEGER, `taskRoot` TEXT, `paiChaInfo` TEXT, `mark` TEXT, `remoteId` INTEGER, `is_shanxi` TEXT NOT NULL, PRIMARY KEY(`task_uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fences` (`contract_uuid` TEXT NOT NULL, `longitude` TEXT NOT NULL, `latitude` TEXT NOT NULL, `radius` INTEGER NOT NULL, `time` INTEGER, PRIMARY KEY(`contract_uuid`))");
        // fence_event is keyed on its time text, so two events with the same time string cannot be
        // stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fence_event` (`workerId` TEXT NOT NULL, `contract_uuid` TEXT NOT NULL, `event` TEXT NOT NULL, `time` TEXT NOT NULL, `workerName` TEXT NOT NULL, PRIMARY KEY(`time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remote_check_message` (`id` TEXT NOT NULL, `create_time` TEXT NOT NULL, `content` TEXT NOT NULL, `is_end` INTEGER NOT NULL, `room_no` TEXT, `remark` TEXT, `record_attach` TEXT NOT NULL, `is_answer` INTEGER NOT NULL, `is_submit` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps one row, id 42, whose identity_hash must equal the identity
        // string given to RoomOpenHelper. INSERT OR REPLACE overwrites that row instead of failing
        // when it already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '725bb4a6a908aea6a1b0b768ffd06937')");
      }

      // Used for destructive migration, when no migration path exists and data loss is allowed.
      // The helper then calls createAllTables again. room_master_table is not dropped, because
      // createAllTables replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Trouble`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `Template2`");
        _db.execSQL("DROP TABLE IF EXISTS `AlarmMaker`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `fences`");
        _db.execSQL("DROP TABLE IF EXISTS `fence_event`");
        _db.execSQL("DROP TABLE IF EXISTS `remote_check_message`");
      }

      // Runs only after createAllTables on a freshly created file, passing the database to each
      // registered callback in list order. The null check skips the loop when there is no callback
      // list.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker and user callbacks run, so this database object
        // already counts as open for anything they do through it.
        mDatabase = _db;
        // Prepares the tracking state the invalidation tracker uses to detect writes to the tables
        // named in createInvalidationTracker. It must come before the callbacks so that writes
        // they make are noticed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before any migration step runs, so FTS sync triggers do not fire while tables are
      // being altered.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is needed after migrations here, because the schema check happens separately in
      // validateMigration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrations, reads each table's actual layout with TableInfo.read and compares it
      // with the layout expected here. The first mismatch throws IllegalStateException showing
      // both layouts, and the database does not open. TableInfo.Column takes the name, type
      // affinity, NOT NULL flag and primary-key position, where 1 marks the first key column and 0
      // a column outside the key. For example, a migration that adds user.faceInfo as INTEGER NOT
      // NULL fails here, because the expected column has notNull false.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count. The empty foreign-key and index sets mean the
        // migrated table must have none of either, or equality fails.
        final HashMap<String, TableInfo.Column> _columnsTrouble = new HashMap<String, TableInfo.Column>(2);
        _columnsTrouble.put("facilityId", new TableInfo.Column("facilityId", "TEXT", true, 1));
        _columnsTrouble.put("desc", new TableInfo.Column("desc", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrouble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrouble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrouble = new TableInfo("Trouble", _columnsTrouble, _foreignKeysTrouble, _indicesTrouble);
        final TableInfo _existingTrouble = TableInfo.read(_db, "Trouble");
        if (!_infoTrouble.equals(_existingTrouble)) {
          throw new IllegalStateException("Migration didn't properly handle Trouble(com.zenlerio.reliancesmartfire.model.Trouble).\n"
                  + " Expected:\n" + _infoTrouble + "\n"
                  + " Found:\n" + _existingTrouble);
        }
        // user expects 12 columns with uuid as the only key column. A column missing, renamed or
        // of a different affinity after migration makes the comparison fail.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(12);
        _columnsUser.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0));
        _columnsUser.put("contract_uuid", new TableInfo.Column("contract_uuid", "TEXT", true, 0));
        _columnsUser.put("real_name", new TableInfo.Column("real_name", "TEXT", true, 0));
        _columnsUser.put("company", new TableInfo.Column("company", "TEXT", true, 0));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
        _columnsUser.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0));
        _columnsUser.put("track_param_id", new TableInfo.Column("track_param_id", "INTEGER", true, 0));
        _columnsUser.put("attach_host", new TableInfo.Column("attach_host", "TEXT", true, 0));
        _columnsUser.put("server_time", new TableInfo.Column("server_time", "TEXT", true, 0));
        _columnsUser.put("faceInfo", new TableInfo.Column("faceInfo", "INTEGER", false, 0));
        _columnsUser.put("remoteCheck", new TableInfo.Column("remoteCheck", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.zenlerio.reliancesmartfire.model.UserInfo).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Template2 allows NULL only in alarm_maker_uuid and maker_name; the other five columns
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTemplate2 = new HashMap<String, TableInfo.Column>(7);
        _columnsTemplate2.put("template_id", new TableInfo.Column("template_id", "TEXT", true, 1));
        _columnsTemplate2.put("contract_uuid", new TableInfo.Column("contract_uuid", "TEXT", true, 0));
        _columnsTemplate2.put("update_enable", new TableInfo.Column("update_enable", "INTEGER", true, 0));
        _columnsTemplate2.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsTemplate2.put("facilities", new TableInfo.Column("facilities", "TEXT", true, 0));
        _columnsTemplate2.put("alarm_maker_uuid", new TableInfo.Column("alarm_maker_uuid", "TEXT", false, 0));
        _columnsTemplate2.put("maker_name", new TableInfo.Column("maker_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplate2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplate2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplate2 = new TableInfo("Template2", _columnsTemplate2, _foreignKeysTemplate2, _indicesTemplate2);
        final TableInfo _existingTemplate2 = TableInfo.read(_db, "Template2");
        if (!_infoTemplate2.equals(_existingTemplate2)) {
          throw new IllegalStateException("Migration didn't properly handle Template2(com.zenlerio.reliancesmartfire.model.Template2).\n"
                  + " Expected:\n" + _infoTemplate2 + "\n"
                  + " Found:\n" + _existingTemplate2);
        }
        // AlarmMaker stores checked as INTEGER NOT NULL, so the migrated column must carry both
        // the affinity and the constraint.
        final HashMap<String, TableInfo.Column> _columnsAlarmMaker = new HashMap<String, TableInfo.Column>(3);
        _columnsAlarmMaker.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAlarmMaker.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAlarmMaker.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmMaker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmMaker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmMaker = new TableInfo("AlarmMaker", _columnsAlarmMaker, _foreignKeysAlarmMaker, _indicesAlarmMaker);
        final TableInfo _existingAlarmMaker = TableInfo.read(_db, "AlarmMaker");
        if (!_infoAlarmMaker.equals(_existingAlarmMaker)) {
          throw new IllegalStateException("Migration didn't properly handle AlarmMaker(com.zenlerio.reliancesmartfire.model.AlarmMaker).\n"
                  + " Expected:\n" + _infoAlarmMaker + "\n"
                  + " Found:\n" + _existingAlarmMaker);
        }
        // All 29 Task columns must match in name, affinity and nullability. task_uuid is the only
        // key column.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(29);
        _columnsTask.put("task_uuid", new TableInfo.Column("task_uuid", "TEXT", true, 1));
        _columnsTask.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 0));
        _columnsTask.put("facilitySystems", new TableInfo.Column("facilitySystems", "TEXT", false, 0));
        _columnsTask.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 0));
        _columnsTask.put("project_name", new TableInfo.Column("project_name", "TEXT", true, 0));
        _columnsTask.put("plan_id", new TableInfo.Column("plan_id", "TEXT", false, 0));
        _columnsTask.put("plan_name", new TableInfo.Column("plan_name", "TEXT", false, 0));
        _columnsTask.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0));
        _columnsTask.put("task_time", new TableInfo.Column("task_time", "TEXT", true, 0));
        _columnsTask.put("committer_self_photo", new TableInfo.Column("committer_self_photo", "TEXT", false, 0));
        _columnsTask.put("committerSelfPhotos", new TableInfo.Column("committerSelfPhotos", "TEXT", true, 0));
        _columnsTask.put("signPhoto", new TableInfo.Column("signPhoto", "TEXT", false, 0));
        _columnsTask.put("signPhotos", new TableInfo.Column("signPhotos", "TEXT", true, 0));
        _columnsTask.put("alarmPhoto", new TableInfo.Column("alarmPhoto", "TEXT", false, 0));
        _columnsTask.put("alarmPhotos", new TableInfo.Column("alarmPhotos", "TEXT", true, 0));
        _columnsTask.put("alarmId", new TableInfo.Column("alarmId", "TEXT", false, 0));
        _columnsTask.put("alarmName", new TableInfo.Column("alarmName", "TEXT", false, 0));
        _columnsTask.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsTask.put("task_property", new TableInfo.Column("task_property", "INTEGER", true, 0));
        _columnsTask.put("taskSn", new TableInfo.Column("taskSn", "TEXT", false, 0));
        _columnsTask.put("taskStatus", new TableInfo.Column("taskStatus", "INTEGER", true, 0));
        _columnsTask.put("complementary", new TableInfo.Column("complementary", "INTEGER", true, 0));
        _columnsTask.put("task_attr", new TableInfo.Column("task_attr", "INTEGER", true, 0));
        _columnsTask.put("preview", new TableInfo.Column("preview", "INTEGER", false, 0));
        _columnsTask.put("taskRoot", new TableInfo.Column("taskRoot", "TEXT", false, 0));
        _columnsTask.put("paiChaInfo", new TableInfo.Column("paiChaInfo", "TEXT", false, 0));
        _columnsTask.put("mark", new TableInfo.Column("mark", "TEXT", false, 0));
        _columnsTask.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", false, 0));
        _columnsTask.put("is_shanxi", new TableInfo.Column("is_shanxi", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (!_infoTask.equals(_existingTask)) {
          throw new IllegalStateException("Migration didn't properly handle Task(com.zenlerio.reliancesmartfire.model.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // fences is keyed on contract_uuid, so one row is kept per contract. time is the only
        // nullable column.
        final HashMap<String, TableInfo.Column> _columnsFences = new HashMap<String, TableInfo.Column>(5);
        _columnsFences.put("contract_uuid", new TableInfo.Column("contract_uuid", "TEXT", true, 1));
        _columnsFences.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0));
        _columnsFences.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0));
        _columnsFences.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0));
        _columnsFences.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFences = new TableInfo("fences", _columnsFences, _foreignKeysFences, _indicesFences);
        final TableInfo _existingFences = TableInfo.read(_db, "fences");
        if (!_infoFences.equals(_existingFences)) {
          throw new IllegalStateException("Migration didn't properly handle fences(com.zenlerio.reliancesmartfire.model.LocationFence).\n"
                  + " Expected:\n" + _infoFences + "\n"
                  + " Found:\n" + _existingFences);
        }
        // Here key position 1 sits on time, not on workerId, matching the fence_event CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsFenceEvent = new HashMap<String, TableInfo.Column>(5);
        _columnsFenceEvent.put("workerId", new TableInfo.Column("workerId", "TEXT", true, 0));
        _columnsFenceEvent.put("contract_uuid", new TableInfo.Column("contract_uuid", "TEXT", true, 0));
        _columnsFenceEvent.put("event", new TableInfo.Column("event", "TEXT", true, 0));
        _columnsFenceEvent.put("time", new TableInfo.Column("time", "TEXT", true, 1));
        _columnsFenceEvent.put("workerName", new TableInfo.Column("workerName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFenceEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFenceEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFenceEvent = new TableInfo("fence_event", _columnsFenceEvent, _foreignKeysFenceEvent, _indicesFenceEvent);
        final TableInfo _existingFenceEvent = TableInfo.read(_db, "fence_event");
        if (!_infoFenceEvent.equals(_existingFenceEvent)) {
          throw new IllegalStateException("Migration didn't properly handle fence_event(com.zenlerio.reliancesmartfire.model.LocationFenceEvent).\n"
                  + " Expected:\n" + _infoFenceEvent + "\n"
                  + " Found:\n" + _existingFenceEvent);
        }
        // remote_check_message keeps room_no and remark nullable; the three is_ flags are INTEGER
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRemoteCheckMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsRemoteCheckMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsRemoteCheckMessage.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0));
        _columnsRemoteCheckMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsRemoteCheckMessage.put("is_end", new TableInfo.Column("is_end", "INTEGER", true, 0));
        _columnsRemoteCheckMessage.put("room_no", new TableInfo.Column("room_no", "TEXT", false, 0));
        _columnsRemoteCheckMessage.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsRemoteCheckMessage.put("record_attach", new TableInfo.Column("record_attach", "TEXT", true, 0));
        _columnsRemoteCheckMessage.put("is_answer", new TableInfo.Column("is_answer", "INTEGER", true, 0));
        _columnsRemoteCheckMessage.put("is_submit", new TableInfo.Column("is_submit", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteCheckMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteCheckMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteCheckMessage = new TableInfo("remote_check_message", _columnsRemoteCheckMessage, _foreignKeysRemoteCheckMessage, _indicesRemoteCheckMessage);
        final TableInfo _existingRemoteCheckMessage = TableInfo.read(_db, "remote_check_message");
        if (!_infoRemoteCheckMessage.equals(_existingRemoteCheckMessage)) {
          throw new IllegalStateException("Migration didn't properly handle remote_check_message(com.zenlerio.reliancesmartfire.model.RemoteCheckMessage).\n"
                  + " Expected:\n" + _infoRemoteCheckMessage + "\n"
                  + " Found:\n" + _existingRemoteCheckMessage);
        }
      }
    }, "725bb4a6a908aea6a1b0b768ffd06937", "7266c852642937916b73e94d0b7f275c");
    // Builds the open-helper configuration from the file name and the callback above, which
    // receives create, upgrade and open events. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the SQLite binding is chosen there;
    // this class only supplies the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches writes to the tables listed here. A table left out would change without
  // observers hearing of it. Both maps are empty because the schema has no FTS shadow tables and
  // no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Trouble","user","Template2","AlarmMaker","Task","fences","fence_event","remote_check_message");
  }

  // Deletes every row from all eight tables in a single transaction, then tries to reclaim file
  // space. The tables themselves and room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // No table declares foreign keys, so the delete order does not matter. If any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back all of the deletions.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Trouble`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `Template2`");
      _db.execSQL("DELETE FROM `AlarmMaker`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `fences`");
      _db.execSQL("DELETE FROM `fence_event`");
      _db.execSQL("DELETE FROM `remote_check_message`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is always closed even when a DELETE fails.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log into the main file before VACUUM. The
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in a
      // caller's still-open transaction. The deletions then commit with that outer transaction,
      // but file space is not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. Once the DAO exists, the unlocked read returns it without
  // locking. The second check inside the lock makes sure two threads racing on first use build
  // only one instance.
  @Override
  public TroubleDao troubleDao() {
    if (_troubleDao != null) {
      return _troubleDao;
    } else {
      // All accessors lock this same database object, so first calls to different DAOs wait
      // briefly for one another. Later calls skip the lock.
      synchronized(this) {
        if(_troubleDao == null) {
          _troubleDao = new TroubleDao_Impl(this);
        }
        return _troubleDao;
      }
    }
  }

  // Same pattern as troubleDao, using its own field.
  @Override
  public AlarmMakerDao alarmMakerDao() {
    if (_alarmMakerDao != null) {
      return _alarmMakerDao;
    } else {
      synchronized(this) {
        if(_alarmMakerDao == null) {
          _alarmMakerDao = new AlarmMakerDao_Impl(this);
        }
        return _alarmMakerDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

  // Same pattern. Each DAO is built with this database, so its queries and transactions run
  // through the open helper created above.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  @Override
  public FenceDao fenceDao() {
    if (_fenceDao != null) {
      return _fenceDao;
    } else {
      synchronized(this) {
        if(_fenceDao == null) {
          _fenceDao = new FenceDao_Impl(this);
        }
        return _fenceDao;
      }
    }
  }

  @Override
  public FenceEventDao fenceEventDao() {
    if (_fenceEventDao != null) {
      return _fenceEventDao;
    } else {
      synchronized(this) {
        if(_fenceEventDao == null) {
          _fenceEventDao = new FenceEventDao_Impl(this);
        }
        return _fenceEventDao;
      }
    }
  }

  // Same pattern again; after the first call, every later call returns the same instance.
  @Override
  public RemoteCheckMessageDao remoteCheckMessageDao() {
    if (_remoteCheckMessageDao != null) {
      return _remoteCheckMessageDao;
    } else {
      synchronized(this) {
        if(_remoteCheckMessageDao == null) {
          _remoteCheckMessageDao = new RemoteCheckMessageDao_Impl(this);
        }
        return _remoteCheckMessageDao;
      }
    }
  }
}
