/*
 * Loading screen that a notification opens for an episode: it reads the episode id from its
 * intent, fetches that episode through RestBridge, then starts EpisodeActivity with the result and
 * closes itself. Every failure path only finishes the activity, so nothing further is opened.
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
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.SingleEpisodeRequest;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodeLoaderActivity extends AppCompatActivity {
    /**
     * Builds the intent that onCreate reads; the extra key here and in onCreate must stay
     * identical, or the id arrives as null.
     */
    public static Intent createIntent(Context context, String episodeId) {
        Intent intent = new Intent(context, EpisodeLoaderActivity.class);
        intent.putExtra("extraEpisodeId", episodeId);
        return intent;
    }

    public static void start(Context context, String episodeId) {
        context.startActivity(createIntent(context, episodeId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_loader);

        String episodeId = getIntent().getStringExtra("extraEpisodeId");

        RestBridge bridge = RestBridge.getInstance(this);
        // The request runs in the background while the loader layout is shown; Retrofit delivers
        // the callback on the main thread, where starting an activity is allowed.
        bridge.getEpisode(episodeId).enqueue(new Callback<SingleEpisodeRequest>() {
            @Override
            public void onResponse(@NonNull Call<SingleEpisodeRequest> call,
                                   @NonNull Response<SingleEpisodeRequest> response) {
                SingleEpisodeRequest resp = response.body();
                // A missing body, a non-2xx status, or a response rejected by checkResponse closes
                // the loader without opening the episode.
                if (resp == null || !response.isSuccessful() || !bridge.checkResponse(resp)) {
                    finish();
                    return;
                }

                Episode episode = response.body().getEpisode();

                Intent episodeIntent = new Intent(EpisodeLoaderActivity.this, EpisodeActivity.class);
                // The fetched Episode object travels whole as an extra under the key
                // argEpisodeExtra.
                episodeIntent.putExtra("argEpisodeExtra", episode);
                EpisodeLoaderActivity.this.startActivity(episodeIntent);
                // The loading screen is done, so Back from the opened screen does not return to it.
                finish();
            }

            @Override
            public void onFailure(@NonNull Call<SingleEpisodeRequest> call, @NonNull Throwable t) {
                // Network or conversion errors also just close the screen.
                finish();
            }
        });
    }
}
