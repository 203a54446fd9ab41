/*
 * Subclasses add conditions through addEquals and name the table URI. The typed parameter T lets
 * subclass methods return their own type, so calls can be chained. The clause text and the
 * argument list grow together, with one argument per placeholder in the same order, and delete
 * passes both to the ContentResolver.
 */
package provider;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause built from column conditions; values travel as selection arguments.
 */
public abstract class AbstractSelection<T extends AbstractSelection<T>> {
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    protected abstract Uri getContentUri();

    /**
     * Matches the column against any of the values (IN); a null value matches NULL.
     */
    protected void addEquals(String column, Object[] values) {
        // Each new condition is joined to the earlier ones with AND.
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column);
        // Example: addEquals("a", [5]) gives "a=?" with args ["5"]; [null] gives "a IS NULL" with
        // no arg; [1, 2] gives "a IN (?,?)" with args ["1","2"].
        if (values.length == 1) {
            if (values[0] == null) {
                selection.append(" IS NULL");
            } else {
                selection.append("=?");
                selectionArgs.add(String.valueOf(values[0]));
            }
        } else {
            selection.append(" IN (");
            for (int i = 0; i < values.length; i++) {
                selection.append(i > 0 ? ",?" : "?");
                selectionArgs.add(String.valueOf(values[i]));
            }
            selection.append(")");
        }
    }

    public String selection() {
        return selection.toString();
    }

    public String[] args() {
        // Returns a new array on each call, so later conditions do not change an array that was
        // already returned.
        return selectionArgs.toArray(new String[0]);
    }

    public int delete(Context context) {
        return context.getContentResolver().delete(getContentUri(), selection(), args());
    }
}
