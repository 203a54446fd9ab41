/*
 * Holds the requesting user's state for one episode, keyed by episode_guid: whether the user
 * follows it, has liked it and has played it, plus podcast_unplayed_count. UserItem uses the same
 * five JSON keys, and UserResult adds podcast_guid and unplayed_count to them.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserEpisode
{
    @SerializedName("episode_guid")
    @Expose
    private String episodeGuid;
    /**
     * The flags are Boolean, not boolean, so a key missing from the reply leaves null. Test them
     * with Boolean.TRUE.equals(getIsLiked()) rather than by unboxing, which throws
     * NullPointerException on null.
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
    /**
     * A missing key leaves null, which is distinct from a reply value of 0.
     */
    @SerializedName("podcast_unplayed_count")
    @Expose
    private Integer podcastUnplayedCount;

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
     *     The podcastUnplayedCount
     */
    public Integer getPodcastUnplayedCount()
    {
        return podcastUnplayedCount;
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
        // Setting a flag here changes only this object; nothing in this class sends it anywhere.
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
     * @param podcastUnplayedCount
     *     The podcast_unplayed_count
     */
    public void setPodcastUnplayedCount(Integer podcastUnplayedCount)
    {
        this.podcastUnplayedCount = podcastUnplayedCount;
    }

}
