package com.sellelor.SelleLor.Dev.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.SingleEpisodeRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeepLinkActivity extends AppCompatActivity {
    private RestBridge restBridge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        final View progress = findViewById(R.id.activity_deep_link_progress);
        final TextView error = findViewById(R.id.activity_deep_link_progress_error);
        final Uri deepLinkUri = getIntent().getData();
        // A missing URI or path shows the generic error at once and sends no request.
        if (deepLinkUri != null && deepLinkUri.getEncodedPath() != null) {
            // keep only the digits of the path
            String guid = deepLinkUri.getEncodedPath().replaceAll("[^\\d]", "");
            // The path's digits become the guid, e.g. "/episode/123-45" gives "12345"; a path with
            // no digits still requests an empty guid.
            restBridge = RestBridge.getInstance(this);
            restBridge.getEpisode(guid).enqueue(new Callback<SingleEpisodeRequest>() {
                @Override
                public void onFailure(Call<SingleEpisodeRequest> call, Throwable t) {
                    // View updates are skipped once the activity is closing.
                    if (!isFinishing()) {
                        progress.setVisibility(View.GONE);

                        try {
                            error.setText(t.getMessage());
                        } catch (Exception e) {
                            error.setText(getString(R.string.unknown_error));
                        }
                    }
                }

                @Override
                public void onResponse(Call<SingleEpisodeRequest> call, Response<SingleEpisodeRequest> response) {
                    SingleEpisodeRequest data = response.body();
                    if (data != null && data.getEpisode() != null && response.isSuccessful()) {
                        // Only a response that passes checkResponse opens the player.
                        if (restBridge.checkResponse(data)) {
                            Intent intent = new Intent(DeepLinkActivity.this, PlayerActivity.class);
                            // PlayerActivity reads this key first, before its JSON fallback.
                            intent.putExtra("argEpisodeExtra", data.getEpisode());
                            // PlayerActivity only checks that this extra is present, so its value
                            // does not matter.
                            intent.putExtra("extraStartPlaying", true);
                            startActivity(intent);
                            // Closing here keeps Back from the player from returning to this
                            // loading screen.
                            finish();
                        }
                    } else {
                        progress.setVisibility(View.GONE);
                        try {
                            // Data can be null in this branch; the exception is caught and the
                            // generic error shown.
                            error.setText(data.getError().getMessage());
                        } catch (Exception e) {
                            error.setText(getString(R.string.unknown_error));
                        }
                    }
                }
            });
        } else {
            error.setText(getString(R.string.unknown_error));
        }
    }
}
