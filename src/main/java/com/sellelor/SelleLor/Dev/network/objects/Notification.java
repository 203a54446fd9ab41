package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of NotificationRequest.notifications, filled by Gson. Any field without a matching
 * JSON key stays null.
 */
public class Notification {

    /**
     * Kept as the raw server string, with no parsing or time zone handling here.
     */
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("link_id")
    @Expose
    private String linkId;
    /**
     * Decoded from a nested JSON object under aps, and null when that key is absent.
     */
    @SerializedName("aps")
    @Expose
    private Aps aps;
    @SerializedName("guid")
    @Expose
    private String guid;
    /**
     * Boolean, so an absent key yields null rather than false. Unboxing it directly throws
     * NullPointerException, and how null is shown is up to the caller.
     */
    @SerializedName("unread")
    @Expose
    private Boolean unread;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * 
     * @return
     *     The created
     */
    public String getCreated() {
        return created;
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
     *     The linkId
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * 
     * @return
     *     The aps
     */
    public Aps getAps() {
        return aps;
    }

    /**
     * 
     * @return
     *     The guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * 
     * @return
     *     The unread
     */
    public Boolean getUnread() {
        return unread;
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
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param created
     *     The created
     */
    public void setCreated(String created) {
        this.created = created;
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
     * @param linkId
     *     The link_id
     */
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * 
     * @param aps
     *     The aps
     */
    public void setAps(Aps aps) {
        this.aps = aps;
    }

    /**
     * 
     * @param guid
     *     The guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 
     * @param unread
     *     The unread
     */
    public void setUnread(Boolean unread) {
        this.unread = unread;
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
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
