/*
 * Carries out the DAO's two operations on the AugmentedSkuDetails table. insert binds an entity's
 * seven fields into one prepared INSERT OR REPLACE and runs it inside a transaction. getSkuDetails
 * returns live data whose Callable reruns the query whenever the invalidation tracker sees the
 * table change, mapping each row back to an entity. The column order of the insert statement, the
 * bind indexes and the constructor arguments must stay in step.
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

import com.norrito.free.billing.entity.AugmentedSkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation Room generates for {@link AugmentedSkuDetailsDao}.
 */
public final class AugmentedSkuDetailsDaoImpl implements AugmentedSkuDetailsDao {
    private final RoomDatabase __db;

    /**
     * Built once per DAO, with its statement text and binder, and used by every insert call.
     */
    private final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

    public AugmentedSkuDetailsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
                // SQLite has no boolean type, so canPurchase is stored as 1 or 0; the reader below
                // treats any nonzero value as true.
                stmt.bindLong(1, value.getCanPurchase() ? 1 : 0);
                stmt.bindString(2, value.getSku());
                bindNullable(stmt, 3, value.getType());
                bindNullable(stmt, 4, value.getPrice());
                bindNullable(stmt, 5, value.getTitle());
                bindNullable(stmt, 6, value.getDescription());
                bindNullable(stmt, 7, value.getOriginalJson());
            }
        };
    }

    /**
     * Writes NULL for a null value and the string otherwise. A product with no price, for example,
     * gets NULL in column 4, which the reader turns back into null.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(AugmentedSkuDetails augmentedSkuDetails) {
        // Fails fast if a suspending transaction is active, because this write blocks the calling
        // thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAugmentedSkuDetails.insert(augmentedSkuDetails);
            // Without this mark, endTransaction rolls back, so an exception from insert discards
            // the row.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getSkuDetails() {
        // The query takes no arguments, hence 0. The statement is acquired once and reused by
        // every rerun of the Callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails", 0);
        // The false argument runs the query outside a transaction. The table name tells the
        // tracker which changes should rerun call().
        return __db.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, new Callable<List<AugmentedSkuDetails>>() {
            @Override
            public List<AugmentedSkuDetails> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name, so they do not depend on the table's column
                    // order; a missing column throws.
                    final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
                    // Sized to the row count. An empty table yields an empty list, never null.
                    final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Arguments follow the entity constructor's order: canPurchase, sku, then
                        // five nullable strings, each read as null when its column is NULL.
                        _result.add(new AugmentedSkuDetails(
                                _cursor.getInt(_cursorIndexOfCanPurchase) != 0,
                                _cursor.getString(_cursorIndexOfSku),
                                _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType),
                                _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice),
                                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                                _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
                                _cursor.isNull(_cursorIndexOfOriginalJson) ? null : _cursor.getString(_cursorIndexOfOriginalJson)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement goes back to Room's pool only when the Callable is garbage-collected,
            // because every rerun of call() needs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
