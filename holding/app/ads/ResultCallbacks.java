package app.ads;

import android.content.IntentSender;

import androidx.lifecycle.Observer;

import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import function.Mapper;
import sqlite.Database;

public final class ResultCallbacks implements Mapper, Observer {
    public static final ResultCallbacks keyMapper = new ResultCallbacks();
    public static final ResultCallbacks dateTakenObserver = new ResultCallbacks();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        IntentSender intentSender = (IntentSender) value;
        int index = DateTakenFragment.DEFAULT_INDEX;
    }

    @Override // function.Mapper
    public final Object apply(Object database) {
        // Returns the attached-database list of whichever Database is passed in. Neither shared
        // instance holds state.
        return ((Database) database).getAttachedDatabases();
    }
}
