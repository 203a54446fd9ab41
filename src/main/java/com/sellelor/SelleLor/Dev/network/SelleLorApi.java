/*
 * Declares the app's REST calls as a Retrofit service interface, from which Retrofit generates an
 * implementation that turns each annotated method into one HTTP request. Relative paths resolve
 * against the base URL of the Retrofit instance, and braced segments are replaced by @Path
 * arguments. @Query arguments are appended to the URL, and @Field arguments become the form body
 * of methods marked @FormUrlEncoded. Each reply is decoded into a wrapper from the objects
 * package, several of which report status and error through RestRequest. The interface is
 * package-private, so only code in the network package can build calls from it.
 */
package com.sellelor.SelleLor.Dev.network;

import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;
import com.sellelor.SelleLor.Dev.network.objects.CategoryRequest;
import com.sellelor.SelleLor.Dev.network.objects.CityRequest;
import com.sellelor.SelleLor.Dev.network.objects.CommentsRequest;
import com.sellelor.SelleLor.Dev.network.objects.EpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.FeedRequest;
import com.sellelor.SelleLor.Dev.network.objects.NotificationRequest;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistRequest;
import com.sellelor.SelleLor.Dev.network.objects.PodcastRequest;
import com.sellelor.SelleLor.Dev.network.objects.ProfileRequest;
import com.sellelor.SelleLor.Dev.network.objects.SearchRequest;
import com.sellelor.SelleLor.Dev.network.objects.SingleEpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.SinglePodcastRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the SelleLor REST API.
 * Each method returns a Call that still has to be executed by the caller.
 */
interface SelleLorApi {
    //MARK:Session

    @POST("session")
    @FormUrlEncoded
    Call<UserRequest> login(@Field("username") String email,
                            @Field("password") String password,
                            @Field("device_token") String deviceToken,
                            @Field("device_platform") String devicePlatform,
                            @Field("device_client") String deviceClient);

    @DELETE("session")
    Call<UserRequest> logout(@Query("device_token") String deviceToken,
                             @Query("device_platform") String devicePlatform,
                             @Query("device_client") String deviceClient);

    /**
     * Takes no arguments, so the request carries only the path and whatever the underlying HTTP
     * client adds to every call.
     */
    @GET("session")
    Call<UserRequest> getSession();

    //MARK:Session Connect

    @POST("session/connect")
    @FormUrlEncoded
    Call<UserRequest> connectSession(@Field("token") String token,
                                     @Query("provider") String provider,
                                     @Query("auto") boolean autoConnect,
                                     @Field("device_token") String deviceToken,
                                     @Field("device_platform") String devicePlatform,
                                     @Field("device_client") String deviceClient);

    /**
     * Same endpoint as connectSession, but provider and create go in the URL while the token, the
     * consent values and the device fields go in the form body; the booleans are sent as the text
     * true or false.
     */
    @POST("session/connect")
    @FormUrlEncoded
    Call<UserRequest> connectAndCreateSession(@Field("token") String token,
                                              @Query("provider") String provider,
                                              @Query("create") boolean autoCreate,
                                              @Field("age_confirmation") boolean age_confirmation,
                                              @Field("consent_signature") String consent_signature,
                                              @Field("agree_tos") boolean agree_tos,
                                              @Field("privacy_policy_accepted") boolean privacy_policy_accepted,
                                              @Field("device_token") String deviceToken,
                                              @Field("device_platform") String devicePlatform,
                                              @Field("device_client") String deviceClient);

    //MARK:User

    @POST("user")
    @FormUrlEncoded
    Call<UserRequest> registerUser(@Header("Date") String UTCTimestamp,
                                   @Header("X-Signature") String authenticationHeader,
                                   @Field("full_name") String fullName,
                                   @Field("email") String email,
                                   @Field("password") String password,
                                   @Field("age_confirmation") boolean confirmAge,
                                   @Field("consent_signature") String signature,
                                   @Field("agree_tos") boolean confirmToS,
                                   @Field("privacy_policy_accepted") boolean confirmPrivacyPolicy,
                                   @Field("device_token") String deviceToken,
                                   @Field("device_platform") String devicePlatform,
                                   @Field("device_client") String deviceClient);

    @POST("user/device_token")
    @FormUrlEncoded
    Call<BlankRequest> updateDeviceToken(@Field("device_token") String deviceToken,
                                         @Field("device_platform") String devicePlatform,
                                         @Field("device_client") String deviceClient);

    @GET("user/following")
    Call<PodcastRequest> getFollowing(@Query("sort") String sort,
                                      @Query("per_page") int perPage,
                                      @Query("page") int page
    );

    /**
     * Both paging parameters are ints and cannot be null, so they are always present in the query.
     */
    @GET("user/feed")
    Call<FeedRequest> getFeed(@Query("per_page") int perPage,
                              @Query("page") int page);

    //MARK:Profiles

    @GET("profiles/{profile}")
    Call<ProfileRequest> getProfile(@Path("profile") String subdomain);

    @POST("profiles/{profile}/follow")
    Call<BlankRequest> followProfile(@Path("profile") String subdomain);

    /**
     * Uses the same path as followProfile, and only the HTTP verb differs between the two calls.
     */
    @DELETE("profiles/{profile}/follow")
    Call<BlankRequest> unfollowProfile(@Path("profile") String subdomain);

    /**
     * Takes the same subdomain string as getProfile and returns one page of playlists as a
     * PlaylistRequest.
     */
    @GET("profiles/{profile}/playlists")
    Call<PlaylistRequest> getProfilePlaylists(@Path("profile") String subdomain,
                                              @Query("per_page") int perPage,
                                              @Query("page") int page);

    //MARK:Categories

    @GET("categories")
    Call<CategoryRequest> getCategories(@Query("type") String type,
                                        @Query("per_page") int perPage,
                                        @Query("page") int page);

    /**
     * Keyed by the category guid, the value Category.getCategoryGuid returns, not by a name; a
     * null sort is omitted from the query.
     */
    @GET("categories/{category}/episodes")
    Call<EpisodeRequest> getCategoryEpisodes(@Path("category") String categoryGuid,
                                             @Query("sort") String sort,
                                             @Query("per_page") int perPage,
                                             @Query("page") int page);

    //MARK:Cities

    @GET("cities")
    Call<CityRequest> getCities(@Query("per_page") int perPage,
                                @Query("page") int page);

    /**
     * Keyed by City.getCityGuid, and the reply uses PodcastRequest, the same wrapper as
     * getFollowing and the featured lists.
     */
    @GET("cities/{city}/podcasts")
    Call<PodcastRequest> getCityPodcasts(@Path("city") String cityGuid,
                                         @Query("per_page") int perPage,
                                         @Query("page") int page);

    //MARK:Podcasts

    @GET("podcasts/{podcast}")
    Call<SinglePodcastRequest> getPodcast(@Path("podcast") String subdomain);

    /**
     * The podcast is named by its subdomain, the value Episode.getPodcastSubdomain holds, not by a
     * guid.
     */
    @GET("podcasts/{podcast}/episodes")
    Call<EpisodeRequest> getPodcastEpisodes(@Path("podcast") String subdomain,
                                            @Query("per_page") int perPage,
                                            @Query("page") int page);

    @GET("podcasts/featured")
    Call<PodcastRequest> getFeaturedPodcasts(@Query("per_page") int perPage,
                                             @Query("page") int page);

    /**
     * Same shape as getFeaturedPodcasts under a different fixed path.
     */
    @GET("podcasts/movers_and_shakers")
    Call<PodcastRequest> getMoversAndShakers(@Query("per_page") int perPage,
                                             @Query("page") int page);

    //MARK:Episodes

    @GET("episodes/{episode}")
    Call<SingleEpisodeRequest> getEpisode(@Path("episode") String episodeGuid);

    /**
     * Returns the same EpisodeRequest wrapper as the category, podcast and playlist episode lists,
     * so code that reads EpisodeRequest serves all four.
     */
    @GET("episodes/hundredk_club")
    Call<EpisodeRequest> getHundredKClubEpisodes(@Query("per_page") int perPage,
                                                 @Query("page") int page);

    /**
     * A POST with nothing but the episode guid in the path, the value Episode.getEpisodeGuid
     * returns.
     */
    @POST("episodes/{episode}/played")
    Call<BlankRequest> markEpisodePlayed(@Path("episode") String episodeGuid);

    /**
     * Like and unlike share one path and differ only in verb, as follow and unfollow do.
     */
    @POST("episodes/{episode}/like")
    Call<BlankRequest> likeEpisode(@Path("episode") String episodeGuid);

    @DELETE("episodes/{episode}/like")
    Call<BlankRequest> unlikeEpisode(@Path("episode") String episodeGuid);

    /**
     * The CommentsRequest reply holds a page of comments and separate author lists in one object.
     */
    @GET("episodes/{episode}/comments")
    Call<CommentsRequest> getEpisodeComments(@Path("episode") String episodeGuid,
                                             @Query("per_page") int perPage,
                                             @Query("page") int page);

    /**
     * The only episode call with a form body; the comment text goes in the content field, which
     * Retrofit form-encodes.
     */
    @POST("episodes/{episode}/comments")
    @FormUrlEncoded
    Call<BlankRequest> postComment(@Path("episode") String episodeGuid,
                                   @Field("content") String content);

    //MARK:Playlists

    @GET("playlists/{playlist}/episodes")
    Call<EpisodeRequest> getPlaylistEpisodes(@Path("playlist") String playlistGuid,
                                             @Query("per_page") int perPage,
                                             @Query("page") int page);

    /**
     * Unlike the form-encoded calls, this one writes the whole PlaylistEdit as the request body
     * through the converter registered on the Retrofit instance.
     */
    @POST("playlists")
    Call<BlankRequest> createPlaylist(@Body PlaylistEdit playlist);

    @DELETE("playlists/{playlistId}")
    Call<BlankRequest> deletePlaylist(@Path("playlistId") String playlistGuid);

    /**
     * A PUT with the guid in the path and the same PlaylistEdit body type that createPlaylist
     * posts.
     */
    @PUT("playlists/{playlistId}")
    Call<BlankRequest> updatePlaylist(@Path("playlistId") String playlistGuid, @Body PlaylistEdit playlist);

    //MARK:Search

    @GET("search/all")
    Call<SearchRequest> search(@Query("query") String query,
                               @Query("per_page") int perPage,
                               @Query("page") int page);

    //MARK:Notifications

    @GET("notifications")
    Call<NotificationRequest> getNotifications(@Query("per_page") int perPage,
                                               @Query("page") int page);

    /**
     * Deletes one notification by guid and decodes the reply as NotificationRequest, the same type
     * getNotifications returns.
     */
    @DELETE("notifications/{notification}")
    Call<NotificationRequest> deleteNotification(@Path("notification") String notificationGuid);
}
