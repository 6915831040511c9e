/*
 * Implements the Room database for a single TagEntity table at schema version 13, supplying the
 * open helper, invalidation tracker and DAO. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the table and attaches the tracker on open; the resulting
 * helper comes from the factory held by the DatabaseConfiguration. clearAllTables deletes every
 * row inside a transaction and then compacts the file. getDao builds one TagDaoImpl per database
 * on first use and returns that instance on later calls.
 */
package com.norrito.free.datasource.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.tag.dao.TagDao;
import app.tag.dao.TagDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
  public static final int ZERO;
  /**
   * Volatile so that a TagDaoImpl published inside getDao's synchronized block is seen fully built
   * by threads reading the field without the lock.
   */
  public volatile TagDao _tagDao;

  static {
    ZERO = 0;
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 13 passed to the delegate is the schema version; the two hash strings after the delegate
    // are the identity hashes RoomOpenHelper compares against the value stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // uid is the autoincrement primary key and tagWritable is the only NOT NULL column;
        // onValidateSchema expects exactly these fourteen columns with the same types and
        // nullability.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TagEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `tableName` TEXT, `_g0` TEXT, `_g1` TEXT, `_g2` TEXT, `tagId` TEXT, `tagName` TEXT, `tagType` TEXT, `tagCount` INTEGER, `tagWritable` INTEGER NOT NULL, `tagFlags` TEXT, `tagG2` TEXT, `androidInputType` INTEGER, `androidValueDefault` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the current identity hash in the single row with id 42; this string matches the
        // first hash passed to RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ab7ffb6b1d69765ffc1df7bcdc97e08')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `TagEntity`");
        if (mCallbacks != null) {
          // The callbacks have no work here; only their null check remains.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          // The callbacks have no work here; only their null check remains.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database reference is set before the invalidation tracker is initialised and before
        // user callbacks run, so both see an open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // User callbacks receive onOpen in registration order.
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsTagEntity = new HashMap<String, TableInfo.Column>(14);
        // uid has primary-key position 1 and every other column has 0, matching the single-column
        // primary key in the CREATE statement.
        _columnsTagEntity.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, 1));
        _columnsTagEntity.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("_g0", new TableInfo.Column("_g0", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("_g1", new TableInfo.Column("_g1", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("_g2", new TableInfo.Column("_g2", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("tagId", new TableInfo.Column("tagId", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("tagType", new TableInfo.Column("tagType", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("tagCount", new TableInfo.Column("tagCount", "INTEGER", false, 0, null, 1));
        _columnsTagEntity.put("tagWritable", new TableInfo.Column("tagWritable", "INTEGER", true, 0, null, 1));
        _columnsTagEntity.put("tagFlags", new TableInfo.Column("tagFlags", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("tagG2", new TableInfo.Column("tagG2", "TEXT", false, 0, null, 1));
        _columnsTagEntity.put("androidInputType", new TableInfo.Column("androidInputType", "INTEGER", false, 0, null, 1));
        _columnsTagEntity.put("androidValueDefault", new TableInfo.Column("androidValueDefault", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTagEntity = new TableInfo("TagEntity", _columnsTagEntity, _foreignKeysTagEntity, _indicesTagEntity);
        // Reads the live table's columns, foreign keys and indices so they can be compared with
        // the expected description; any difference in type, nullability or key position fails
        // validation.
        final TableInfo _existingTagEntity = TableInfo.read(db, "TagEntity");
        if (!_infoTagEntity.equals(_existingTagEntity)) {
          // The failure message carries both the expected and the found table description so a
          // mismatch can be diagnosed from the error alone.
          return new RoomOpenHelper.ValidationResult(false, "TagEntity(com.norrito.free.datasource.room.entity.TagEntity).\n"
                  + " Expected:\n" + _infoTagEntity + "\n"
                  + " Found:\n" + _existingTagEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0ab7ffb6b1d69765ffc1df7bcdc97e08", "4b670b2d5ac03c07c9f46df20c7f6a4e");
    final Context context = configuration.context;
    final String name = configuration.name;
    // A null context is rejected before any helper is built, since the SQLite configuration
    // builder needs it.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TagEntity is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TagEntity");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk I/O, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TagEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log first; VACUUM runs only when no outer
      // transaction is open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TagDao is listed with no required type converters.
    _typeConvertersMap.put(TagDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so the list is empty whatever specs are passed in.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public TagDao getDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the second
    // check inside the lock stops two threads from each creating a TagDaoImpl.
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDaoImpl(this);
        }
        return _tagDao;
      }
    }
  }
}
