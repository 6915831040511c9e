/*
 * Room-style implementation of TagDao over one RoomDatabase. Each query acquires a pooled
 * RoomSQLiteQuery, binds arguments by 1-based index, runs through DBUtil.query and maps rows with
 * __entityCursorConverter_TagEntity. The list queries share __queryList, which closes the cursor
 * and releases the statement. getAll instead gives a Callable to the invalidation tracker, which
 * reruns it when TagEntity changes, so its statement lives as long as that Callable.
 */
package app.tag.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.norrito.free.datasource.room.entity.TagEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagDaoImpl implements TagDao {
  /**
   * The database every query runs against; the blocking queries check its transaction state first.
   */
  private final RoomDatabase __db;

  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public TagEntity findTag(final String tagName, final String table) {
    final String _sql = "SELECT * FROM TagEntity WHERE tagName = ? AND tableName = ? LIMIT 1";
    // Two argument slots, one per ? placeholder; the pooled statement must be released, which the
    // finally block does on every path.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds SQL NULL, and tagName = NULL is never true, so the lookup then returns
    // null.
    if (tagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagName);
    }
    _argIndex = 2;
    if (table == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, table);
    }
    // Throws when called inside a suspending transaction; the query itself runs on the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TagEntity _result;
      // Only the first row is read; an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_TagEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagEntity> getTagsByIds(final List<Integer> ids) {
    // The IN list is built at run time with one ? per id, so the SQL text and argument count
    // follow ids.size(). Example: ids [3, 7, 9] give uid IN (?,?,?) with three bound values.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM TagEntity WHERE uid IN (");
    // A null list throws here; an empty one gives IN (), which SQLite accepts and which matches no
    // rows.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Values bind in list order from index 1; a null element binds SQL NULL, which never matches a
    // uid, and duplicate ids still return each row once.
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __queryList(_statement);
  }

  @Override
  public List<TagEntity> getImageMetadata() {
    final String _sql = "SELECT * FROM TagEntity WHERE tagWritable = 1 AND (tableName IN ('Exif::Main', 'GPS::Main') OR tableName LIKE 'IPTC::%' OR tableName LIKE 'XMP::%') ORDER BY tableName, tagName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  @Override
  public List<TagEntity> getVideoMetadata() {
    final String _sql = "SELECT * FROM TagEntity WHERE tagWritable = 1 AND (tableName IN ('QuickTime::Keys', 'QuickTime::ItemList', 'QuickTime::UserData') OR tableName LIKE 'XMP::%') ORDER BY tableName, tagName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  @Override
  public List<TagEntity> getGeneral() {
    final String _sql = "SELECT * FROM TagEntity WHERE tagWritable = 1 AND tableName LIKE 'XMP::%' ORDER BY tableName, tagName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  @Override
  public LiveData<List<TagEntity>> getAll() {
    final String _sql = "SELECT * FROM TagEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker runs call() off the main thread whenever TagEntity is invalidated and the
    // LiveData is active, then posts the result; false means no wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TagEntity"}, false, new Callable<List<TagEntity>>() {
      @Override
      public List<TagEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_TagEntity(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, because later reruns reuse the same statement.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Shared runner for the list queries: it takes over the statement and always releases it, so a
   * caller must not use it afterwards. An empty result gives an empty list, not null.
   */
  private List<TagEntity> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_TagEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row to a new TagEntity. Column indices are looked up by name on
   * every row, and a missing column throws IllegalArgumentException, so any query using it must
   * select all fourteen columns, as SELECT * does.
   */
  private TagEntity __entityCursorConverter_TagEntity(Cursor cursor) {
    final TagEntity _entity = new TagEntity();
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfTable = CursorUtil.getColumnIndexOrThrow(cursor, "tableName");
    final int _cursorIndexOfG0 = CursorUtil.getColumnIndexOrThrow(cursor, "_g0");
    final int _cursorIndexOfG1 = CursorUtil.getColumnIndexOrThrow(cursor, "_g1");
    final int _cursorIndexOfG2 = CursorUtil.getColumnIndexOrThrow(cursor, "_g2");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "tagId");
    final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(cursor, "tagName");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "tagType");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "tagCount");
    final int _cursorIndexOfIsWritable = CursorUtil.getColumnIndexOrThrow(cursor, "tagWritable");
    final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(cursor, "tagFlags");
    final int _cursorIndexOfTagG2 = CursorUtil.getColumnIndexOrThrow(cursor, "tagG2");
    final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(cursor, "androidInputType");
    final int _cursorIndexOfDefaultValues = CursorUtil.getColumnIndexOrThrow(cursor, "androidValueDefault");
    _entity.setUuid(cursor.isNull(_cursorIndexOfUuid) ? null : cursor.getInt(_cursorIndexOfUuid));
    _entity.setTable(cursor.isNull(_cursorIndexOfTable) ? null : cursor.getString(_cursorIndexOfTable));
    _entity.setG0(cursor.isNull(_cursorIndexOfG0) ? null : cursor.getString(_cursorIndexOfG0));
    _entity.setG1(cursor.isNull(_cursorIndexOfG1) ? null : cursor.getString(_cursorIndexOfG1));
    _entity.setG2(cursor.isNull(_cursorIndexOfG2) ? null : cursor.getString(_cursorIndexOfG2));
    _entity.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    _entity.setTagName(cursor.isNull(_cursorIndexOfTagName) ? null : cursor.getString(_cursorIndexOfTagName));
    _entity.setType(cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType));
    _entity.setCount(cursor.isNull(_cursorIndexOfCount) ? null : cursor.getInt(_cursorIndexOfCount));
    // Any non-zero value maps to true, so a stored 2 reads as writable here yet is not matched by
    // tagWritable = 1 in the picker queries.
    _entity.setWritable(cursor.getInt(_cursorIndexOfIsWritable) != 0);
    _entity.setFlags(cursor.isNull(_cursorIndexOfFlags) ? null : cursor.getString(_cursorIndexOfFlags));
    _entity.setTagG2(cursor.isNull(_cursorIndexOfTagG2) ? null : cursor.getString(_cursorIndexOfTagG2));
    _entity.setInputType(cursor.isNull(_cursorIndexOfInputType) ? null : cursor.getInt(_cursorIndexOfInputType));
    _entity.setDefaultValues(cursor.isNull(_cursorIndexOfDefaultValues) ? null : cursor.getString(_cursorIndexOfDefaultValues));
    return _entity;
  }
}
