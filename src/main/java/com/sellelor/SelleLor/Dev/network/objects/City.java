/*
 * Describes one city as Gson decodes it from the cities list of CityRequest, with @SerializedName
 * mapping each snake_case key to a field.
 */
package com.sellelor.SelleLor.Dev.network.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike Category it does not implement Serializable, so Java object serialization of a City
 * throws NotSerializableException.
 */
public class City {

    /**
     * Country and name are kept as separate strings; nothing here joins or formats them.
     */
    @SerializedName("city_country")
    @Expose
    private String cityCountry;
    /**
     * The guid that getCityPodcasts expects in its city path segment.
     */
    @SerializedName("city_guid")
    @Expose
    private String cityGuid;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * A server-supplied string, whereas getCityPodcasts builds its URL from the city guid.
     */
    @SerializedName("podcasts_link")
    @Expose
    private String podcastsLink;

    /**
     * 
     * @return
     *     The cityCountry
     */
    public String getCityCountry() {
        return cityCountry;
    }

    /**
     * 
     * @param cityCountry
     *     The city_country
     */
    public void setCityCountry(String cityCountry) {
        this.cityCountry = cityCountry;
    }

    /**
     * 
     * @return
     *     The cityGuid
     */
    public String getCityGuid() {
        // Returns null when city_guid was missing, and getCityPodcasts rejects a null path value.
        return cityGuid;
    }

    /**
     * 
     * @param cityGuid
     *     The city_guid
     */
    public void setCityGuid(String cityGuid) {
        this.cityGuid = cityGuid;
    }

    /**
     * 
     * @return
     *     The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 
     * @param cityName
     *     The city_name
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 
     * @param imageUrl
     *     The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 
     * @return
     *     The link
     */
    public String getLink() {
        return link;
    }

    /**
     * 
     * @param link
     *     The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 
     * @return
     *     The podcastsLink
     */
    public String getPodcastsLink() {
        return podcastsLink;
    }

    /**
     * 
     * @param podcastsLink
     *     The podcasts_link
     */
    public void setPodcastsLink(String podcastsLink) {
        this.podcastsLink = podcastsLink;
    }

}
