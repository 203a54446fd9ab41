/*
 * Describes a single entry as Gson decodes it from JSON, mapping each snake_case key named in
 * @SerializedName onto a camel-case field. Scalar values are kept as plain strings and as boxed
 * Integer and Boolean, so every field starts null and stays null when its key is absent. Category
 * and Profile values are nested objects decoded by the same rules, and FeedRequest carries these
 * entries in its items list. The class does no checking or conversion: each getter returns its
 * field and each setter overwrites it.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike Podcast it declares no Serializable, so an Item cannot be written directly with Java
 * object serialization.
 */
public class Item {
    /**
     * Stored exactly as received; no URL validation, decoding or rewriting happens in this class.
     */
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    /**
     * One of three image URL fields (image_url, large_image_url, xl_image_url), each decoded on
     * its own. Any of them may be null while the others are set, so a caller choosing a size has
     * to pick its own fallback.
     */
    @SerializedName("large_image_url")
    @Expose
    private String largeImageUrl;
    /**
     * Nested object decoded by Gson through its own annotations; null when the key is missing, as
     * is profile below, so check before reading its fields.
     */
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("podcast_subdomain")
    @Expose
    private String podcastSubdomain;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * A boxed Boolean has three states: true, false, and null for an absent key. Unboxing null in
     * an if or into a boolean throws NullPointerException, so
     * Boolean.TRUE.equals(getDownloadable()) is the null-tolerant test.
     */
    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable;
    @SerializedName("xl_image_url")
    @Expose
    private String xlImageUrl;
    /**
     * link and comments_link are kept as separate strings; neither is derived from the other here.
     */
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Kept as the raw string from the JSON; any date parsing, and the format it expects, is up to
     * callers.
     */
    @SerializedName("published_datetime")
    @Expose
    private String publishedDatetime;
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    /**
     * type and media_type are free strings with no enum or allowed-value check, so an unexpected
     * value passes through unchanged.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("comments_link")
    @Expose
    private String commentsLink;
    /**
     * A boxed Integer: an absent key leaves null, not 0, and unboxing that null into an int throws
     * NullPointerException. This class fixes no unit for the value.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * guid, episode_guid and collection_guid are separate keys decoded independently; nothing here
     * ties them together or checks that they are unique.
     */
    @SerializedName("guid")
    @Expose
    private String guid;
    /**
     * Same three-state Boolean as downloadable, so null means the key was absent rather than
     * false.
     */
    @SerializedName("comment_moderation")
    @Expose
    private Boolean commentModeration;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("episode_guid")
    @Expose
    private String episodeGuid;
    /**
     * Like played_count and like_count, a boxed Integer that may be null. A JSON number too large
     * for an int makes Gson fail the decode instead of storing a clipped value.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    @SerializedName("played_count")
    @Expose
    private Integer playedCount;
    @SerializedName("permalink_url")
    @Expose
    private String permalinkUrl;
    @SerializedName("podcast_title")
    @Expose
    private String podcastTitle;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;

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
     * @return
     *     The largeImageUrl
     */
    public String getLargeImageUrl() {
        return largeImageUrl;
    }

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
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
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
     * @return
     *     The podcastSubdomain
     */
    public String getPodcastSubdomain() {
        return podcastSubdomain;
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
     * @return
     *     The downloadable
     */
    public Boolean getDownloadable() {
        return downloadable;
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
     * @return
     *     The link
     */
    public String getLink() {
        return link;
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
     * @return
     *     The collectionGuid
     */
    public String getCollectionGuid() {
        return collectionGuid;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @return
     *     The commentsLink
     */
    public String getCommentsLink() {
        return commentsLink;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * 
     * @return
     *     The guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * 
     * @return
     *     The commentModeration
     */
    public Boolean getCommentModeration() {
        return commentModeration;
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
     * @return
     *     The episodeGuid
     */
    public String getEpisodeGuid() {
        return episodeGuid;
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
     * @return
     *     The playedCount
     */
    public Integer getPlayedCount() {
        return playedCount;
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
     * @return
     *     The podcastTitle
     */
    public String getPodcastTitle() {
        return podcastTitle;
    }

    /**
     * Same plain accessor as the documented ones; returns null when the JSON had no title key.
     */
    public String getTitle() {
        return title;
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
     * @param mediaUrl
     *     The media_url
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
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
     * @param category
     *     The category
     */
    public void setCategory(Category category) {
        this.category = category;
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
     * @param profile
     *     The profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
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
     * @param imageUrl
     *     The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 
     * @param downloadable
     *     The downloadable
     */
    public void setDownloadable(Boolean downloadable) {
        // Accepts null, which brings back the absent state that getDownloadable then reports.
        this.downloadable = downloadable;
    }

    /**
     * 
     * @param xlImageUrl
     *     The xl_image_url
     */
    public void setXlImageUrl(String xlImageUrl) {
        this.xlImageUrl = xlImageUrl;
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
     * @param publishedDatetime
     *     The published_datetime
     */
    public void setPublishedDatetime(String publishedDatetime) {
        this.publishedDatetime = publishedDatetime;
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
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @param commentsLink
     *     The comments_link
     */
    public void setCommentsLink(String commentsLink) {
        this.commentsLink = commentsLink;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(Integer duration) {
        // Stores the value without range checks, so a negative or null duration is kept as given.
        this.duration = duration;
    }

    /**
     * 
     * @param guid
     *     The guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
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
     * @param mediaType
     *     The media_type
     */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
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
     * @param commentCount
     *     The comment_count
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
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
     * @param permalinkUrl
     *     The permalink_url
     */
    public void setPermalinkUrl(String permalinkUrl) {
        this.permalinkUrl = permalinkUrl;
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
     * @param likeCount
     *     The like_count
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

}
