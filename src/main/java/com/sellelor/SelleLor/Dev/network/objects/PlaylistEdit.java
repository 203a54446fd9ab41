/*
 * Holds a playlist edit as Gson maps it: a title plus two string lists, items and delete_items,
 * each under the key in its @SerializedName. Unlike the response wrappers it does not implement
 * RestRequest and has no status or error.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaylistEdit {
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Both lists start empty, so serialising an untouched edit writes [] rather than leaving out
     * the key. A null passed to a setter is left out by default Gson output.
     */
    @SerializedName("items")
    @Expose
    private List<String> items = new ArrayList<String>();
    @SerializedName("delete_items")
    @Expose
    private List<String> deleteItems = new ArrayList<String>();

    /**
     * 
     * @return
     *     The deleteItems
     */
    public List<String> getDeleteItems() {
        return deleteItems;
    }

    /**
     * 
     * @return
     *     The items
     */
    public List<String> getItems() {
        return items;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param deleteItems
     *     The delete_items
     */
    public void setDeleteItems(List<String> deleteItems) {
        this.deleteItems = deleteItems;
    }

    /**
     * 
     * @param items
     *     The items
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
