/*
 * Checks the episode rows through EpisodeValues, EpisodeQuery and EpisodeCursor. An episode
 * fetched from the backend is inserted and read back with its guid, title and profile name. It is
 * then marked downloaded by an update selected by download id, and deleted. Playback.episode
 * starts on a fresh database, so every count starts from zero.
 */
package com.sellelor.SelleLor.Dev.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.Playback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sellelor.EpisodeCursor;
import app.sellelor.EpisodeQuery;
import app.sellelor.EpisodeValues;

@RunWith(RobolectricTestRunner.class)
public class PodoProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void episodeRowsGoInAndOutThroughTheQueryAndValues() throws Exception {
        Episode episode = Playback.episode("1004");
        EpisodeValues values = new EpisodeValues();
        values.fromEpisode(episode, app);
        values.setDownloadId(7L);
        values.insert(app);
        // A second insert of the same episode; the count of 1 below shows it adds no second row.
        values.insert(app);

        EpisodeCursor cursor = new EpisodeQuery().whereMediaUrlIn(episode.getDownloadMediaUrl()).query(app);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToNext());
        Episode stored = cursor.toEpisode();
        // Closed once read, so no cursor stays open across the later queries.
        cursor.close();
        assertEquals("1004", stored.getEpisodeGuid());
        assertEquals(episode.getTitle(), stored.getTitle());
        assertEquals(episode.getProfile().getProfileName(), stored.getProfile().getProfileName());

        // The inserted row starts out not downloaded, and only the update below changes that.
        assertEquals(0, count(new EpisodeQuery().whereDownloaded(true)));
        // applyUpdate returns how many rows changed: 1, the row with download id 7.
        assertEquals(1, new EpisodeValues().setDownloaded(true).applyUpdate(app, new EpisodeQuery().whereDownloadIdIn(7L)));
        assertEquals(1, count(new EpisodeQuery().whereDownloaded(true)));
        assertEquals(1, new EpisodeQuery().whereDownloadIdIn(7L).delete(app));
        // An unfiltered query returning zero means the delete left the table empty.
        assertEquals(0, count(new EpisodeQuery()));
    }

    /**
     * Counts the query's rows and closes the cursor, so each check leaves nothing open.
     */
    private int count(EpisodeQuery query) {
        EpisodeCursor cursor = query.query(app);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
