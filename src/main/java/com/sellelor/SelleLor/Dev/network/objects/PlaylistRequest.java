/*
 * Holds a decoded playlists response: lists of playlists and user playlists, a single profile and
 * user profile, a pagination block, and the status and error pair that the RestRequest interface
 * exposes. Gson fills each field from the key named in its @SerializedName; the lists start empty
 * while the single objects start null. The class only stores and returns what was decoded, leaving
 * any link between profile, user_profile and the playlist lists to callers.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRequest implements RestRequest {
    @SerializedName("playlists")
    @Expose
    private List<Playlist> playlists = new ArrayList<Playlist>();
    @SerializedName("user_playlists")
    @Expose
    private List<UserPlaylist> userPlaylists = new ArrayList<UserPlaylist>();
    /**
     * A single object, not a list as in FeedRequest, so it is null whenever the response omits it;
     * the same holds for profile.
     */
    @SerializedName("user_profile")
    @Expose
    private UserProfile userProfile;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    /**
     * Read through RestRequest's getStatus; no value set here is checked.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private Error error;

    /**
     * 
     * @return
     *     The playlists
     */
    public List<Playlist> getPlaylists() {
        // Returns the stored list itself, so a caller that adds or removes entries changes this
        // response.
        return playlists;
    }

    /**
     * 
     * @return
     *     The userPlaylists
     */
    public List<UserPlaylist> getUserPlaylists() {
        return userPlaylists;
    }

    /**
     * 
     * @return
     *     The userProfile
     */
    public UserProfile getUserProfile() {
        return userProfile;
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
     * @return
     *     The profile
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The error
     */
    public Error getError() {
        return error;
    }

    /**
     * 
     * @param playlists
     *     The playlists
     */
    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    /**
     * 
     * @param userPlaylists
     *     The user_playlists
     */
    public void setUserPlaylists(List<UserPlaylist> userPlaylists) {
        // Stores the given reference as it is; passing null replaces the empty default, and
        // getUserPlaylists then returns null.
        this.userPlaylists = userPlaylists;
    }

    /**
     * 
     * @param userProfile
     *     The user_profile
     */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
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
     * @param profile
     *     The profile
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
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
     * @param error
     *     The error
     */
    public void setError(Error error) {
        this.error = error;
    }

}
