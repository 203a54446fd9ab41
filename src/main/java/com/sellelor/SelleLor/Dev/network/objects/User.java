/*
 * Gson model of the signed-in user: Gson fills the four fields from the JSON keys named in
 * @SerializedName, and the getters just return them, so a key missing from the reply leaves its
 * getter returning null.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user.
 */
public class User {

    @SerializedName("profile_guid")
    @Expose
    private String profileGuid;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("fullname")
    @Expose
    private String fullname;

    /**
     * Kept as the URL string sent by the server; nothing here checks it.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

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
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @return
     *     The fullname
     */
    public String getFullname() {
        return fullname;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

}
