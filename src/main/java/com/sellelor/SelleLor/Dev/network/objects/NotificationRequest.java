/*
 * Holds a decoded notifications response: Gson fills the notification list, the pagination block
 * and the status and error pair from the keys named in @SerializedName. It implements RestRequest,
 * so status and error can be read through that interface as with the other response wrappers. The
 * rest is plain getters and setters with no checks.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotificationRequest implements RestRequest {
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    /**
     * Starts empty, so a response without this key still gives an iterable list; the diamond form
     * takes Notification from the declared type.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications = new ArrayList<>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private Error error;

    /**
     * 
     * @return
     *     The pagination
     */
    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 
     * @return
     *     The notifications
     */
    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The error
     */
    public Error getError() {
        return error;
    }

    /**
     * 
     * @param pagination
     *     The pagination
     */
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * 
     * @param notifications
     *     The notifications
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param error
     *     The error
     */
    public void setError(Error error) {
        this.error = error;
    }

}
