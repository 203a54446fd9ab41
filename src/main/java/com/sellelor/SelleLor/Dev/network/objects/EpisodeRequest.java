/*
 * Wraps the replies of getCategoryEpisodes, getPodcastEpisodes, getHundredKClubEpisodes and
 * getPlaylistEpisodes: a page of episodes, a list of user episodes, pagination, and status and
 * error through RestRequest.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One wrapper serves all four episode lists, so a field added here is filled for each of them
 * whenever the server sends it.
 */
public class EpisodeRequest implements RestRequest {

    /**
     * Starts empty, so an absent episodes key gives an empty list, while an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = new ArrayList<Episode>();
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
     * Held apart from episodes with its own element type, UserEpisode; nothing here matches
     * entries between the two lists.
     */
    @SerializedName("user_episodes")
    @Expose
    private List<UserEpisode> userEpisodes = new ArrayList<UserEpisode>();

    /**
     * 
     * @return
     *     The episodes
     */
    public List<Episode> getEpisodes() {
        return episodes;
    }

    /**
     * 
     * @param episodes
     *     The episodes
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    /**
     * 
     * @return
     *     The error
     */
    @Override
    public Error getError() {
        // Part of the RestRequest contract, readable without knowing which endpoint produced the
        // reply.
        return error;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * 
     * @return
     *     The pagination
     */
    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 
     * @param pagination
     *     The pagination
     */
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * 
     * @return
     *     The status
     */
    @Override
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The userEpisodes
     */
    public List<UserEpisode> getUserEpisodes() {
        return userEpisodes;
    }

    /**
     * 
     * @param userEpisodes
     *     The user_episodes
     */
    public void setUserEpisodes(List<UserEpisode> userEpisodes) {
        this.userEpisodes = userEpisodes;
    }

}
