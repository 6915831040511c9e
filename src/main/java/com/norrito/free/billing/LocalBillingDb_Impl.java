/*
 * Room database implementation for two billing tables, AugmentedSkuDetails and premium_version.
 * createOpenHelper builds the open callback that creates, drops and validates both tables and
 * passes each open event on to any registered callbacks. The invalidation tracker watches the same
 * two tables. clearAllTables empties both in one transaction. The two DAO accessors each build
 * their implementation lazily, once per database instance, under the instance lock.
 */
package com.norrito.free.billing;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.AugmentedSkuDetailsDao;
import app.billing.AugmentedSkuDetailsDaoImpl;
import app.billing.PremiumVersionDao;
import app.billing.PremiumVersionDaoImpl;

public final class LocalBillingDb_Impl extends LocalBillingDb {

    /**
     * This field is written once under the lock in premiumDao and read without the lock; volatile
     * makes the fully built DAO visible to other threads on that unlocked path.
     */
    public volatile AugmentedSkuDetailsDao augmentedSkuDetailsDao;

    public volatile PremiumVersionDao premiumVersionDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) gives schema version 1, and the two strings after the delegate are the
        // identity hash and the legacy hash that Room checks against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns and constraints created here must agree with the TableInfo built in
                // onValidateSchema, or a freshly created database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `premium_version` (`sku` TEXT NOT NULL, `isEntitled` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity hash that is passed to RoomOpenHelper below, so later
                // opens can tell whether the stored schema matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '685ffefe1ed7ec3a9898751b595f6c20')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Destructive migration drops both entity tables and then notifies each registered
                // callback, but leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
                _db.execSQL("DROP TABLE IF EXISTS `premium_version`");
                // mCallbacks is null when no callbacks were registered, so each loop checks it
                // first.
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker is set up and the callbacks run, so both
                // can reach the open database through this instance.
                LocalBillingDb_Impl.this.mDatabase = _db;
                LocalBillingDb_Impl.this.internalInitInvalidationTracker(_db);
                if (LocalBillingDb_Impl.this.mCallbacks != null) {
                    int _size = LocalBillingDb_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        LocalBillingDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs Room's removal of FTS sync triggers before any migration steps.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column lists its name, affinity, not-null flag and primary-key position (1
                // for sku, 0 for all other columns) with no default value. TableInfo.equals
                // compares these against what TableInfo.read finds in the live file.
                final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(7);
                _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, 1));
                _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
                _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
                final TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "AugmentedSkuDetails");
                // A mismatch stops validation and returns both table descriptions in the message,
                // and Room treats a false result as a failed migration.
                if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.norrito.free.billing.entity.AugmentedSkuDetails).\n"
                            + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                            + " Found:\n" + _existingAugmentedSkuDetails);
                }
                final HashMap<String, TableInfo.Column> _columnsPremiumVersion = new HashMap<String, TableInfo.Column>(2);
                _columnsPremiumVersion.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, 1));
                _columnsPremiumVersion.put("isEntitled", new TableInfo.Column("isEntitled", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPremiumVersion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPremiumVersion = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPremiumVersion = new TableInfo("premium_version", _columnsPremiumVersion, _foreignKeysPremiumVersion, _indicesPremiumVersion);
                final TableInfo _existingPremiumVersion = TableInfo.read(_db, "premium_version");
                // Validation stops at the first table that differs, so premium_version is compared
                // only when AugmentedSkuDetails matched.
                if (!_infoPremiumVersion.equals(_existingPremiumVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "premium_version(com.norrito.free.billing.entity.PremiumVersion).\n"
                            + " Expected:\n" + _infoPremiumVersion + "\n"
                            + " Found:\n" + _existingPremiumVersion);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "685ffefe1ed7ec3a9898751b595f6c20", "821d5375f0f37eca29ca213909a30a12");
        final Context context = configuration.context;
        final String name = configuration.name;
        // The RoomOpenHelper callback is wrapped in a helper from the configured factory, so table
        // creation, migration and validation all happen when that helper opens the database.
        final SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper sqliteConfig = configuration.sqliteOpenHelperFactory.create(config);
        return sqliteConfig;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps stay empty and only the two entity
        // tables are observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails","premium_version");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so they are committed together or, if either
            // statement fails, rolled back together.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
            _db.execSQL("DELETE FROM `premium_version`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs, and VACUUM reclaims the
            // freed space only when no outer transaction is still open, since VACUUM cannot run
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations, and getRequiredAutoMigrationSpecs returns an empty set to
        // match.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO needs type converters, so each maps to an empty list.
        _typeConvertersMap.put(AugmentedSkuDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(PremiumVersionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public AugmentedSkuDetailsDao premiumDao() {
        // Builds AugmentedSkuDetailsDaoImpl with double-checked locking: the outer check avoids
        // locking once the DAO exists, and the inner check stops two threads that both saw null
        // from building two instances.
        if (augmentedSkuDetailsDao != null) {
            return augmentedSkuDetailsDao;
        } else {
            synchronized(this) {
                if(augmentedSkuDetailsDao == null) {
                    augmentedSkuDetailsDao = new AugmentedSkuDetailsDaoImpl(this);
                }
                return augmentedSkuDetailsDao;
            }
        }
    }

    @Override
    public PremiumVersionDao purchaseDao() {
        // Returns the premium_version DAO and builds PremiumVersionDaoImpl on the first call.
        if (premiumVersionDao != null) {
            return premiumVersionDao;
        } else {
            synchronized(this) {
                // Same lazy pattern, guarded by the same lock as premiumDao.
                if(premiumVersionDao == null) {
                    premiumVersionDao = new PremiumVersionDaoImpl(this);
                }
                return premiumVersionDao;
            }
        }
    }
}
