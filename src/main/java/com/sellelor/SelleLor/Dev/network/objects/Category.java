/*
 * Describes one category as Gson decodes it, either from the categories list of CategoryRequest or
 * from the category field of Episode. Every field is a String, which lets the class be
 * Serializable without extra work.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that a Category, alone or inside an Episode, can be written with Java object
 * serialization. No serialVersionUID is declared, so Java derives one from the class structure,
 * and adding or removing a field makes copies written before the change fail to deserialize.
 */
public class Category implements Serializable {

    /**
     * This guid is the value getCategoryEpisodes puts in its category path segment.
     */
    @SerializedName("category_guid")
    @Expose
    private String categoryGuid;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * The three link fields arrive as plain strings; nothing here parses or follows them.
     */
    @SerializedName("children_link")
    @Expose
    private String childrenLink;
    @SerializedName("episodes_link")
    @Expose
    private String episodesLink;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("podcasts_link")
    @Expose
    private String podcastsLink;

    /**
     * 
     * @return
     *     The categoryGuid
     */
    public String getCategoryGuid() {
        // Null until Gson sets it or setCategoryGuid is called, since the field has no
        // initializer.
        return categoryGuid;
    }

    /**
     * 
     * @param categoryGuid
     *     The category_guid
     */
    public void setCategoryGuid(String categoryGuid) {
        // Setters assign the field directly with no checks, so null and empty strings are kept as
        // given.
        this.categoryGuid = categoryGuid;
    }

    /**
     * 
     * @return
     *     The categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * 
     * @param categoryName
     *     The category_name
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * 
     * @return
     *     The childrenLink
     */
    public String getChildrenLink() {
        return childrenLink;
    }

    /**
     * 
     * @param childrenLink
     *     The children_link
     */
    public void setChildrenLink(String childrenLink) {
        this.childrenLink = childrenLink;
    }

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
     * @param episodesLink
     *     The episodes_link
     */
    public void setEpisodesLink(String episodesLink) {
        this.episodesLink = episodesLink;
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
     *     The podcastsLink
     */
    public String getPodcastsLink() {
        return podcastsLink;
    }

    /**
     * 
     * @param podcastsLink
     *     The podcasts_link
     */
    public void setPodcastsLink(String podcastsLink) {
        this.podcastsLink = podcastsLink;
    }

}
