/*
 * Carries a localized alert as a key plus the arguments to fill into it, read from JSON by Gson.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Alert {

    @SerializedName("loc-args")
    @Expose
    private List<String> locArgs = new ArrayList<String>();
    @SerializedName("loc-key")
    @Expose
    private String locKey;

    /**
     * 
     * @return
     *     The locArgs
     */
    public List<String> getLocArgs() {
        return locArgs;
    }

    /**
     * 
     * @param locArgs
     *     The loc-args
     */
    public void setLocArgs(List<String> locArgs) {
        this.locArgs = locArgs;
    }

    /**
     * 
     * @return
     *     The locKey
     */
    public String getLocKey() {
        return locKey;
    }

    /**
     * 
     * @param locKey
     *     The loc-key
     */
    public void setLocKey(String locKey) {
        this.locKey = locKey;
    }

}
