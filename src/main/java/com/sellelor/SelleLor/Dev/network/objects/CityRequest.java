/*
 * Wraps the reply of getCities: one page of cities, pagination data, and the status and error
 * fields read through RestRequest.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Has the same four-field shape as CategoryRequest, differing only in the list key and the element
 * type.
 */
public class CityRequest implements RestRequest {

    /**
     * Pre-set to an empty list, so a missing cities key still yields a list to iterate; setCities
     * stores the caller's list itself, not a copy.
     */
    @SerializedName("cities")
    @Expose
    private List<City> cities = new ArrayList<City>();
    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The cities
     */
    public List<City> getCities() {
        return cities;
    }

    /**
     * 
     * @param cities
     *     The cities
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
    }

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
     * @param error
     *     The error
     */
    public void setError(Error error) {
        this.error = error;
    }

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
     * @param pagination
     *     The pagination
     */
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * 
     * @return
     *     The status
     */
    @Override
    public String getStatus() {
        // Overrides RestRequest, and returns null when the reply has no status key.
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
