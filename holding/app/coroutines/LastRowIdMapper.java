package app.coroutines;

import android.database.Cursor;

import com.norrito.free.R;

import o8.je_2;

public final class LastRowIdMapper implements re.a_2, c7.p_2.b_2 {

  public static final LastRowIdMapper INSTANCE = new LastRowIdMapper();

  public static final LastRowIdMapper CURSOR_ACTION = new LastRowIdMapper();

  public static final je_2 SORTER = new je_2(0);

  public static final int[] SIZE_ATTRS = {
    R.attr.maxHeightPct,
    R.attr.maxWidthPct
  };

  // Reads the first column of the next row as a long, or null when no row is left.
  @Override
  public Object apply(Object cursor) {
    Cursor c = (Cursor) cursor;
    u6.b_2 storage = c7.p_2.o;
    // Each call advances the cursor one row, so repeated calls return successive rows. Only column
    // 0 is read.
    if (!c.moveToNext()) {
      return null;
    } else {
      return Long.valueOf(c.getLong(0));
    }
  }

  @Override
  public void run() {
    ;
  }
}
