/*
 * Holds one ranking entry as Gson decodes it: a collection guid paired with a rank, a parent rank
 * and a change value, each from the key in its @SerializedName. PodcastRequest collects these in
 * its podcast_ranks list, and nothing here links an entry to a Podcast.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PodcastRank {

    /**
     * All three numbers are boxed Integers, so each is null when absent; the sign and range of
     * change are not checked here.
     */
    @SerializedName("change")
    @Expose
    private Integer change;
    @SerializedName("collection_guid")
    @Expose
    private String collectionGuid;
    @SerializedName("parent_rank")
    @Expose
    private Integer parentRank;
    @SerializedName("rank")
    @Expose
    private Integer rank;

    /**
     * 
     * @return
     *     The change
     */
    public Integer getChange() {
        return change;
    }

    /**
     * 
     * @return
     *     The collectionGuid
     */
    public String getCollectionGuid() {
        return collectionGuid;
    }

    /**
     * 
     * @return
     *     The parentRank
     */
    public Integer getParentRank() {
        return parentRank;
    }

    /**
     * 
     * @return
     *     The rank
     */
    public Integer getRank() {
        return rank;
    }

    /**
     * 
     * @param change
     *     The change
     */
    public void setChange(Integer change) {
        this.change = change;
    }

    /**
     * 
     * @param collectionGuid
     *     The collection_guid
     */
    public void setCollectionGuid(String collectionGuid) {
        this.collectionGuid = collectionGuid;
    }

    /**
     * 
     * @param parentRank
     *     The parent_rank
     */
    public void setParentRank(Integer parentRank) {
        this.parentRank = parentRank;
    }

    /**
     * 
     * @param rank
     *     The rank
     */
    public void setRank(Integer rank) {
        this.rank = rank;
    }

}
