/*
 * Supplies the Room plumbing behind PurchasesDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the preferences table and Room's master table on first open. On every open
 * it records the database and starts invalidation tracking, and the configured SQLite helper
 * factory builds the helper from it. The invalidation tracker watches only the preferences table,
 * clearAllTables empties that table inside a transaction, and preferencesDao() lazily creates one
 * shared DAO bound to this database.
 */
package com.pelrevia.purchases.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** PurchasesDatabase's implementation, written by hand as Room's compiler would generate it. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchasesDatabase_Impl extends PurchasesDatabase {
  // Volatile so that the unlocked first read in preferencesDao() sees a DAO fully built by another
  // thread.
  private volatile PreferencesDao _preferencesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version, matching the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `preferences` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // Room's own bookkeeping table; the stored identity hash is the same string passed as the
        // first hash argument to RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c3e0f2d7a4c9e8b6f1a2d3c4e5f60')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the preferences table; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `preferences`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the opened connection in RoomDatabase's field, then sets up change tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Accepts the schema without querying db.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1c3e0f2d7a4c9e8b6f1a2d3c4e5f60", "0a9b8c7d6e5f4a3b2c1d0e9f8a7b6c5d");
    // The helper opens the database named by config.name, and the callback above handles its
    // create and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no view mappings; changes are tracked for the preferences table alone.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "preferences");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE commits only if setTransactionSuccessful is reached; endTransaction in the
      // finally block closes the transaction either way.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `preferences`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public PreferencesDao preferencesDao() {
    // Double-checked locking: the lock is taken only while no DAO exists, and the second check
    // stops two threads from each creating one.
    if (_preferencesDao == null) {
      synchronized (this) {
        if (_preferencesDao == null) _preferencesDao = new PreferencesDao(this);
      }
    }
    return _preferencesDao;
  }
}
