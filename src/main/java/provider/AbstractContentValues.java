/*
 * Subclasses fill contentValues and name their table's URI, and insert passes both to the
 * ContentResolver and returns the URI that the resolver reports for the new row.
 */
package provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Column values for one table of the provider.
 */
public abstract class AbstractContentValues {
    protected final ContentValues contentValues = new ContentValues();

    public abstract Uri getContentUri();

    public ContentValues values() {
        return contentValues;
    }

    public Uri insert(Context context) {
        return context.getContentResolver().insert(getContentUri(), values());
    }
}
