/*
 * Handles the download manager's completion broadcast by updating the local episode records tied
 * to that download. It finds the finished download among all downloads the manager lists. It then
 * deletes the matching episode records if the download failed, or marks them downloaded if it
 * succeeded. Any exception is caught and printed, so none propagates out of onReceive.
 */
package com.sellelor.SelleLor.Dev.ui.offline;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.sellelor.EpisodeQuery;
import app.sellelor.EpisodeValues;

public class DownloadFinishedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction() != null
                    && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Defaults to -1 when the broadcast carries no download id.
                long refId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                DownloadManager downloadMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadMgr != null) {
                    // An unfiltered query lists every download known to the manager; the loop
                    // below scans them for the one whose id equals refId.
                    DownloadManager.Query q = new DownloadManager.Query();
                    final Cursor c = downloadMgr.query(q);
                    while ((c != null) && c.moveToNext()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        long downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));

                        if (downloadId != refId) {
                            continue;
                        }

                        // Only failed and successful downloads change anything; any other status
                        // leaves the records as they are.
                        switch (status) {
                            case DownloadManager.STATUS_FAILED:
                                // A failed download deletes the episode records whose download id
                                // is refId.
                                EpisodeQuery episodeQuery = new EpisodeQuery();
                                episodeQuery.whereDownloadIdIn(refId);
                                episodeQuery.delete(context);
                                break;

                            case DownloadManager.STATUS_SUCCESSFUL:
                                EpisodeQuery query = new EpisodeQuery();
                                query.whereDownloadIdIn(refId);

                                // Success sets the downloaded flag on the same records, selected
                                // by the query above.
                                EpisodeValues values = new EpisodeValues();
                                values.setDownloaded(true);
                                values.applyUpdate(context, query);
                                break;
                        }

                        // The matching row has been handled, so the scan stops here whatever its
                        // status.
                        break;
                    }
                    if (c != null) {
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
