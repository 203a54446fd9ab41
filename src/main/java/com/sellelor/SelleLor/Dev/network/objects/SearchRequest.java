/*
 * Holds one page of search hits decoded by Gson, together with pagination data, the outcome fields
 * RestRequest requires, and a list of per-user state entries. Result converts a hit to a Podcast
 * through toPodcast, which reads the following flag from a UserResult unconditionally. A caller
 * therefore needs a non-null UserResult for every hit it converts that way.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest implements RestRequest
{

    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    /**
     * Starts as an empty list because Gson builds the object through its no-argument constructor,
     * so a reply without a results key gives an empty list rather than null. The getter returns
     * this same list, not a copy.
     */
    @SerializedName("results")
    @Expose
    private List<Result> results = new ArrayList<Result>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("user_results")
    @Expose
    private List<UserResult> userResults = new ArrayList<UserResult>();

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
     *     The pagination
     */
    public Pagination getPagination()
    {
        return pagination;
    }

    /**
     * 
     * @return
     *     The results
     */
    public List<Result> getResults()
    {
        return results;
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
     *     The userResults
     */
    public List<UserResult> getUserResults()
    {
        return userResults;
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
     * @param pagination
     *     The pagination
     */
    public void setPagination(Pagination pagination)
    {
        this.pagination = pagination;
    }

    /**
     * 
     * @param results
     *     The results
     */
    public void setResults(List<Result> results)
    {
        this.results = results;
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
     * @param userResults
     *     The user_results
     */
    public void setUserResults(List<UserResult> userResults)
    {
        this.userResults = userResults;
    }

}
