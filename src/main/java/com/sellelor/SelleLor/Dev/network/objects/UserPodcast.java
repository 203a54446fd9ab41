/*
 * Holds the requesting user's state for one podcast, keyed by podcast_guid: whether the user
 * follows it and its unplayed_count.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPodcast
{
    /**
     * Null when the key is absent, so compare with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
    @SerializedName("podcast_guid")
    @Expose
    private String podcastGuid;
    /**
     * This class reads the key unplayed_count, while UserEpisode and UserItem use
     * podcast_unplayed_count. If an annotation no longer matches the key the server sends, Gson
     * ignores that key and the field stays null.
     */
    @SerializedName("unplayed_count")
    @Expose
    private Integer unplayedCount;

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
     *     The podcastGuid
     */
    public String getPodcastGuid()
    {
        return podcastGuid;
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
     * @param isFollowing
     *     The is_following
     */
    public void setIsFollowing(Boolean isFollowing)
    {
        this.isFollowing = isFollowing;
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
     * @param unplayedCount
     *     The unplayed_count
     */
    public void setUnplayedCount(Integer unplayedCount)
    {
        this.unplayedCount = unplayedCount;
    }

}
