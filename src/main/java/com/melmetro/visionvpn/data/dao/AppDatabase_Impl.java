/*
 * Implements AppDatabase for Room: createOpenHelper supplies the callbacks that create, drop,
 * validate and open the two tables, and the invalidation tracker watches the same two table names.
 * Each DAO is built on its first request and then shared. clearAllTables empties both tables in
 * one transaction and then compacts the file. The identity hash written at creation is the one the
 * open helper later compares, so the table definitions and that hash must change together.
 */
package com.melmetro.visionvpn.data.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.database.ConnInfoDao;
import app.database.ConnInfoDaoImpl;
import app.database.KeyValueDao;
import app.database.KeyValueDaoImpl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first connectionDao call; volatile so the unlocked read on the fast path sees a
  // fully constructed DAO.
  private volatile ConnInfoDao _connInfoDao;

  private volatile KeyValueDao _keyValueDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 1 matches the @Database version. The first string after the delegate is the
    // identity hash and the second is the legacy one, and an existing file's stored hash must
    // equal one of them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only serverName and flagUrl may be null; isBestLocation is a boolean kept as INTEGER,
        // and id is the single-column primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conn_info` (`id` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `freeStartTime` INTEGER NOT NULL, `currentTime` INTEGER NOT NULL, `serverName` TEXT, `flagUrl` TEXT, `isBestLocation` INTEGER NOT NULL, `remainingTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `key_value_table` (`id` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        // The master table keeps the identity hash so a later open can tell whether the file still
        // has this schema; the inserted hash must equal the one passed to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '462f35fedfb4d1436211993641e3d14d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped, and then each registered callback is told of the
        // destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `conn_info`");
        db.execSQL("DROP TABLE IF EXISTS `key_value_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle and the invalidation tracker are set before the registered callbacks run, so
        // a callback that queries or observes tables finds them ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers Room keeps before a migration runs; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column holds the name, type, NOT NULL flag, primary-key position (1 for id, 0
        // otherwise) and default. The expected TableInfo is compared with the one read from the
        // file, so an extra, missing or retyped column fails the check.
        final HashMap<String, TableInfo.Column> _columnsConnInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsConnInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("freeStartTime", new TableInfo.Column("freeStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("flagUrl", new TableInfo.Column("flagUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("isBestLocation", new TableInfo.Column("isBestLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnInfo.put("remainingTime", new TableInfo.Column("remainingTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnInfo = new TableInfo("conn_info", _columnsConnInfo, _foreignKeysConnInfo, _indicesConnInfo);
        final TableInfo _existingConnInfo = TableInfo.read(db, "conn_info");
        // For example, a file whose conn_info lacks remainingTime fails here, and the message
        // lists the expected and found tables; key_value_table is then never checked, because the
        // first mismatch returns.
        if (!_infoConnInfo.equals(_existingConnInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "conn_info(app.vpn.ConnectionData).\n"
                  + " Expected:\n" + _infoConnInfo + "\n"
                  + " Found:\n" + _existingConnInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsKeyValueTable = new HashMap<String, TableInfo.Column>(2);
        _columnsKeyValueTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKeyValueTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValueTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyValueTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyValueTable = new TableInfo("key_value_table", _columnsKeyValueTable, _foreignKeysKeyValueTable, _indicesKeyValueTable);
        final TableInfo _existingKeyValueTable = TableInfo.read(db, "key_value_table");
        if (!_infoKeyValueTable.equals(_existingKeyValueTable)) {
          return new RoomOpenHelper.ValidationResult(false, "key_value_table(app.vpn.KeyValueModel).\n"
                  + " Expected:\n" + _infoKeyValueTable + "\n"
                  + " Found:\n" + _existingKeyValueTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "462f35fedfb4d1436211993641e3d14d", "7d4921a5fb3e26f4d229aceb586414c7");
    // The database file name comes from the Room configuration, and the callback above receives
    // every create, upgrade and open event.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the two table names
    // are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conn_info","key_value_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in the second rolls back the first.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `conn_info`");
      _db.execSQL("DELETE FROM `key_value_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failed delete. VACUUM is skipped while an outer transaction
      // is still open, since SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation requires, so Room can check that
    // the builder supplied them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConnInfoDao.class, ConnInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KeyValueDao.class, KeyValueDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both results are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ConnInfoDao connectionDao() {
    // Once the DAO exists this returns without taking the lock; the second null check inside the
    // lock stops two first callers from each building one.
    if (_connInfoDao != null) {
      return _connInfoDao;
    } else {
      synchronized(this) {
        if(_connInfoDao == null) {
          _connInfoDao = new ConnInfoDaoImpl(this);
        }
        return _connInfoDao;
      }
    }
  }

  @Override
  public KeyValueDao keyValueDao() {
    // The same lazy pattern as connectionDao, with its own field but the same lock on this.
    if (_keyValueDao != null) {
      return _keyValueDao;
    } else {
      synchronized(this) {
        if(_keyValueDao == null) {
          _keyValueDao = new KeyValueDaoImpl(this);
        }
        return _keyValueDao;
      }
    }
  }
}
