/*
 * Wraps a cursor so columns are read by name. A name missing from the cursor makes
 * getColumnIndexOrThrow throw IllegalArgumentException.
 */
package provider;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor read by column name; each getter gives null for a SQL NULL.
 */
public abstract class AbstractCursor extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrNull(String column) {
        int index = getColumnIndexOrThrow(column);
        return isNull(index) ? null : getString(index);
    }

    public Integer getIntegerOrNull(String column) {
        int index = getColumnIndexOrThrow(column);
        return isNull(index) ? null : getInt(index);
    }

    public Boolean getBooleanOrNull(String column) {
        int index = getColumnIndexOrThrow(column);
        // Any nonzero value counts as true: 0 gives false, while 1 and 2 both give true.
        return isNull(index) ? null : getInt(index) != 0;
    }
}
