package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push payload of a notification: its alert text key and arguments.
 */
public class Aps {

    @SerializedName("alert")
    @Expose
    private Alert alert;

    /**
     * 
     * @return
     *     The alert
     */
    public Alert getAlert() {
        return alert;
    }

}
