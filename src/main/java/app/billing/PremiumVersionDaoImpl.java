/*
 * Runs the premium_version table's insert and its observable query. Each insert binds sku and
 * isEntitled into one prepared INSERT OR REPLACE and commits it in its own transaction.
 * getEntitlements hands Room live data whose Callable rereads the whole table after every change
 * to it.
 */
package app.billing;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrito.free.billing.entity.PremiumVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation Room generates for {@link PremiumVersionDao}.
 */
public final class PremiumVersionDaoImpl extends PremiumVersionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PremiumVersion> __insertionAdapterOfPremiumVersion;

    public PremiumVersionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPremiumVersion = new EntityInsertionAdapter<PremiumVersion>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `premium_version` (`sku`,`isEntitled`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PremiumVersion value) {
                stmt.bindString(1, value.getSku());
                // Stored as 1 or 0 and read back below as true for any nonzero value, so a row
                // written as (sku, true) comes back as PremiumVersion(sku, true).
                stmt.bindLong(2, value.isEntitled() ? 1 : 0);
            }
        };
    }

    @Override
    public void insert(PremiumVersion premiumVersion) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPremiumVersion.insert(premiumVersion);
            // Marking success before endTransaction is what commits the row; an exception skips
            // the mark, and the insert is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<PremiumVersion>> getEntitlements() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM premium_version", 0);
        // Observed through the table name alone: a change to premium_version makes Room run call()
        // again while the live data has observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"premium_version"}, false, new Callable<List<PremiumVersion>>() {
            @Override
            public List<PremiumVersion> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions come from the column names, not from the order SELECT *
                    // returns; a missing column throws.
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfIsEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitled");
                    final List<PremiumVersion> _result = new ArrayList<PremiumVersion>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new PremiumVersion(_cursor.getString(_cursorIndexOfSku), _cursor.getInt(_cursorIndexOfIsEntitled) != 0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The acquired statement is released only once the Callable itself is collected,
                // because each rerun of call() reuses it.
                _statement.release();
            }
        });
    }
}
