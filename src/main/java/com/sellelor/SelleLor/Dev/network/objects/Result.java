package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search hit. The same class holds fields for both episodes and podcasts, and toEpisode and
 * toPodcast each copy only part of them. Unlike Profile it is not Serializable, so a Result itself
 * cannot go through Java serialization.
 */
public class Result
{
    @SerializedName("category")
    @Expose
    private Category category;
    /**
     * A hit carries several identifiers: guid, episode_guid and collection_guid. The conversions
     * below read only episodeGuid and collectionGuid; guid is never copied.
     */
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    /**
     * Counts and duration are boxed, so an absent key gives null rather than zero. They are copied
     * as-is, null included.
     */
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    /**
     * The Boolean fields may be null, as well as true or false, when their key is missing.
     */
    @SerializedName("comment_moderation")
    @Expose
    private Boolean commentModeration;
    @SerializedName("comments_link")
    @Expose
    private String commentsLink;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("episode_guid")
    @Expose
    private String episodeGuid;
    @SerializedName("episodes_link")
    @Expose
    private String episodesLink;
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("large_image_url")
    @Expose
    private String largeImageUrl;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;
    @SerializedName("permalink_url")
    @Expose
    private String permalinkUrl;
    @SerializedName("played_count")
    @Expose
    private Integer playedCount;
    @SerializedName("podcast_subdomain")
    @Expose
    private String podcastSubdomain;
    @SerializedName("podcast_title")
    @Expose
    private String podcastTitle;
    @SerializedName("podcast_url")
    @Expose
    private String podcastUrl;
    @SerializedName("posting_count")
    @Expose
    private Integer postingCount;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * Kept as the raw string from the response; this class does no parsing or time zone handling.
     */
    @SerializedName("published_datetime")
    @Expose
    private String publishedDatetime;
    @SerializedName("subdomain")
    @Expose
    private String subdomain;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Neither conversion reads type or mediaType to decide anything. Which one to call is the
     * caller's choice.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("xl_image_url")
    @Expose
    private String xlImageUrl;

    /**
     * 
     * @return
     *     The category
     */
    public Category getCategory()
    {
        return category;
    }

    /**
     * 
     * @return
     *     The collectionGuid
     */
    public String getCollectionGuid()
    {
        return collectionGuid;
    }

    /**
     * 
     * @return
     *     The commentCount
     */
    public Integer getCommentCount()
    {
        return commentCount;
    }

    /**
     * 
     * @return
     *     The commentModeration
     */
    public Boolean getCommentModeration()
    {
        return commentModeration;
    }

    /**
     * 
     * @return
     *     The commentsLink
     */
    public String getCommentsLink()
    {
        return commentsLink;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * 
     * @return
     *     The downloadable
     */
    public Boolean getDownloadable()
    {
        return downloadable;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public Integer getDuration()
    {
        return duration;
    }

    /**
     * 
     * @return
     *     The episodeGuid
     */
    public String getEpisodeGuid()
    {
        return episodeGuid;
    }

    /**
     * 
     * @return
     *     The episodesLink
     */
    public String getEpisodesLink()
    {
        return episodesLink;
    }

    /**
     * 
     * @return
     *     The guid
     */
    public String getGuid()
    {
        return guid;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl()
    {
        return imageUrl;
    }

    /**
     * 
     * @return
     *     The largeImageUrl
     */
    public String getLargeImageUrl()
    {
        return largeImageUrl;
    }

    /**
     * 
     * @return
     *     The likeCount
     */
    public Integer getLikeCount()
    {
        return likeCount;
    }

    /**
     * 
     * @return
     *     The link
     */
    public String getLink()
    {
        return link;
    }

    /**
     * 
     * @return
     *     The mediaType
     */
    public String getMediaType()
    {
        return mediaType;
    }

    /**
     * 
     * @return
     *     The mediaUrl
     */
    public String getMediaUrl()
    {
        return mediaUrl;
    }

    /**
     * 
     * @return
     *     The permalinkUrl
     */
    public String getPermalinkUrl()
    {
        return permalinkUrl;
    }

    /**
     * 
     * @return
     *     The playedCount
     */
    public Integer getPlayedCount()
    {
        return playedCount;
    }

    /**
     * 
     * @return
     *     The podcastSubdomain
     */
    public String getPodcastSubdomain()
    {
        return podcastSubdomain;
    }

    /**
     * 
     * @return
     *     The podcastTitle
     */
    public String getPodcastTitle()
    {
        return podcastTitle;
    }

    /**
     * 
     * @return
     *     The podcastUrl
     */
    public String getPodcastUrl()
    {
        return podcastUrl;
    }

    /**
     * 
     * @return
     *     The postingCount
     */
    public Integer getPostingCount()
    {
        return postingCount;
    }

    /**
     * 
     * @return
     *     The profile
     */
    public Profile getProfile()
    {
        return profile;
    }

    /**
     * 
     * @return
     *     The publishedDatetime
     */
    public String getPublishedDatetime()
    {
        return publishedDatetime;
    }

    /**
     * 
     * @return
     *     The subdomain
     */
    public String getSubdomain()
    {
        return subdomain;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType()
    {
        return type;
    }

    /**
     * 
     * @return
     *     The xlImageUrl
     */
    public String getXlImageUrl()
    {
        return xlImageUrl;
    }

    /**
     * 
     * @param category
     *     The category
     */
    public void setCategory(Category category)
    {
        this.category = category;
    }

    /**
     * 
     * @param collectionGuid
     *     The collection_guid
     */
    public void setCollectionGuid(String collectionGuid)
    {
        this.collectionGuid = collectionGuid;
    }

    /**
     * 
     * @param commentCount
     *     The comment_count
     */
    public void setCommentCount(Integer commentCount)
    {
        this.commentCount = commentCount;
    }

    /**
     * 
     * @param commentModeration
     *     The comment_moderation
     */
    public void setCommentModeration(Boolean commentModeration)
    {
        this.commentModeration = commentModeration;
    }

    /**
     * 
     * @param commentsLink
     *     The comments_link
     */
    public void setCommentsLink(String commentsLink)
    {
        this.commentsLink = commentsLink;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 
     * @param downloadable
     *     The downloadable
     */
    public void setDownloadable(Boolean downloadable)
    {
        this.downloadable = downloadable;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(Integer duration)
    {
        this.duration = duration;
    }

    /**
     * 
     * @param episodeGuid
     *     The episode_guid
     */
    public void setEpisodeGuid(String episodeGuid)
    {
        this.episodeGuid = episodeGuid;
    }

    /**
     * 
     * @param episodesLink
     *     The episodes_link
     */
    public void setEpisodesLink(String episodesLink)
    {
        this.episodesLink = episodesLink;
    }

    /**
     * 
     * @param guid
     *     The guid
     */
    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /**
     * 
     * @param imageUrl
     *     The image_url
     */
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /**
     * 
     * @param largeImageUrl
     *     The large_image_url
     */
    public void setLargeImageUrl(String largeImageUrl)
    {
        this.largeImageUrl = largeImageUrl;
    }

    /**
     * 
     * @param likeCount
     *     The like_count
     */
    public void setLikeCount(Integer likeCount)
    {
        this.likeCount = likeCount;
    }

    /**
     * 
     * @param link
     *     The link
     */
    public void setLink(String link)
    {
        this.link = link;
    }

    /**
     * 
     * @param mediaType
     *     The media_type
     */
    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }

    /**
     * 
     * @param mediaUrl
     *     The media_url
     */
    public void setMediaUrl(String mediaUrl)
    {
        this.mediaUrl = mediaUrl;
    }

    /**
     * 
     * @param permalinkUrl
     *     The permalink_url
     */
    public void setPermalinkUrl(String permalinkUrl)
    {
        this.permalinkUrl = permalinkUrl;
    }

    /**
     * 
     * @param playedCount
     *     The played_count
     */
    public void setPlayedCount(Integer playedCount)
    {
        this.playedCount = playedCount;
    }

    /**
     * 
     * @param podcastSubdomain
     *     The podcast_subdomain
     */
    public void setPodcastSubdomain(String podcastSubdomain)
    {
        this.podcastSubdomain = podcastSubdomain;
    }

    /**
     * 
     * @param podcastTitle
     *     The podcast_title
     */
    public void setPodcastTitle(String podcastTitle)
    {
        this.podcastTitle = podcastTitle;
    }

    /**
     * 
     * @param podcastUrl
     *     The podcast_url
     */
    public void setPodcastUrl(String podcastUrl)
    {
        this.podcastUrl = podcastUrl;
    }

    /**
     * 
     * @param postingCount
     *     The posting_count
     */
    public void setPostingCount(Integer postingCount)
    {
        this.postingCount = postingCount;
    }

    /**
     * 
     * @param profile
     *     The profile
     */
    public void setProfile(Profile profile)
    {
        this.profile = profile;
    }

    /**
     * 
     * @param publishedDatetime
     *     The published_datetime
     */
    public void setPublishedDatetime(String publishedDatetime)
    {
        this.publishedDatetime = publishedDatetime;
    }

    /**
     * 
     * @param subdomain
     *     The subdomain
     */
    public void setSubdomain(String subdomain)
    {
        this.subdomain = subdomain;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * 
     * @param xlImageUrl
     *     The xl_image_url
     */
    public void setXlImageUrl(String xlImageUrl)
    {
        this.xlImageUrl = xlImageUrl;
    }

    /**
     * Builds an Episode from this hit. Copied: images, titles, profile, duration, played, comment
     * and like counts, description, publish time, category, collection and episode guids, media
     * URL and type, and the downloadable flag. Not copied: guid, the links, permalink, podcast
     * subdomain and URL, posting count, subdomain and type. Profile and category are passed as the
     * same references this Result holds; nothing here clones them.
     */
    public Episode toEpisode()
    {
	// A new Episode on every call, so repeated calls return separate objects.
	Episode episode = new Episode();
	episode.setLargeImageUrl(getLargeImageUrl());
	episode.setImageUrl(getImageUrl());
	episode.setXlImageUrl(getXlImageUrl());
	episode.setTitle(getTitle());
	episode.setPodcastTitle(getPodcastTitle());
	episode.setProfile(getProfile());
	episode.setDuration(getDuration());
	episode.setPlayedCount(getPlayedCount());
	episode.setDescription(getDescription());
	episode.setPublishedDatetime(getPublishedDatetime());
	episode.setCategory(getCategory());
	episode.setCollectionGuid(getCollectionGuid());
	episode.setMediaUrl(getMediaUrl());
	episode.setDownloadable(getDownloadable());
	episode.setEpisodeGuid(getEpisodeGuid());
	episode.setCollectionGuid(getCollectionGuid());
	episode.setCommentCount(getCommentCount());
	episode.setCommentModeration(getCommentModeration());
	episode.setLikeCount(getLikeCount());
	episode.setMediaType(getMediaType());
	return episode;
    }

    /**
     * Builds a Podcast from this hit plus the per-user state in userResult. userResult must not be
     * null, because its follow flag is read unconditionally. Only profile, category, the large and
     * normal images, title, description, collection guid and subdomain come from this Result;
     * xlImageUrl, counts and links are not carried over.
     */
    public Podcast toPodcast(final UserResult userResult)
    {
	Podcast podcast = new Podcast();
	podcast.setProfile(getProfile());
	podcast.setCategory(getCategory());
	podcast.setLargeImageUrl(getLargeImageUrl());
	podcast.setImageUrl(getImageUrl());
	podcast.setTitle(getTitle());
	podcast.setProfile(getProfile());
	podcast.setDescription(getDescription());
	podcast.setCollectionGuid(getCollectionGuid());
	podcast.setSubdomain(getSubdomain());
	// The follow flag comes from userResult alone and is null when its is_following key was
	// absent.
	podcast.setFollowing(userResult.getIsFollowing());
	return podcast;
    }
}
