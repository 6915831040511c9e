/*
 * Two shared stateless instances: as a Function, apply returns the list of databases attached to
 * the SupportSQLiteDatabase it receives; as an Observer, onChanged accepts an IntentSender value.
 */
package app.ads;

import android.content.IntentSender;

import androidx.lifecycle.Observer;

import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ResultCallbacks implements Function<Object, Object>, Observer {
    public static final ResultCallbacks attachedDbsQuery = new ResultCallbacks();
    public static final ResultCallbacks dateTakenObserver = new ResultCallbacks();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        IntentSender intentSender = (IntentSender) value;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object database) {
        // An argument that is not a SupportSQLiteDatabase fails the cast with ClassCastException.
        return ((SupportSQLiteDatabase) database).getAttachedDbs();
    }
}
