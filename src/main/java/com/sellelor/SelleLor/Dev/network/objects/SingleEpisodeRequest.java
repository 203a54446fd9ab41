/*
 * Holds the reply for a single episode: the episode itself, the caller's state for it in
 * user_episode, optional pagination, and the error and status fields RestRequest requires. Gson
 * fills the fields by reflection, not through the setters.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleEpisodeRequest implements RestRequest
{

    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * episode and userEpisode are created up front. When the reply omits either key, the getter
     * returns an empty object whose fields are null instead of returning null. error, pagination
     * and status have no such default.
     */
    @SerializedName("episode")
    @Expose
    private Episode episode = new Episode();
    @SerializedName("user_episode")
    @Expose
    private UserEpisode userEpisode = new UserEpisode();

    /**
     * 
     * @return
     *     The episode
     */
    public Episode getEpisode()
    {
        return episode;
    }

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
     *     The pagination
     */
    public Pagination getPagination()
    {
        return pagination;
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
     *     The userEpisode
     */
    public UserEpisode getUserEpisode()
    {
        return userEpisode;
    }

    /**
     * 
     * @param episode
     *     The episode
     */
    public void setEpisode(Episode episode)
    {
        // Replaces the default instance outright, so passing null here makes getEpisode return
        // null.
        this.episode = episode;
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
     * @param pagination
     *     The pagination
     */
    public void setPagination(Pagination pagination)
    {
        this.pagination = pagination;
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
     * @param userEpisode
     *     The user_episode
     */
    public void setUserEpisode(UserEpisode userEpisode)
    {
        this.userEpisode = userEpisode;
    }

}
