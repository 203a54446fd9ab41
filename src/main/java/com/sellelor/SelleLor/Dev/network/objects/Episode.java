/*
 * Holds one episode as Gson decodes it from the episodes list of EpisodeRequest, with
 * @SerializedName mapping each snake_case key to a field. Counters and flags are boxed types, so
 * each stays null when its key is missing, and string fields are kept as received, without
 * parsing. The class is Serializable and carries a nested Category and Profile, which Java
 * serialization writes along with it. Its episodeGuid and podcastSubdomain are the identifiers the
 * episode and podcast calls of SelleLorApi take as path values.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization also writes the category and profile fields, so each non-null one must be
 * Serializable or writeObject throws NotSerializableException; Category is Serializable and holds
 * only String fields.
 */
public class Episode implements Serializable {

    /**
     * A nested object decoded in place from the category key, and null when that key is absent.
     */
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    /**
     * Reflects the reply at decode time and changes afterwards only through setCommentCount.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * A Boolean rather than a boolean, so it has three states: true, false, or null when the key
     * is absent; unboxing the null throws NullPointerException.
     */
    @SerializedName("comment_moderation")
    @Expose
    private Boolean commentModeration;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A URL kept apart from media_url; this class stores both and does not choose between them.
     */
    @SerializedName("download_media_url")
    @Expose
    private String downloadMediaUrl;
    /**
     * Like commentModeration it is null when missing, so Boolean.TRUE.equals is the null-tolerant
     * way to test it.
     */
    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable;
    /**
     * Stored as the integer the server sent, with no unit conversion here.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * The value that getEpisode, markEpisodePlayed, likeEpisode, unlikeEpisode, getEpisodeComments
     * and postComment put in their episode path segment.
     */
    @SerializedName("episode_guid")
    @Expose
    private String episodeGuid;
    /**
     * imageUrl, largeImageUrl and xlImageUrl are three independent strings, and nothing here picks
     * a size.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("large_image_url")
    @Expose
    private String largeImageUrl;
    /**
     * likeEpisode does not touch this field, so it changes only through setLikeCount.
     */
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * A free-form string; no enum or check limits its values.
     */
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    @SerializedName("permalink_url")
    @Expose
    private String permalinkUrl;
    /**
     * Null when the key is absent, and nothing here increments it when markEpisodePlayed is sent.
     */
    @SerializedName("played_count")
    @Expose
    private Integer playedCount;
    /**
     * The subdomain that getPodcast and getPodcastEpisodes take as their podcast path value.
     */
    @SerializedName("podcast_subdomain")
    @Expose
    private String podcastSubdomain;
    @SerializedName("podcast_title")
    @Expose
    private String podcastTitle;
    /**
     * Another Gson-mapped type decoded in place; whether Profile is Serializable decides whether
     * an Episode with a profile can be serialized.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * Kept as the raw string from the reply; nothing here parses it or checks its format.
     */
    @SerializedName("published_datetime")
    @Expose
    private String publishedDatetime;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("xl_image_url")
    @Expose
    private String xlImageUrl;

    /**
     * 
     * @return
     *     The category
     */
    public Category getCategory() {
        return category;
    }

    /**
     * 
     * @param category
     *     The category
     */
    public void setCategory(Category category) {
        // Stores the Category reference itself, so later changes to that object show through this
        // episode.
        this.category = category;
    }

    /**
     * 
     * @return
     *     The collectionGuid
     */
    public String getCollectionGuid() {
        return collectionGuid;
    }

    /**
     * 
     * @param collectionGuid
     *     The collection_guid
     */
    public void setCollectionGuid(String collectionGuid) {
        this.collectionGuid = collectionGuid;
    }

    /**
     * 
     * @return
     *     The commentCount
     */
    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * 
     * @param commentCount
     *     The comment_count
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 
     * @return
     *     The commentModeration
     */
    public Boolean getCommentModeration() {
        // Returns the boxed value as stored, so it may be null.
        return commentModeration;
    }

    /**
     * 
     * @param commentModeration
     *     The comment_moderation
     */
    public void setCommentModeration(Boolean commentModeration) {
        this.commentModeration = commentModeration;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The downloadMediaUrl
     */
    public String getDownloadMediaUrl() {
        return downloadMediaUrl;
    }

    /**
     * 
     * @param downloadMediaUrl
     *     The download_media_url
     */
    public void setDownloadMediaUrl(String downloadMediaUrl) {
        this.downloadMediaUrl = downloadMediaUrl;
    }

    /**
     * 
     * @return
     *     The downloadable
     */
    public Boolean getDownloadable() {
        return downloadable;
    }

    /**
     * 
     * @param downloadable
     *     The downloadable
     */
    public void setDownloadable(Boolean downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public Integer getDuration() {
        // May be null, and unboxing it into an int throws NullPointerException.
        return duration;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * 
     * @return
     *     The episodeGuid
     */
    public String getEpisodeGuid() {
        // Null until decoded or set, and the @Path calls that take it reject null.
        return episodeGuid;
    }

    /**
     * 
     * @param episodeGuid
     *     The episode_guid
     */
    public void setEpisodeGuid(String episodeGuid) {
        this.episodeGuid = episodeGuid;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 
     * @param imageUrl
     *     The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 
     * @return
     *     The largeImageUrl
     */
    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    /**
     * 
     * @param largeImageUrl
     *     The large_image_url
     */
    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    /**
     * 
     * @return
     *     The likeCount
     */
    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * 
     * @param likeCount
     *     The like_count
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * 
     * @return
     *     The link
     */
    public String getLink() {
        return link;
    }

    /**
     * 
     * @param link
     *     The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 
     * @return
     *     The mediaType
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * 
     * @param mediaType
     *     The media_type
     */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * 
     * @return
     *     The mediaUrl
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * 
     * @param mediaUrl
     *     The media_url
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * 
     * @return
     *     The permalinkUrl
     */
    public String getPermalinkUrl() {
        return permalinkUrl;
    }

    /**
     * 
     * @param permalinkUrl
     *     The permalink_url
     */
    public void setPermalinkUrl(String permalinkUrl) {
        this.permalinkUrl = permalinkUrl;
    }

    /**
     * 
     * @return
     *     The playedCount
     */
    public Integer getPlayedCount() {
        return playedCount;
    }

    /**
     * 
     * @param playedCount
     *     The played_count
     */
    public void setPlayedCount(Integer playedCount) {
        this.playedCount = playedCount;
    }

    /**
     * 
     * @return
     *     The podcastSubdomain
     */
    public String getPodcastSubdomain() {
        return podcastSubdomain;
    }

    /**
     * 
     * @param podcastSubdomain
     *     The podcast_subdomain
     */
    public void setPodcastSubdomain(String podcastSubdomain) {
        this.podcastSubdomain = podcastSubdomain;
    }

    /**
     * 
     * @return
     *     The podcastTitle
     */
    public String getPodcastTitle() {
        return podcastTitle;
    }

    /**
     * 
     * @param podcastTitle
     *     The podcast_title
     */
    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    /**
     * 
     * @return
     *     The profile
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * 
     * @param profile
     *     The profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * 
     * @return
     *     The publishedDatetime
     */
    public String getPublishedDatetime() {
        return publishedDatetime;
    }

    /**
     * 
     * @param publishedDatetime
     *     The published_datetime
     */
    public void setPublishedDatetime(String publishedDatetime) {
        this.publishedDatetime = publishedDatetime;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The xlImageUrl
     */
    public String getXlImageUrl() {
        return xlImageUrl;
    }

    /**
     * 
     * @param xlImageUrl
     *     The xl_image_url
     */
    public void setXlImageUrl(String xlImageUrl) {
        // Setters assign directly with no validation, so null or empty strings are kept.
        this.xlImageUrl = xlImageUrl;
    }

}
