/*
 * Collects column values for an episode row into the inherited contentValues map. Each chained
 * setter puts one column and returns this. fromEpisode copies a network Episode into the map
 * column by column. applyUpdate then writes the collected values to the rows of the episode URI
 * that match an optional EpisodeQuery.
 */
package app.sellelor;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.sellelor.SelleLor.Dev.network.objects.Episode;

import provider.AbstractContentValues;
import app.analytics.LocalizedNames;

public class EpisodeValues extends AbstractContentValues {

    public EpisodeValues setTitle(@Nullable String value) {
        contentValues.put("title", value);
        return this;
    }

    public EpisodeValues setXlImageUrl(@Nullable String value) {
        contentValues.put("xlImageUrl", value);
        return this;
    }

    public int applyUpdate(Context context, @Nullable EpisodeQuery query) {
        // With a null query, both the selection and its arguments are null, so no where clause
        // limits which rows change. The return value is the row count the resolver reports.
        return context.getContentResolver().update(getContentUri(), values(), query == null ? null : query.selection(), query != null ? query.args() : null);
    }

    @Override
    public Uri getContentUri() {
        return EpisodeContract.contentUri;
    }

    /**
     * Sets every contract column except isDownloaded and downloadId, which have their own setters.
     * episode.getProfile() must be non-null here, or the call chain throws NullPointerException.
     */
    public void fromEpisode(Episode episode, Context context) {
        // The mediaUrl column takes getDownloadMediaUrl rather than getMediaUrl, so
        // whereMediaUrlIn is matched against the download URL.
        setMediaUrl(episode.getDownloadMediaUrl());
        setCommentModeration(episode.getCommentModeration());
        setXlImageUrl(episode.getXlImageUrl());
        setPlayedCount(episode.getPlayedCount());
        setEpisodeGuid(episode.getEpisodeGuid());
        setMediaType(episode.getMediaType());
        setPermalinkUrl(episode.getPermalinkUrl());
        setCollectionGuid(episode.getCollectionGuid());
        setImageUrl(episode.getImageUrl());
        setDownloadable(episode.getDownloadable());
        setDescription(episode.getDescription());
        setPodcastTitle(episode.getPodcastTitle());
        setPodcastSubdomain(episode.getPodcastSubdomain());
        setLink(episode.getLink());
        setLikeCount(episode.getLikeCount());
        setProfileName(episode.getProfile().getProfileName());
        setPublishedDatetime(episode.getPublishedDatetime());
        setDuration(episode.getDuration());
        // When a category exists, the stored genre is its localized name for the given context.
        // Otherwise a fixed placeholder string is stored, and EpisodeCursor.toEpisode later hands
        // it back as the category name.
        if(episode.getCategory() != null) {
            setGenreName(LocalizedNames.getLocalizedCategoryName(episode.getCategory(), context));
        } else {
            setGenreName("no category set");
        }
        setCommentCount(episode.getCommentCount());
        setLargeImageUrl(episode.getLargeImageUrl());
        setTitle(episode.getTitle());
    }

    public EpisodeValues setGenreName(@Nullable String value) {
        contentValues.put("genreName", value);
        return this;
    }

    public EpisodeValues setCollectionGuid(@Nullable String value) {
        contentValues.put("collectionGuid", value);
        return this;
    }

    public EpisodeValues setCommentCount(@Nullable Integer value) {
        contentValues.put("commentCount", value);
        return this;
    }

    public EpisodeValues setCommentModeration(@Nullable Boolean value) {
        contentValues.put("commentModeration", value);
        return this;
    }

    public EpisodeValues setDescription(@Nullable String value) {
        contentValues.put("description", value);
        return this;
    }

    public EpisodeValues setDownloadable(@Nullable Boolean value) {
        contentValues.put("downloadable", value);
        return this;
    }

    /**
     * downloadId is the column that EpisodeQuery.whereDownloadIdIn matches against.
     */
    public EpisodeValues setDownloadId(@Nullable Long value) {
        contentValues.put("downloadId", value);
        return this;
    }

    public EpisodeValues setDuration(@Nullable Integer value) {
        contentValues.put("duration", value);
        return this;
    }

    public EpisodeValues setEpisodeGuid(@Nullable String value) {
        contentValues.put("episodeGuid", value);
        return this;
    }

    public EpisodeValues setImageUrl(@Nullable String value) {
        contentValues.put("imageUrl", value);
        return this;
    }

    /**
     * Writes the isDownloaded column that EpisodeQuery.whereDownloaded filters on.
     */
    public EpisodeValues setDownloaded(@Nullable Boolean value) {
        contentValues.put("isDownloaded", value);
        return this;
    }

    public EpisodeValues setLargeImageUrl(@Nullable String value) {
        contentValues.put("largeImageUrl", value);
        return this;
    }

    public EpisodeValues setLikeCount(@Nullable Integer value) {
        contentValues.put("likeCount", value);
        return this;
    }

    public EpisodeValues setLink(@Nullable String value) {
        contentValues.put("link", value);
        return this;
    }

    public EpisodeValues setMediaType(@Nullable String value) {
        contentValues.put("mediaType", value);
        return this;
    }

    public EpisodeValues setMediaUrl(@Nullable String value) {
        contentValues.put("mediaUrl", value);
        return this;
    }

    public EpisodeValues setPermalinkUrl(@Nullable String value) {
        contentValues.put("permalinkUrl", value);
        return this;
    }

    public EpisodeValues setPlayedCount(@Nullable Integer value) {
        contentValues.put("playedCount", value);
        return this;
    }

    public EpisodeValues setPodcastSubdomain(@Nullable String value) {
        contentValues.put("podcastSubdomain", value);
        return this;
    }

    public EpisodeValues setPodcastTitle(@Nullable String value) {
        contentValues.put("podcastTitle", value);
        return this;
    }

    public EpisodeValues setProfileName(@Nullable String value) {
        contentValues.put("profileName", value);
        return this;
    }

    public EpisodeValues setPublishedDatetime(@Nullable String value) {
        contentValues.put("publishedDatetime", value);
        return this;
    }
}
