package app.sellelor;

import android.net.Uri;

import provider.AbstractSelection;

public class EpisodeQuery extends AbstractSelection<EpisodeQuery> {
    @Override
    protected Uri getContentUri() {
        return EpisodeContract.contentUri;
    }

    /**
     * Adds a condition matching downloadId against the given values; returns this for chaining.
     */
    public EpisodeQuery whereDownloadIdIn(Long... s) {
        addEquals("downloadId", s);
        return this;
    }

    public EpisodeQuery whereMediaUrlIn(String... s) {
        addEquals("mediaUrl", s);
        return this;
    }
}
