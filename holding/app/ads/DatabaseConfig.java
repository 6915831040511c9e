/*
 * Holds the settings used to open a database, filled once in the constructor: context, name,
 * open-helper factory, migrations, version, executors and flags. Its one query method derives a
 * yes/no answer from the requireMigration and multiInstanceInvalidation flags.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import migration.MigrationSpec;
import sqlite.OpenHelper;

public class DatabaseConfig {
    public final boolean allowDowngrade;
    public final Context context;
    public final OpenHelper.Factory openHelperFactory;
    public final List<MigrationSpec> autoMigrations;
    public final String name;
    public final AppState.MigrationContainer migrationContainer;
    public final List<AppState.Migration> migrations;

    public final int version;
    public final Executor queryExecutor;
    public final boolean multiInstanceInvalidation;
    public final boolean requireMigration;
    public final List<Object> typeConverters;
    public final Executor transactionExecutor;
    public final boolean intentPresent;

    public DatabaseConfig(Context context, String name, OpenHelper.Factory helperFactory, AppState.MigrationContainer migrationContainer, List migrations, boolean allowDowngrade, int version, Executor queryExecutor, Executor transactionExecutor, Intent intent, boolean multiInstanceInvalidation, boolean requireMigration, Set migrationNotRequiredFrom, String migrationsAssetPath, File databaseFile, Callable supplier, List typeConverters, List autoMigrations) {
        this.openHelperFactory = helperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrations = migrations;
        this.allowDowngrade = allowDowngrade;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        // Only whether an intent was passed is kept, not the intent itself.
        this.intentPresent = intent != null;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
        this.requireMigration = requireMigration;
        // Null type-converter and auto-migration lists become empty lists, so these two final
        // fields never hold null.
        this.typeConverters = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.autoMigrations = autoMigrations == null ? Collections.emptyList() : autoMigrations;
    }

    /**
     * A downgrade (oldVersion greater than newVersion) with requireMigration set returns false,
     * and every other case returns multiInstanceInvalidation: (3, 2) with requireMigration true
     * gives false, while (2, 3) gives whatever multiInstanceInvalidation holds.
     */
    public boolean isMigrationRequired(int oldVersion, int newVersion) {
        if (oldVersion > newVersion && this.requireMigration) {
            return false;
        }

        return this.multiInstanceInvalidation;
    }
}
