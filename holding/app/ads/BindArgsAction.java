/*
 * Compiles the SQL held in a QueryArgs into a statement on the database passed to apply, binds
 * each argument by its runtime type at its 1-based position, and hands the bound statement to the
 * stored Mapper, returning that Mapper's result.
 */
package app.ads;

import androidx.appcompat.widget.q0_2;

import function.Mapper;
import sqlite.Database;
import sqlite.Program;

public final class BindArgsAction implements Mapper, q0_2.a_2 {
    public final Object queryArgs;
    public final Object callback;

    public BindArgsAction(Object queryArgs, Object callback) {
        this.queryArgs = queryArgs;
        this.callback = callback;
    }

    @Override // function.Mapper
    public final Object apply(Object value) {
        // Both fields are typed Object and cast here, so a mismatched pair fails with
        // ClassCastException on first use.
        SupportDatabaseWrapper.QueryArgs args = (SupportDatabaseWrapper.QueryArgs) this.queryArgs;
        Mapper callback = (Mapper) this.callback;
        Database db = (Database) value;
        String sql = args.sql;
        Program stmt = db.compileStatement(sql);
        int index = 0;
        while (true) {
            int position = index + 1;
            if (index >= args.bindArgs.size()) {
                break;
            }
            // bind positions are 1-based
            int type = position;
            Object arg = args.bindArgs.get(index);
            // Only null, Long, Double, String and byte[] arguments bind a value, e.g. [null, 5L,
            // "x"] gives bindNull(1), bindLong(2, 5), bindString(3, "x"); an argument of any other
            // type binds nothing at its position.
            if (arg == null) {
                stmt.bindNull(type);
            } else if (arg instanceof Long) {
                long longValue = ((Number) arg).longValue();
                stmt.bindLong(type, longValue);
            } else if (arg instanceof Double) {
                double doubleValue = ((Number) arg).doubleValue();
                stmt.bindDouble(type, doubleValue);
            } else if (arg instanceof String) {
                stmt.bindString(type, (String) arg);
            } else if (arg instanceof byte[]) {
                stmt.bindBlob(type, (byte[]) arg);
            }
            index = position;
        }
        return callback.apply(stmt);
    }
}
