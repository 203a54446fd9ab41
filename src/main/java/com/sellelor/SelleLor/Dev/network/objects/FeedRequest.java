/*
 * Holds one decoded feed response: Gson fills each field from the JSON key named in its
 * @SerializedName, and callers read the result through the getters. Items, types, user items,
 * profiles, user profiles and item dates arrive as separate lists next to one pagination block.
 * Status and error carry the outcome that RestRequest exposes, as the @Override marks on getStatus
 * and getError show. No method does more than read or replace one field, so calls may come in any
 * order.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedRequest implements RestRequest {
    /**
     * Lists start empty. When Gson builds the object through the implicit no-argument constructor
     * and a key is missing, the getter returns an empty list instead of null; a setter called with
     * null can still leave null.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = new ArrayList<Item>();
    @SerializedName("types")
    @Expose
    private List<String> types = new ArrayList<String>();
    @SerializedName("user_items")
    @Expose
    private List<UserItem> userItems = new ArrayList<UserItem>();
    /**
     * Unlike the lists, pagination has no default and is null when the response omits it, so check
     * it before reading page numbers.
     */
    @SerializedName("pagination")
    @Expose
    private Pagination pagination;
    @SerializedName("profiles")
    @Expose
    private List<Profile> profiles = new ArrayList<Profile>();
    @SerializedName("user_profiles")
    @Expose
    private List<UserProfile> userProfiles = new ArrayList<UserProfile>();
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private Error error;
    /**
     * Item dates stay raw strings; nothing here parses them or ties them to entries in items.
     */
    @SerializedName("item_dates")
    @Expose
    private List<String> itemDates = new ArrayList<String>();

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
     *     The itemDates
     */
    public List<String> getItemDates() {
        return itemDates;
    }

    /**
     * 
     * @return
     *     The items
     */
    public List<Item> getItems() {
        // Returns the stored list itself, not a copy, so a caller's additions or removals change
        // this response.
        return items;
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
     * @return
     *     The profiles
     */
    public List<Profile> getProfiles() {
        return profiles;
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
     *     The types
     */
    public List<String> getTypes() {
        return types;
    }

    /**
     * 
     * @return
     *     The userItems
     */
    public List<UserItem> getUserItems() {
        return userItems;
    }

    /**
     * 
     * @return
     *     The userProfiles
     */
    public List<UserProfile> getUserProfiles() {
        return userProfiles;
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
     * @param itemDates
     *     The item_dates
     */
    public void setItemDates(List<String> itemDates) {
        this.itemDates = itemDates;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<Item> items) {
        this.items = items;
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
     * @param profiles
     *     The profiles
     */
    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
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
     * @param types
     *     The types
     */
    public void setTypes(List<String> types) {
        this.types = types;
    }

    /**
     * 
     * @param userItems
     *     The user_items
     */
    public void setUserItems(List<UserItem> userItems) {
        this.userItems = userItems;
    }

    /**
     * 
     * @param userProfiles
     *     The user_profiles
     */
    public void setUserProfiles(List<UserProfile> userProfiles) {
        this.userProfiles = userProfiles;
    }

}
