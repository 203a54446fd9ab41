/*
 * Wraps the JSON reply to a profile lookup. The status string and error object satisfy
 * RestRequest, so shared code can inspect the outcome the same way for any reply, while profile
 * and user_profile carry the payload. No field has a default, so each is null when its key is
 * missing; check error or status before reading profile.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequest implements RestRequest
{

    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * user_profile is decoded separately from profile, so either one can be null while the other
     * is set.
     */
    @SerializedName("user_profile")
    @Expose
    private UserProfile userProfile;

    /**
     * 
     * @return
     *     The error
     */
    public Error getError()
    {
        return error;
    }

    /**
     * 
     * @return
     *     The profile
     */
    public Profile getProfile()
    {
        return profile;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 
     * @return
     *     The userProfile
     */
    public UserProfile getUserProfile()
    {
        return userProfile;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(Error error)
    {
        this.error = error;
    }

    /**
     * 
     * @param profile
     *     The profile
     */
    public void setProfile(Profile profile)
    {
        this.profile = profile;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * 
     * @param userProfile
     *     The user_profile
     */
    public void setUserProfile(UserProfile userProfile)
    {
        this.userProfile = userProfile;
    }

}
