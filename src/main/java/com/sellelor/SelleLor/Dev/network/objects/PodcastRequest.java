/*
 * Holds a decoded podcasts response: lists for podcasts, followed podcasts, user podcasts and
 * podcast ranks, one pagination block, and the status and error pair that the overridden
 * RestRequest getters return. Gson fills each field from the key named in its @SerializedName, and
 * the lists start empty so a missing key still yields an empty list. Getters return the stored
 * lists and setters replace them, with no copying or checks.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PodcastRequest implements RestRequest {

    @SerializedName("podcasts")
    @Expose
    private List<Podcast> podcasts = new ArrayList<Podcast>();
    /**
     * Uses the same Podcast type as podcasts, so each entry has an isFollowing flag; being in this
     * list does not by itself set that flag on any object.
     */
    @SerializedName("following")
    @Expose
    private List<Podcast> following = new ArrayList<Podcast>();
    @SerializedName("user_podcasts")
    @Expose
    private List<UserPodcast> userPodcasts = new ArrayList<UserPodcast>();
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    /**
     * Entries are independent of the podcasts list; no index or guid pairing between the two is
     * done here.
     */
    @SerializedName("podcast_ranks")
    @Expose
    private List<PodcastRank> podcastRanks = new ArrayList<PodcastRank>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private Error error;

    /**
     * @return The podcasts
     */
    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    /**
     * @return The userPodcasts
     */
    public List<UserPodcast> getUserPodcasts() {
        return userPodcasts;
    }

    /**
     * @return The pagination
     */
    public Pagination getPagination() {
        return pagination;
    }

    /**
     * @return The podcastRanks
     */
    public List<PodcastRank> getPodcastRanks() {
        return podcastRanks;
    }

    /**
     * @return The status
     */
    @Override
    public String getStatus() {
        return status;
    }

    /**
     * @return The error
     */
    @Override
    public Error getError() {
        return error;
    }

    /**
     * @param podcasts The podcasts
     */
    public void setPodcasts(List<Podcast> podcasts) {
        this.podcasts = podcasts;
    }

    /**
     * @param userPodcasts The user_podcasts
     */
    public void setUserPodcasts(List<UserPodcast> userPodcasts) {
        this.userPodcasts = userPodcasts;
    }

    /**
     * @param pagination The pagination
     */
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * @param podcastRanks The podcast_ranks
     */
    public void setPodcastRanks(List<PodcastRank> podcastRanks) {
        this.podcastRanks = podcastRanks;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param error The error
     */
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * @return The following
     */
    public List<Podcast> getFollowing() {
        // Like the other getters, it returns the stored list itself, so changes made through it
        // show up in this response.
        return following;
    }

    /**
     * @param following The following
     */
    public void setFollowing(List<Podcast> following) {
        this.following = following;
    }


}
