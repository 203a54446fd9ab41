/*
 * Holds the content URI and the fixed column list for episode rows. EpisodeQuery passes this
 * projection when it queries, and EpisodeQuery and EpisodeValues both address the same URI.
 */
package app.sellelor;

import android.net.Uri;
import android.provider.BaseColumns;

public class EpisodeContract implements BaseColumns {

  public static final Uri contentUri = Uri.parse("content://com.sellelor.SelleLor.Dev.provider/episode");

  /**
   * Includes isDownloaded and downloadId, which EpisodeCursor.toEpisode does not copy into the
   * Episode it builds.
   */
  public static final String[] projection = new String[] {
    _ID,
    "mediaUrl",
    "commentModeration",
    "xlImageUrl",
    "playedCount",
    "episodeGuid",
    "mediaType",
    "permalinkUrl",
    "collectionGuid",
    "imageUrl",
    "downloadable",
    "description",
    "podcastTitle",
    "podcastSubdomain",
    "link",
    "likeCount",
    "profileName",
    "publishedDatetime",
    "duration",
    "genreName",
    "commentCount",
    "largeImageUrl",
    "title",
    "isDownloaded",
    "downloadId"
  };
}
