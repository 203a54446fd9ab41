package db;

import android.content.Context;
import android.net.Uri;

import provider.AbstractContentValues;

/**
 * Values for the position table; saving replaces the episode's earlier row (UNIQUE ON CONFLICT REPLACE).
 */
public class PlaybackPositionWriter extends AbstractContentValues {

    @Override
    public Uri getContentUri() {
        return PlaybackPositionStore.contentUri;
    }

    public PlaybackPositionWriter setEpisodeGuid(String value) {
        contentValues.put("episodeId", value);
        return this;
    }

    public PlaybackPositionWriter setPosition(long value) {
        contentValues.put("playPosition", value);
        return this;
    }

    public Uri save(Context context) {
        return insert(context);
    }
}
