/*
 * Loading screen for a podcast opened from a notification: the podcast id from its intent is
 * fetched with getSinglePodcast. When the response is good, PodcastActivity is started with the
 * podcast and the loader finishes. Any bad response or request failure only finishes the loader.
 */
package com.sellelor.SelleLor.Dev.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.SinglePodcastRequest;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastLoaderActivity extends AppCompatActivity {
    /**
     * The id travels under the "extraPodcastId" key that onCreate reads back; start is a shortcut
     * for launching from any Context.
     */
    public static Intent createIntent(Context context, String podcastId) {
        Intent intent = new Intent(context, PodcastLoaderActivity.class);
        intent.putExtra("extraPodcastId", podcastId);
        return intent;
    }

    public static void start(Context context, String podcastId) {
        context.startActivity(createIntent(context, podcastId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_loader);

        String podcastId = getIntent().getStringExtra("extraPodcastId");

        RestBridge bridge = RestBridge.getInstance(this);
        // The loader layout stays on screen until this callback runs on the main thread.
        bridge.getSinglePodcast(podcastId).enqueue(new Callback<SinglePodcastRequest>() {
            @Override
            public void onResponse(@NonNull Call<SinglePodcastRequest> call,
                                   @NonNull Response<SinglePodcastRequest> response) {
                SinglePodcastRequest resp = response.body();
                // All three checks must pass before the body is used: a body is present, the HTTP
                // status is 2xx, and RestBridge's checkResponse accepts it.
                if (resp == null || !response.isSuccessful() || !bridge.checkResponse(resp)) {
                    finish();
                    return;
                }

                Podcast podcast = response.body().getPodcast();
                Intent intent = new Intent(PodcastLoaderActivity.this, PodcastActivity.class);
                // The Podcast from the checked body is passed whole under the key argPodcastExtra.
                intent.putExtra("argPodcastExtra", podcast);
                PodcastLoaderActivity.this.startActivity(intent);
                // The loading screen is done, so Back from the opened screen does not return to it.
                finish();
            }

            @Override
            public void onFailure(@NonNull Call<SinglePodcastRequest> call, @NonNull Throwable t) {
                // A request that never got a response closes the loader with nothing opened.
                finish();
            }
        });
    }
}
