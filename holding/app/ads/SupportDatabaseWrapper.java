/*
 * An OpenHelper that forwards its database name and write-ahead-logging setting to a delegate
 * OpenHelper and exposes that delegate through DelegateProvider. Its nested QueryArgs carries the
 * SQL text and bind-argument list that BindArgsAction compiles and binds.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Objects;

import sqlite.Database;
import sqlite.OpenHelper;
import sqlite.Statement;

public final class SupportDatabaseWrapper implements OpenHelper, DelegateProvider {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled is called, since both
     * dereference it.
     */
    public OpenHelper delegate;
    public SupportDatabaseWrapper.NoOpDatabase noOpStatement;

    @Override // sqlite.OpenHelper
    public final void close() {
        Objects.requireNonNull(noOpStatement);
        throw null;
    }

    @Override // app.ads.DelegateProvider
    public final OpenHelper getDelegate() {
        return this.delegate;
    }

    @Override // sqlite.OpenHelper
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override // sqlite.OpenHelper
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override // sqlite.OpenHelper
    public final Database getWritableDatabase() {
        NoOpDatabase statement = this.noOpStatement;
        Objects.requireNonNull(statement);
        throw new NullPointerException();
    }

    public static class QueryArgs implements Statement {

        /**
         * Read in list order; element i is bound at position i + 1.
         */
        public ArrayList<Object> bindArgs;

        public String sql;
    }

    public static final class NoOpDatabase implements Database {
    }
}
