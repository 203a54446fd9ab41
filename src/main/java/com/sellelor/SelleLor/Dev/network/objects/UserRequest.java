package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the session and user calls. users is sent with error 209 (several accounts match).
 */
public class UserRequest implements RestRequest {

    @SerializedName("error")
    @Expose
    private Error error;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("users")
    @Expose
    private List<UserEntry> users;

    /**
     * 
     * @return
     *     The error
     */
    @Override
    public Error getError() {
        return error;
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
     * @return
     *     The user
     */
    public User getUser() {
        return user;
    }

    /**
     * 
     * @return
     *     The users
     */
    public List<UserEntry> getUsers() {
        return users;
    }

}
