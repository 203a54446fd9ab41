/*
 * Holds the requesting user's state for one search hit. It combines the keys of UserEpisode
 * (episode_guid, is_liked, is_played, podcast_unplayed_count) with podcast_guid and unplayed_count
 * from UserPodcast, and the two share is_following. Nothing here decides which keys a given reply
 * fills, so any field may be null. Result.toPodcast reads only getIsFollowing from it and passes
 * that value to the new Podcast.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResult
{
    @SerializedName("episode_guid")
    @Expose
    private String episodeGuid;
    /**
     * Boolean, so a missing key leaves null. The flags below follow the same rule, so compare them
     * with Boolean.TRUE.equals before branching.
     */
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    @SerializedName("is_played")
    @Expose
    private Boolean isPlayed;
    @SerializedName("podcast_guid")
    @Expose
    private String podcastGuid;
    /**
     * podcast_unplayed_count and unplayed_count are separate keys decoded into separate fields.
     * Neither is derived from the other, and either may be null while the other is set.
     */
    @SerializedName("podcast_unplayed_count")
    @Expose
    private Integer podcastUnplayedCount;
    @SerializedName("unplayed_count")
    @Expose
    private Integer unplayedCount;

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
     *     The isFollowing
     */
    public Boolean getIsFollowing()
    {
        return isFollowing;
    }

    /**
     * 
     * @return
     *     The isLiked
     */
    public Boolean getIsLiked()
    {
        return isLiked;
    }

    /**
     * 
     * @return
     *     The isPlayed
     */
    public Boolean getIsPlayed()
    {
        return isPlayed;
    }

    /**
     * 
     * @return
     *     The podcastGuid
     */
    public String getPodcastGuid()
    {
        return podcastGuid;
    }

    /**
     * 
     * @return
     *     The podcastUnplayedCount
     */
    public Integer getPodcastUnplayedCount()
    {
        return podcastUnplayedCount;
    }

    /**
     * 
     * @return
     *     The unplayedCount
     */
    public Integer getUnplayedCount()
    {
        return unplayedCount;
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
     * @param isFollowing
     *     The is_following
     */
    public void setIsFollowing(Boolean isFollowing)
    {
        // Changes only this object. Result.toPodcast passes the value it reads when called, so a
        // later change here does not reach a Podcast already built.
        this.isFollowing = isFollowing;
    }

    /**
     * 
     * @param isLiked
     *     The is_liked
     */
    public void setIsLiked(Boolean isLiked)
    {
        this.isLiked = isLiked;
    }

    /**
     * 
     * @param isPlayed
     *     The is_played
     */
    public void setIsPlayed(Boolean isPlayed)
    {
        this.isPlayed = isPlayed;
    }

    /**
     * 
     * @param podcastGuid
     *     The podcast_guid
     */
    public void setPodcastGuid(String podcastGuid)
    {
        this.podcastGuid = podcastGuid;
    }

    /**
     * 
     * @param podcastUnplayedCount
     *     The podcast_unplayed_count
     */
    public void setPodcastUnplayedCount(Integer podcastUnplayedCount)
    {
        this.podcastUnplayedCount = podcastUnplayedCount;
    }

    /**
     * 
     * @param unplayedCount
     *     The unplayed_count
     */
    public void setUnplayedCount(Integer unplayedCount)
    {
        this.unplayedCount = unplayedCount;
    }

}
