/*
 * Selects rows of the position table through the content resolver: setGuid adds an episodeId
 * equality, and query runs the built selection() and args() against contentUri.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import provider.AbstractSelection;

/**
 * Selects rows of the position table (an episode's stored play position, in ms).
 */
public class PlaybackPositionStore extends AbstractSelection<PlaybackPositionStore> {
    public static final Uri contentUri = Uri.parse("content://com.sellelor.SelleLor.Dev.provider/position");

    @Override
    protected Uri getContentUri() {
        return contentUri;
    }

    public PlaybackPositionStore setGuid(String guid) {
        addEquals("episodeId", new String[] {guid});
        return this;
    }

    public CursorWrapper query(Context context) {
        Cursor cursor = context.getContentResolver().query(getContentUri(), null, selection(), args(), null);
        // A null cursor from the resolver is returned as null rather than wrapped, so callers
        // check it.
        return cursor == null ? null : new CursorWrapper(cursor);
    }
}
