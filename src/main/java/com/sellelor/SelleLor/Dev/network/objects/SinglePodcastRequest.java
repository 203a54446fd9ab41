/*
 * Holds the reply for a single podcast: the podcast, its rank, the caller's state for it in
 * user_podcast, and the error and status fields RestRequest requires. Unlike SingleEpisodeRequest,
 * no field starts with a default. Every getter returns null when its key is missing from the JSON,
 * so callers must check error or status before reading podcast or userPodcast.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SinglePodcastRequest implements RestRequest
{

    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("podcast")
    @Expose
    private Podcast podcast;
    @SerializedName("podcast_rank")
    @Expose
    private PodcastRank podcastRank;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * user_podcast carries is_following, podcast_guid and unplayed_count for the requesting user.
     * It is decoded separately from podcast, so either one can be null while the other is set.
     */
    @SerializedName("user_podcast")
    @Expose
    private UserPodcast userPodcast;

    /**
     * 
     * @return
     *     The error
     */
    public Error getError()
    {
        return error;
    }

    /**
     * 
     * @return
     *     The podcast
     */
    public Podcast getPodcast()
    {
        return podcast;
    }

    /**
     * 
     * @return
     *     The podcastRank
     */
    public PodcastRank getPodcastRank()
    {
        return podcastRank;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 
     * @return
     *     The userPodcast
     */
    public UserPodcast getUserPodcast()
    {
        return userPodcast;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(Error error)
    {
        this.error = error;
    }

    /**
     * 
     * @param podcast
     *     The podcast
     */
    public void setPodcast(Podcast podcast)
    {
        this.podcast = podcast;
    }

    /**
     * 
     * @param podcastRank
     *     The podcast_rank
     */
    public void setPodcastRank(PodcastRank podcastRank)
    {
        this.podcastRank = podcastRank;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * 
     * @param userPodcast
     *     The user_podcast
     */
    public void setUserPodcast(UserPodcast userPodcast)
    {
        this.userPodcast = userPodcast;
    }

}
