/*
 * Wraps the reply of getEpisodeComments: a page of comments together with two author lists,
 * pagination, status and error. The lists are independent fields, so nothing in this class links a
 * comment to an entry in authors or userAuthors.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentsRequest implements RestRequest {

    /**
     * Each list starts empty and stays empty when its key is absent, but an explicit null in the
     * JSON replaces it with null.
     */
    @SerializedName("authors")
    @Expose
    private List<Author> authors = new ArrayList<Author>();
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<Comment>();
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
     * Kept apart from authors and holding a different element type, UserAuthor.
     */
    @SerializedName("user_authors")
    @Expose
    private List<UserAuthor> userAuthors = new ArrayList<UserAuthor>();

    /**
     * 
     * @return
     *     The authors
     */
    public List<Author> getAuthors() {
        return authors;
    }

    /**
     * 
     * @param authors
     *     The authors
     */
    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    /**
     * 
     * @return
     *     The comments
     */
    public List<Comment> getComments() {
        // Returns the live list, so changes made through it alter this object.
        return comments;
    }

    /**
     * 
     * @param comments
     *     The comments
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * 
     * @return
     *     The error
     */
    @Override
    public Error getError() {
        // Part of the RestRequest contract shared with the other reply wrappers.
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
        // Null when the reply has no pagination key.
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

    /**
     * 
     * @return
     *     The userAuthors
     */
    public List<UserAuthor> getUserAuthors() {
        return userAuthors;
    }

    /**
     * 
     * @param userAuthors
     *     The user_authors
     */
    public void setUserAuthors(List<UserAuthor> userAuthors) {
        // Replaces the list reference, so a caller that kept the old list from getUserAuthors does
        // not see the new one.
        this.userAuthors = userAuthors;
    }

}
