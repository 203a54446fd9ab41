/*
 * Shared gateway from UI code to the app's REST API. The first getInstance call builds a Retrofit
 * implementation of SelleLorApi on an OkHttp client with 60-second timeouts, two context-aware
 * interceptors and a Gson converter, and every later call reuses it. Most public methods only
 * forward their arguments and return an unexecuted Retrofit Call, so the caller decides how and on
 * which thread it runs. The login, logout and device-token methods also send the FCM token kept in
 * SessionStore. checkResponse judges a returned body, and on error 122 with a stored session it
 * ends the session and restarts at LoginActivity.
 */
package com.sellelor.SelleLor.Dev.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import okhttp3.OkHttpClient;

import app.network.RequestHeaderInterceptor;
import app.network.ResponseCookieInterceptor;

import com.facebook.login.LoginManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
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
import com.sellelor.SelleLor.Dev.network.objects.RestRequest;
import com.sellelor.SelleLor.Dev.network.objects.SearchRequest;
import com.sellelor.SelleLor.Dev.network.objects.SingleEpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.SinglePodcastRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Bridge between REST API and UI layer.
 */
@SuppressLint("StaticFieldLeak") // Instance internally holds a reference to the application context.
public class RestBridge {

    /**
     * Default API root; the constructor uses it only when the system property sellelor.api.url is
     * unset.
     */
    private final static String API_BASE_URL = "https://api.sellelor.com/v2/";
    /**
     * Applied separately to connect, read and write, each limited to this many seconds.
     */
    private final static int NETWORK_TIMEOUT_S = 60; // seconds

    private SelleLorApi service; // API interface
    private SessionStore sessionStore; // preference storage for session token

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile RestBridge instance = null; // singleton
    /**
     * Held as the application context so the process-wide singleton keeps no activity alive;
     * starting an activity from it is why checkResponse needs FLAG_ACTIVITY_NEW_TASK.
     */
    private Context appContext; // application context, used to start the login activity

    private RestBridge(Context context) {
        // Retrofit rejects a base URL whose path doesn't end in '/', so an override through the
        // property must keep the trailing slash.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("sellelor.api.url", API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create());

        // HTTP client setup
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(NETWORK_TIMEOUT_S, TimeUnit.SECONDS);
        httpClient.readTimeout(NETWORK_TIMEOUT_S, TimeUnit.SECONDS);
        httpClient.writeTimeout(NETWORK_TIMEOUT_S, TimeUnit.SECONDS);

        // Both interceptors get the context as passed in; OkHttp runs application interceptors in
        // list order on the request and in reverse order on the response.
        httpClient.interceptors().add(new RequestHeaderInterceptor(context));
        httpClient.interceptors().add(new ResponseCookieInterceptor(context));

        builder.client(httpClient.build());

        Retrofit client = builder.build();
        service = client.create(SelleLorApi.class);

        this.sessionStore = new SessionStore(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Each name is lowercased before sending; for example, GOOGLE goes out as "google".
     */
    public enum ConnectionProvider {
        FACEBOOK, GOOGLE, APPLE
    }

    /**
     * @return initialized singleton instance (!)
     */
    public static RestBridge getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument. The second
        // check inside the lock stops a thread that waited on the lock from building another
        // instance.
        if (instance == null) {
            synchronized (RestBridge.class) {
                if (instance == null) {
                    instance = new RestBridge(context);
                }
            }
        }

        return instance;
    }

    /**
     * This and the other pure forwarding methods add nothing to the request; the returned Call
     * runs only when the caller executes or enqueues it, and a Retrofit Call can run only once.
     */
    public Call<PlaylistRequest> getPlaylists(String userId, int perPage, int page) {
        return service.getProfilePlaylists(userId, perPage, page);
    }

    public Call<PodcastRequest> getFollowing(String sort, int perPage, int page) {
        return service.getFollowing(sort, perPage, page);
    }

    public Call<PodcastRequest> getFeaturedPodcasts(int perPage, int page) {
        return service.getFeaturedPodcasts(perPage, page);
    }

    public Call<PodcastRequest> getMoversAndShakers(int perPage, int page) {
        return service.getMoversAndShakers(perPage, page);
    }

    public Call<PodcastRequest> getCityPodcasts(String cityGuid, int perPage, int page) {
        return service.getCityPodcasts(cityGuid, perPage, page);
    }

    public Call<UserRequest> getCurrentUser() {
        return service.getSession();
    }

    public Call<EpisodeRequest> getPodcastEpisodes(String podcastId, int perPage, int page) {
        return service.getPodcastEpisodes(podcastId, perPage, page);
    }

    public Call<EpisodeRequest> getPlaylistEpisodes(String playlistId, int perPage, int page) {
        return service.getPlaylistEpisodes(playlistId, perPage, page);
    }

    public Call<EpisodeRequest> getCategoryEpisodes(String categoryGuid, String sort, int perPage, int page) {
        return service.getCategoryEpisodes(categoryGuid, sort, perPage, page);
    }

    public Call<SearchRequest> search(String query, int perPage, int page) {
        return service.search(query, perPage, page);
    }

    public Call<UserRequest> loginWithEmail(String username, String password) {
        // The FCM token is null until registerDeviceToken has stored one, and clearSession removes
        // it again. "android" and "5.80" also appear in the other login, logout and register
        // calls, so keep them matching.
        return service.login(username, password, sessionStore.getFcmDeviceToken(), "android", "5.80");
    }

    /**
     * @param authenticationToken   as returned by the login of the used provider
     * @param connectionProvider    See {@link ConnectionProvider} for the list of supported providers.
     * @return call returning a {@link UserRequest}.
     */
    public Call<UserRequest> loginWithProvider(String authenticationToken, ConnectionProvider connectionProvider) {
        // The FCM token is sent as null when none is stored; the fixed true flag and the two
        // trailing values are the same for every provider.
        return service.connectSession(authenticationToken, connectionProvider.name().toLowerCase(), true, sessionStore.getFcmDeviceToken(), "android", "5.80");
    }

    public Call<UserRequest> loginWithProviderToken(String token, ConnectionProvider connectionProvider, boolean ageConfirmed, String consentSignature) {
        // Unlike loginWithProvider, this also sends the caller's age confirmation and consent
        // signature plus two more fixed true flags.
        return service.connectAndCreateSession(token, connectionProvider.name().toLowerCase(), true, ageConfirmed, consentSignature, true, true, sessionStore.getFcmDeviceToken(), "android", "5.80");
    }

    /**
     * @return call returning a {@link UserRequest}.
     */
    public Call<UserRequest> logout() {
        // Only builds the request; nothing here clears the stored session or FCM token.
        return service.logout(sessionStore.getFcmDeviceToken(), "android", "5.80");
    }

    /**
     * Returns true only when the status is "success" in any letter case and no error object is
     * present. For example, status "SUCCESS" with no error gives true, while status "success" with
     * an error of code 5 gives false and has no side effects.
     */
    public boolean checkResponse(RestRequest restRequest) {
        boolean success = restRequest.getStatus().equalsIgnoreCase("success");
        com.sellelor.SelleLor.Dev.network.objects.Error error = restRequest.getError();

        if ((null == error) && (true == success)) {
            return true;
        }

        // The code is checked for null before comparing it with 122, because unboxing a null boxed
        // code would throw a NullPointerException.
        if ((null != error) && (null != error.getCode()) && (122 == error.getCode())) {
            // error 122 while a session token is stored: clear the session and log out

            if (null != sessionStore.getSessionToken()) {
                // The stored expiry in milliseconds next to the current time shows whether the
                // token had already run out locally when the server rejected it.
                String report = "122 logout - exp:" + sessionStore.getSessionTokenExpiry() + " time:" + System.currentTimeMillis();
                FirebaseCrashlytics.getInstance().log(report);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("received 122"));


                sessionStore.clearSession();
                LoginManager.getInstance().logOut();
                // restart everything with the login activity
                Intent callIntent = new Intent(appContext, LoginActivity.class);
                // NEW_TASK is required when starting from a non-activity context; CLEAR_TASK
                // removes the existing back stack so the user can't go back to screens of the
                // ended session.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                appContext.startActivity(callIntent);
            }
        }

        return false;
    }

    public Call<BlankRequest> registerDeviceToken(String token) {
        // Stored before the request is sent, so later logins and logout use this token even if
        // this call fails.
        sessionStore.setFcmDeviceToken(token);
        return service.updateDeviceToken(token, "android", "5.80");
    }

    public Call<BlankRequest> markEpisodePlayed(String episodeId) {
        return service.markEpisodePlayed(episodeId);
    }

    public Call<BlankRequest> followProfile(String profileGuid) {
        return service.followProfile(profileGuid);
    }

    public Call<BlankRequest> unfollowProfile(String profileGuid) {
        return service.unfollowProfile(profileGuid);
    }

    public Call<BlankRequest> savePlaylist(String playlistId, PlaylistEdit playlist) {
        return service.updatePlaylist(playlistId, playlist);
    }

    public Call<BlankRequest> deletePlaylist(String playlistId) {
        return service.deletePlaylist(playlistId);
    }

    public Call<BlankRequest> createPlaylist(PlaylistEdit playlist) {
        return service.createPlaylist(playlist);
    }

    public Call<BlankRequest> postComment(String episodeId, String content) {
        return service.postComment(episodeId, content);
    }

    /**
     * Unlike the login methods, the device token, platform and client come from the caller, not
     * from SessionStore or fixed values; two fixed true flags follow the consent signature.
     */
    public Call<UserRequest> signUp(String timestamp, String signature, String fullName, String email, String password, boolean ageConfirmed, String consentSignature, String deviceToken, String devicePlatform, String deviceClient) {
        // signature is sent with a v1: prefix
        return service.registerUser(timestamp, "v1:" + signature, fullName, email, password, ageConfirmed, consentSignature, true, true, deviceToken, devicePlatform, deviceClient);
    }

    public Call<CategoryRequest> getCategories(String type, int perPage, int page) {
        return service.getCategories(type, perPage, page);
    }

    public Call<CityRequest> getCities(int perPage, int page) {
        return service.getCities(perPage, page);
    }

    /**
     * The same store this bridge reads the FCM token from and clears on error 122.
     */
    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public Call<BlankRequest> addFavorite(String episodeId) {
        return service.likeEpisode(episodeId);
    }

    public Call<BlankRequest> removeFavorite(String episodeId) {
        return service.unlikeEpisode(episodeId);
    }

    public Call<NotificationRequest> deleteNotification(String notificationGuid) {
        return service.deleteNotification(notificationGuid);
    }

    public Call<CommentsRequest> getComments(String episodeId, int perPage, int page) {
        return service.getEpisodeComments(episodeId, perPage, page);
    }

    public Call<FeedRequest> getFeed(int perPage, int page) {
        return service.getFeed(perPage, page);
    }

    public Call<EpisodeRequest> getHundredKClubEpisodes(int perPage, int page) {
        return service.getHundredKClubEpisodes(perPage, page);
    }

    public Call<SingleEpisodeRequest> getEpisode(String id) {
        return service.getEpisode(id);
    }

    public Call<NotificationRequest> getNotifications(int perPage, int page) {
        return service.getNotifications(perPage, page);
    }



    public Call<SinglePodcastRequest> getSinglePodcast(String id) {
        return service.getPodcast(id);
    }

    public Call<ProfileRequest> getProfile(String name) {
        return service.getProfile(name);
    }
}
