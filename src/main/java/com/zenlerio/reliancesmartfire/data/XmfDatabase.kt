/*
 * Defines the app's Room database for eight entity classes, exposes one DAO accessor per table
 * family, and keeps a single shared instance in the companion object. instance() builds the
 * database lazily through createDatabase(), which opens a per-user file under dbFile and registers
 * the migration chain from version 1 up to the declared version 7. nullDatabase() closes and
 * forgets that instance, so the next instance() call builds a new one and reads the stored uuid
 * again for the file name.
 */
package com.zenlerio.reliancesmartfire.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.common.dbFile
import com.zenlerio.reliancesmartfire.model.AlarmMaker
import com.zenlerio.reliancesmartfire.model.LocationFence
import com.zenlerio.reliancesmartfire.model.LocationFenceEvent
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage
import com.zenlerio.reliancesmartfire.model.Task
import com.zenlerio.reliancesmartfire.model.Template2
import com.zenlerio.reliancesmartfire.model.Trouble
import com.zenlerio.reliancesmartfire.model.UserInfo
import com.zenlerio.reliancesmartfire.util.SpUtls

import java.io.File

/**
 * Raising version needs a matching Migration registered in createDatabase(). No destructive
 * fallback is configured, so Room throws when it opens an older file that has no migration path.
 */
@Database(
    entities = [Trouble::class, UserInfo::class, Template2::class, AlarmMaker::class, Task::class,
        LocationFence::class, LocationFenceEvent::class, RemoteCheckMessage::class],
    exportSchema = true,
    version = 7
)
abstract class XmfDatabase : RoomDatabase() {
    abstract fun troubleDao(): TroubleDao
    abstract fun templateDao(): TemplateDao
    abstract fun userDao(): UserDao
    abstract fun alarmMakerDao(): AlarmMakerDao
    abstract fun taskDao(): TaskDao
    abstract fun fenceDao(): FenceDao
    abstract fun fenceEventDao(): FenceEventDao
    abstract fun remoteCheckMessageDao(): RemoteCheckMessageDao

    companion object {

        /**
         * Volatile makes the unlocked read in instance() see values written by createDatabase() or
         * nullDatabase() on other threads.
         */
        @Volatile
        private var INSTANCE: XmfDatabase? = null

        /**
         * Drops the old Template table outright, so its rows are lost. The new Template2 columns
         * must match the Template2 entity, because Room validates the schema after migrating.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE Template")
                database.execSQL("CREATE TABLE IF NOT EXISTS Template2 (update_enable INTEGER NOT NULL default 0, version INTEGER NOT NULL default 0, facilities TEXT NOT NULL default '',template_id TEXT NOT NULL default '',contract_uuid TEXT NOT NULL default '', PRIMARY KEY(template_id))")
            }
        }

        /**
         * Both columns are nullable with no default, so rows that already exist read NULL for
         * them.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Template2 ADD COLUMN `alarm_maker_uuid` TEXT")
                database.execSQL("ALTER TABLE Template2 ADD COLUMN  `maker_name` TEXT ")
            }

        }

        /**
         * Nullable column, so existing Task rows get NULL for remoteId.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Task ADD COLUMN `remoteId` INTEGER")

            }
        }
        /**
         * Adds two nullable INTEGER columns to the user table; rows that already exist hold NULL
         * for both.
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE user ADD COLUMN `faceInfo` INTEGER")
                database.execSQL("ALTER TABLE user ADD COLUMN `remoteCheck` INTEGER")
            }
        }

        /**
         * Creates the table for the RemoteCheckMessage entity. IF NOT EXISTS keeps the step from
         * failing if the table is already there.
         */
        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS remote_check_message (`id` TEXT NOT NULL, `create_time` TEXT NOT NULL, `content` TEXT NOT NULL, `is_end` INTEGER NOT NULL, `room_no` TEXT, `remark` TEXT, `record_attach` TEXT NOT NULL, `is_answer` INTEGER NOT NULL, `is_submit` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }


        /**
         * SQLite rejects ADD COLUMN ... NOT NULL without a non-null default, so existing Task rows
         * are filled with an empty string.
         */
        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Task ADD COLUMN `is_shanxi` TEXT  NOT NULL default ''")
            }
        }


        fun instance(): XmfDatabase {
            // Double-checked creation: the volatile read skips the lock once set, and a second
            // caller that blocks here re-reads INSTANCE inside the lock and reuses that database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: createDatabase().also { INSTANCE = it }
            }
        }

        // One database file per user uuid
        private fun createDatabase(): XmfDatabase {
            // mkdirs treats dbFile as a directory and creates any missing parents.
            if (!dbFile.exists()) dbFile.mkdirs()
            // The name depends on the uuid at build time; for uuid "abc" the file is
            // xmf_reliance_abc.db, and a different uuid opens a separate file.
            val dbPath = File(dbFile, "xmf_reliance_${SpUtls.getUuid(App.instance)}.db").absolutePath
            // Room chains the registered steps, so a version 3 file runs 3→4, 4→5, 5→6 and then
            // 6→7.
            return Room.databaseBuilder(
                App.instance,
                XmfDatabase::class.java,
                dbPath
            )
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)

                .addMigrations(MIGRATION_6_7)
                .build()
        }

        /**
         * After this, the next instance() call runs createDatabase() again.
         */
        fun nullDatabase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
