/*
 * Describes one podcast as Gson decodes it, from links, image URLs, subdomain and description to a
 * nested category and profile. Every annotated field takes its value from the key in its
 * @SerializedName, while isFollowing has no annotation and holds a flag kept next to the decoded
 * data. It declares Serializable: Java serialization writes every non-transient field, isFollowing
 * included, and needs the referenced Category and Profile to be serializable when they are
 * non-null. PodcastRequest carries these objects in both its podcasts and following lists.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Podcast implements Serializable {

    /**
     * episodes_link, podcast_url and link are stored as three separate strings; nothing here
     * derives one from another.
     */
    @SerializedName("episodes_link")
    @Expose
    private String episodesLink;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("podcast_url")
    @Expose
    private String podcastUrl;
    @SerializedName("large_image_url")
    @Expose
    private String largeImageUrl;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Category and Profile are nested objects decoded through their own annotations, and they are
     * null when their keys are missing.
     */
    @SerializedName("category")
    @Expose
    private Category category;
    /**
     * Kept as received; this class does not combine it into a URL.
     */
    @SerializedName("subdomain")
    @Expose
    private String subdomain;
    /**
     * A boxed Integer, null when absent, so unboxing it into an int can throw
     * NullPointerException.
     */
    @SerializedName("posting_count")
    @Expose
    private Integer postingCount;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    @SerializedName("title")
    @Expose
    private String title;
    private boolean isFollowing;


    /**
     * 
     * @return
     *     The episodesLink
     */
    public String getEpisodesLink() {
        return episodesLink;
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
     * @return
     *     The podcastUrl
     */
    public String getPodcastUrl() {
        return podcastUrl;
    }

    /**
     * 
     * @return
     *     The largeImageUrl
     */
    public String getLargeImageUrl() {
        return largeImageUrl;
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
     * @return
     *     The category
     */
    public Category getCategory() {
        return category;
    }

    /**
     * 
     * @return
     *     The subdomain
     */
    public String getSubdomain() {
        return subdomain;
    }

    /**
     * 
     * @return
     *     The postingCount
     */
    public Integer getPostingCount() {
        return postingCount;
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
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return
     *     The collectionGuid
     */
    public String getCollectionGuid() {
        return collectionGuid;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param episodesLink
     *     The episodes_link
     */
    public void setEpisodesLink(String episodesLink) {
        this.episodesLink = episodesLink;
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
     * @param podcastUrl
     *     The podcast_url
     */
    public void setPodcastUrl(String podcastUrl) {
        this.podcastUrl = podcastUrl;
    }

    /**
     * 
     * @param largeImageUrl
     *     The large_image_url
     */
    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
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
     * @param category
     *     The category
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * 
     * @param subdomain
     *     The subdomain
     */
    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    /**
     * 
     * @param postingCount
     *     The posting_count
     */
    public void setPostingCount(Integer postingCount) {
        this.postingCount = postingCount;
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
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @param collectionGuid
     *     The collection_guid
     */
    public void setCollectionGuid(String collectionGuid) {
        this.collectionGuid = collectionGuid;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     *     The isFollowing
     */
    public boolean isFollowing() {
        // The getter isFollowing and the setter setFollowing follow the JavaBeans boolean pattern
        // for a property called following.
        return isFollowing;
    }

    /**
     *
     * @param isFollowing
     *     The isFollowing
     */
    public void setFollowing(boolean isFollowing) {
        // The only writer of the flag in this class; a fresh decode normally leaves it false, so a
        // caller that needs it must set it after decoding.
        this.isFollowing = isFollowing;
    }

}
