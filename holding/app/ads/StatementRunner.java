/*
 * Runs one write through a shared statement: acquire it, let the subclass bind the entity, then
 * execute the update.
 */
package app.ads;

import sqlite.Statement;

public abstract class StatementRunner extends SharedStatement {
    public StatementRunner(AppState appDatabase) {
        super(appDatabase);
    }

    public void execute(Object entity) {
        Statement acquired = acquire();
        try {
            bind(acquired, entity);
            acquired.executeUpdate();
        } catch (Throwable thrown) {
            // On failure the statement is released before the error is rethrown.
            release(acquired);
            throw thrown;
        }
        // On success release is not called; only when the statement is the inherited cached one is
        // its locked flag cleared.
        if (acquired == cachedStatement) {
            locked.set(false);
        }
    }

    public abstract void bind(Statement statement, Object entity);
}
