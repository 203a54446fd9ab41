/*
 * Holds one author record as Gson decodes it, with @SerializedName mapping snake_case JSON keys
 * onto camel-case fields; CommentsRequest keeps a list of these next to its comments.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds it through the implicit no-argument constructor and sets fields directly, so the
 * getters and setters are not involved in decoding.
 */
public class Author {

    /**
     * A boxed Integer, so it is null when the key is missing, and unboxing it into an int then
     * throws NullPointerException.
     */
    @SerializedName("following_count")
    @Expose
    private Integer followingCount;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * The profile endpoints of SelleLorApi take a subdomain, not this guid.
     */
    @SerializedName("profile_guid")
    @Expose
    private String profileGuid;
    @SerializedName("profile_name")
    @Expose
    private String profileName;
    @SerializedName("profile_url")
    @Expose
    private String profileUrl;

    /**
     * 
     * @return
     *     The followingCount
     */
    public Integer getFollowingCount() {
        // Returns null rather than zero when the server left following_count out.
        return followingCount;
    }

    /**
     * 
     * @param followingCount
     *     The following_count
     */
    public void setFollowingCount(Integer followingCount) {
        // Stores whatever is passed, null included, without any check.
        this.followingCount = followingCount;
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
     * @param imageUrl
     *     The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
     * @param link
     *     The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 
     * @return
     *     The profileGuid
     */
    public String getProfileGuid() {
        return profileGuid;
    }

    /**
     * 
     * @param profileGuid
     *     The profile_guid
     */
    public void setProfileGuid(String profileGuid) {
        this.profileGuid = profileGuid;
    }

    /**
     * 
     * @return
     *     The profileName
     */
    public String getProfileName() {
        return profileName;
    }

    /**
     * 
     * @param profileName
     *     The profile_name
     */
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * 
     * @return
     *     The profileUrl
     */
    public String getProfileUrl() {
        return profileUrl;
    }

    /**
     * 
     * @param profileUrl
     *     The profile_url
     */
    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

}
