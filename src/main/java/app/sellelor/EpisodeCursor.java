/*
 * Wraps a cursor over episode rows and reads each column by name through the base class's nullable
 * getters. Text columns come back as String, counts as Integer and flags as Boolean, and any of
 * them may be null. toEpisode gathers these getters into a network Episode object, nesting the
 * profile and genre columns into new Profile and Category objects. EpisodeValues.fromEpisode
 * performs the reverse mapping.
 */
package app.sellelor;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.sellelor.SelleLor.Dev.network.objects.Category;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Profile;

import provider.AbstractCursor;

public class EpisodeCursor extends AbstractCursor {

    /**
     * The wrapped cursor goes to the base class, and every getter below reads from it.
     */
    public EpisodeCursor(Cursor cursor) {
        super(cursor);
    }

    @Nullable
    public String getEpisodeGuid() {
        return getStringOrNull("episodeGuid");
    }

    @Nullable
    public String getImageUrl() {
        return getStringOrNull("imageUrl");
    }

    @Nullable
    public String getLargeImageUrl() {
        return getStringOrNull("largeImageUrl");
    }

    @Nullable
    public Integer getLikeCount() {
        return getIntegerOrNull("likeCount");
    }

    @Nullable
    public String getLink() {
        return getStringOrNull("link");
    }

    @Nullable
    public String getMediaType() {
        return getStringOrNull("mediaType");
    }

    @Nullable
    public String getMediaUrl() {
        return getStringOrNull("mediaUrl");
    }

    @Nullable
    public String getPermalinkUrl() {
        return getStringOrNull("permalinkUrl");
    }

    @Nullable
    public Integer getPlayedCount() {
        return getIntegerOrNull("playedCount");
    }

    @Nullable
    public String getPodcastSubdomain() {
        return getStringOrNull("podcastSubdomain");
    }

    @Nullable
    public String getPodcastTitle() {
        return getStringOrNull("podcastTitle");
    }

    @Nullable
    public String getProfileName() {
        return getStringOrNull("profileName");
    }

    @Nullable
    public String getPublishedDatetime() {
        return getStringOrNull("publishedDatetime");
    }

    @Nullable
    public String getTitle() {
        return getStringOrNull("title");
    }

    @Nullable
    public String getXlImageUrl() {
        return getStringOrNull("xlImageUrl");
    }

    /**
     * Builds a new Episode on each call by calling each getter once. isDownloaded and downloadId
     * are not read, so the Episode carries no download state from the row.
     */
    public Episode toEpisode() {

        Episode episode = new Episode();
        episode.setMediaUrl(getMediaUrl());
        episode.setCommentModeration(getCommentModeration());
        episode.setXlImageUrl(getXlImageUrl());
        episode.setPlayedCount(getPlayedCount());
        episode.setEpisodeGuid(getEpisodeGuid());
        episode.setMediaType(getMediaType());
        episode.setPermalinkUrl(getPermalinkUrl());
        episode.setCollectionGuid(getCollectionGuid());
        episode.setImageUrl(getImageUrl());
        episode.setDownloadable(getDownloadable());
        episode.setDescription(getDescription());
        episode.setPodcastTitle(getPodcastTitle());
        episode.setPodcastSubdomain(getPodcastSubdomain());
        episode.setLink(getLink());
        episode.setLikeCount(getLikeCount());
        // A Profile is always attached, even when profileName is null, so callers of getProfile()
        // on the result get an object back.
        final Profile profile = new Profile();
        profile.setProfileName(getProfileName());
        episode.setProfile(profile);
        episode.setPublishedDatetime(getPublishedDatetime());
        episode.setDuration(getDuration());
        // genreName holds whatever EpisodeValues.fromEpisode wrote: either the localized category
        // name or the placeholder for an episode without a category. That text ends up as
        // categoryName here.
        final Category category = new Category();
        category.setCategoryName(getGenreName());
        episode.setCategory(category);
        episode.setCommentCount(getCommentCount());
        episode.setLargeImageUrl(getLargeImageUrl());
        episode.setTitle(getTitle());
        return episode;
    }

    @Nullable
    public String getGenreName() {
        return getStringOrNull("genreName");
    }

    @Nullable
    public String getCollectionGuid() {
        return getStringOrNull("collectionGuid");
    }

    @Nullable
    public Integer getCommentCount() {
        return getIntegerOrNull("commentCount");
    }

    /**
     * Boolean columns are read through getBooleanOrNull, which matches the Boolean values that
     * EpisodeValues writes for them.
     */
    @Nullable
    public Boolean getCommentModeration() {
        return getBooleanOrNull("commentModeration");
    }

    @Nullable
    public String getDescription() {
        return getStringOrNull("description");
    }

    @Nullable
    public Boolean getDownloadable() {
        return getBooleanOrNull("downloadable");
    }

    @Nullable
    public Integer getDuration() {
        return getIntegerOrNull("duration");
    }
}
