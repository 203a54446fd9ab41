/*
 * Describes one playlist as decoded by Gson: its collection guid, three image URL sizes, an
 * episodes link, a general link, a title and a posting count. Each field maps to the snake_case
 * key in its @SerializedName and starts null, so any key the server leaves out reads back as null.
 * The getters and setters only read and replace fields, and PlaylistRequest holds these objects in
 * its playlists list.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Playlist {
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    /**
     * The image URLs are independent fields; nothing picks a fallback when one size is missing.
     */
    @SerializedName("large_image_url")
    @Expose
    private String largeImageUrl;
    @SerializedName("xl_image_url")
    @Expose
    private String xlImageUrl;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * episodes_link and link are kept as separate strings; this class never builds or checks a URL
     * from them.
     */
    @SerializedName("episodes_link")
    @Expose
    private String episodesLink;
    /**
     * A boxed Integer, so it is null when absent; unboxing a null into an int throws
     * NullPointerException.
     */
    @SerializedName("posting_count")
    @Expose
    private Integer postingCount;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * The title has no default; a playlist decoded without it returns null from getTitle.
     */
    @SerializedName("title")
    @Expose
    private String title;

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
     *     The largeImageUrl
     */
    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    /**
     * 
     * @return
     *     The xlImageUrl
     */
    public String getXlImageUrl() {
        return xlImageUrl;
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
     *     The episodesLink
     */
    public String getEpisodesLink() {
        return episodesLink;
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
     *     The link
     */
    public String getLink() {
        return link;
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
     * @param collectionGuid
     *     The collection_guid
     */
    public void setCollectionGuid(String collectionGuid) {
        this.collectionGuid = collectionGuid;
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
     * @param xlImageUrl
     *     The xl_image_url
     */
    public void setXlImageUrl(String xlImageUrl) {
        this.xlImageUrl = xlImageUrl;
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
     * @param episodesLink
     *     The episodes_link
     */
    public void setEpisodesLink(String episodesLink) {
        this.episodesLink = episodesLink;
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
     * @param link
     *     The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        // Changes only this object's field; nothing in this class sends the new title anywhere.
        this.title = title;
    }

}
