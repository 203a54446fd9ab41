package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply that carries only status and error.
 */
public class BlankRequest implements RestRequest {

    @SerializedName("error")
    @Expose
    private Error error;

    @SerializedName("status")
    @Expose
    private String status;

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

}
