/*
 * Wraps the reply of getCategories: one page of categories plus pagination data, with status and
 * error exposed through the RestRequest interface.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryRequest implements RestRequest {

    /**
     * Starts as an empty list, so a reply without the categories key still yields an empty list,
     * while an explicit JSON null leaves null.
     */
    @SerializedName("categories")
    @Expose
    private List<Category> categories = new ArrayList<Category>();
    @SerializedName("error")
    @Expose
    private Error error;
    /**
     * Gson leaves this null when the reply has no pagination key.
     */
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The categories
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * 
     * @param categories
     *     The categories
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * 
     * @return
     *     The error
     */
    @Override
    public Error getError() {
        // Overrides RestRequest, so code that works on any reply type can read the error without
        // knowing the concrete class.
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
