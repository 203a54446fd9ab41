/*
 * Builds selections over the episode table through chained where methods, each of which returns
 * this so that calls can be strung together. query then runs the selection against the episode URI
 * with the contract's projection.
 */
package app.sellelor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import provider.AbstractSelection;

public class EpisodeQuery extends AbstractSelection<EpisodeQuery> {
    @Override
    protected Uri getContentUri() {
        return EpisodeContract.contentUri;
    }

    public EpisodeQuery whereDownloadIdIn(Long... values) {
        addEquals("downloadId", values);
        return this;
    }

    public EpisodeQuery whereMediaUrlIn(String... values) {
        addEquals("mediaUrl", values);
        return this;
    }

    public EpisodeQuery whereDownloaded(boolean value) {
        // The boolean is matched as the integer 1 or 0, not as a Boolean.
        addEquals("isDownloaded", new Integer[] {value ? 1 : 0});
        return this;
    }

    public EpisodeCursor query(Context context) {
        // No sort order is passed. A null result from the resolver is returned as null instead of
        // being wrapped in an EpisodeCursor.
        Cursor cursor = context.getContentResolver().query(getContentUri(), EpisodeContract.projection, selection(), args(), null);
        return cursor == null ? null : new EpisodeCursor(cursor);
    }
}
