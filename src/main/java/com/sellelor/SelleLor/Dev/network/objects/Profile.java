/*
 * Holds one user profile as Gson decodes it from JSON. Each field carries the JSON key it is read
 * from and written to, and the class has no logic beyond accessors. Gson sets the fields by
 * reflection, not through the setters, so a field can be renamed safely only while its
 * @SerializedName key stays the same. Every field is a boxed type or a String, so a key missing
 * from the reply leaves null, and callers must check for null before unboxing.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization works here because every field is a String or an Integer, and both are
 * serializable. Adding a field of a non-serializable type would make serializing a Profile throw
 * NotSerializableException.
 */
public class Profile implements Serializable
{
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;
    /**
     * follower_count and following_count are the only counts held as Integer. A JSON 42 decodes to
     * 42, but an absent key leaves null, so writing int n = getFollowerCount() then throws
     * NullPointerException.
     */
    @SerializedName("follower_count")
    @Expose
    private Integer followerCount;
    @SerializedName("following_count")
    @Expose
    private Integer followingCount;
    /**
     * friend_count, likes_count and playlist_count are held as String even though they are counts.
     * A JSON value 12 arrives as the text "12" and must be parsed, for example with
     * Integer.parseInt, before any arithmetic. A missing key stays null.
     */
    @SerializedName("friend_count")
    @Expose
    private String friendCount;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("likes_count")
    @Expose
    private String likesCount;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("playlist_count")
    @Expose
    private String playlistCount;
    @SerializedName("podcast_link")
    @Expose
    private String podcastLink;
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
     *     The facebookId
     */
    public String getFacebookId()
    {
        return facebookId;
    }

    /**
     * 
     * @return
     *     The followerCount
     */
    public Integer getFollowerCount()
    {
        return followerCount;
    }

    /**
     * 
     * @return
     *     The followingCount
     */
    public Integer getFollowingCount()
    {
        return followingCount;
    }

    /**
     * 
     * @return
     *     The friendCount
     */
    public String getFriendCount()
    {
        return friendCount;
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
     *     The likesCount
     */
    public String getLikesCount()
    {
        return likesCount;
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
     *     The playlistCount
     */
    public String getPlaylistCount()
    {
        return playlistCount;
    }

    /**
     * 
     * @return
     *     The podcastLink
     */
    public String getPodcastLink()
    {
        return podcastLink;
    }

    /**
     * 
     * @return
     *     The profileGuid
     */
    public String getProfileGuid()
    {
        return profileGuid;
    }

    /**
     * 
     * @return
     *     The profileName
     */
    public String getProfileName()
    {
        return profileName;
    }

    /**
     * 
     * @return
     *     The profileUrl
     */
    public String getProfileUrl()
    {
        return profileUrl;
    }

    /**
     * 
     * @param facebookId
     *     The facebook_id
     */
    public void setFacebookId(String facebookId)
    {
        this.facebookId = facebookId;
    }

    /**
     * 
     * @param followerCount
     *     The follower_count
     */
    public void setFollowerCount(Integer followerCount)
    {
        // Accepts null, which clears the count. Gson writes null fields back out only when
        // serializeNulls is enabled.
        this.followerCount = followerCount;
    }

    /**
     * 
     * @param followingCount
     *     The following_count
     */
    public void setFollowingCount(Integer followingCount)
    {
        this.followingCount = followingCount;
    }

    /**
     * 
     * @param friendCount
     *     The friend_count
     */
    public void setFriendCount(String friendCount)
    {
        this.friendCount = friendCount;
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
     * @param likesCount
     *     The likes_count
     */
    public void setLikesCount(String likesCount)
    {
        this.likesCount = likesCount;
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
     * @param playlistCount
     *     The playlist_count
     */
    public void setPlaylistCount(String playlistCount)
    {
        this.playlistCount = playlistCount;
    }

    /**
     * 
     * @param podcastLink
     *     The podcast_link
     */
    public void setPodcastLink(String podcastLink)
    {
        this.podcastLink = podcastLink;
    }

    /**
     * 
     * @param profileGuid
     *     The profile_guid
     */
    public void setProfileGuid(String profileGuid)
    {
        this.profileGuid = profileGuid;
    }

    /**
     * 
     * @param profileName
     *     The profile_name
     */
    public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }

    /**
     * 
     * @param profileUrl
     *     The profile_url
     */
    public void setProfileUrl(String profileUrl)
    {
        this.profileUrl = profileUrl;
    }

}
