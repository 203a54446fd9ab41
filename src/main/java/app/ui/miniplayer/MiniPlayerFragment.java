/*
 * Shows a compact player bar for the current episode that stays hidden until the player reports
 * its state through local broadcasts. The receiver, registered from onStart to onStop, keeps the
 * episode and playState fields current: states 1 to 3 bind the episode and show the bar, any other
 * state hides it, and progress broadcasts move the seek bar only for the episode being shown. The
 * play button reads the stored state to send the opposite command through PlayerService, and
 * tapping the bar opens PlayerActivity with the stored episode.
 */
package app.ui.miniplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.PlayerService;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

public class MiniPlayerFragment extends Fragment {
    private View rootView;

    private TextView titleView;
    private TextView podcastView;
    private SeekBar seekBar;
    private ImageView coverView;
    private ImageView playButtonIcon;
    private ProgressBar progressBar;

    /**
     * Both fields are written only by the receiver; episode starts null and playState starts at 0,
     * which the button handler ignores.
     */
    private Episode episode;
    private int playState;

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction() != null) &&
                    (intent.getAction().equals("com.sellelor.SelleLor.Dev.player.PlayStateChanged"))) {
                // A missing extra gives -1, which falls into the hiding branch.
                int state = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.PlayStateChanged", -1);
                if ((state == 1) || (state == 2) || (state == 3)) {
                    Episode newEpisode = (Episode) intent.getSerializableExtra("com.sellelor.SelleLor.Dev.player.Episode");
                    // A state broadcast without an episode is dropped entirely, leaving visibility
                    // and playState as they were.
                    if (newEpisode == null) return;

                    episode = newEpisode;
                    bindEpisode();
                    updatePlayState(state);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
                // Recorded for hiding states too, so the play button stays inert until a state of
                // 1 or 2 arrives again.
                playState = state;
            } else if (intent.getAction().equals("com.sellelor.SelleLor.Dev.player.SeekbarChanged")) {
                Episode broadcastEpisode = (Episode) intent.getSerializableExtra("com.sellelor.SelleLor.Dev.player.Episode");
                String broadcastEpisodeGuid = broadcastEpisode.getEpisodeGuid();
                // Only the progress of the episode shown here moves the seek bar.
                if (broadcastEpisodeGuid == null || episode == null || !broadcastEpisodeGuid.equals(episode.getEpisodeGuid())) return;

                if (seekBar == null) return;

                // Missing extras default to 0.
                int current = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.SeekbarCurrent", 0);
                int total = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.SeekbarTotal", 0);
                // The max is set before the progress so the new position is not clamped by the old
                // max: with max 100, total 3000 and current 1500, the bar ends at 1500, whereas
                // setting the progress first would cap it at 100.
                if (seekBar.getMax() != total) {
                    seekBar.setMax(total);
                }
                seekBar.setProgress(current);
            }
        }
    };

    /**
     * Attaches an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static MiniPlayerFragment newInstance() {
        Bundle args = new Bundle();

        MiniPlayerFragment fragment = new MiniPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindEpisode() {
        // Binding is skipped while the view has not been created or the fragment is detached; the
        // cover loads through Glide with a placeholder drawable, a center crop and a cross-fade.
        if (rootView != null && !isDetached()) {
            titleView.setText(episode.getTitle());
            podcastView.setText(episode.getPodcastTitle());
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop())
                    .placeholder(R.drawable.light_grey_rect);
            Glide.with(getContext())
                    .load(episode.getImageUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverView);
        }
    }

    // 1: playing (pause icon), 2: paused (play icon), 3: loading (progress shown)
    private void updatePlayState(int playState) {
        switch (playState) {
            case 1:
                playButtonIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playButtonIcon.setImageResource(R.drawable.ic_pause_black_24dp);
                break;
            case 2:
                playButtonIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playButtonIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                break;
            case 3:
                playButtonIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_miniplayer, container, false);
        // Starts hidden so nothing shows before the first state broadcast.
        rootView.setVisibility(View.GONE);
        seekBar = rootView.findViewById(R.id.fragment_miniplayer_seekbar);
        playButtonIcon = rootView.findViewById(R.id.fragment_miniplayer_button_icon);
        progressBar = rootView.findViewById(R.id.fragment_miniplayer_progress);
        titleView = rootView.findViewById(R.id.fragment_miniplayer_episode);
        podcastView = rootView.findViewById(R.id.fragment_miniplayer_podcast);
        coverView = rootView.findViewById(R.id.fragment_miniplayer_cover);

        rootView.findViewById(R.id.fragment_miniplayer_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.fragment_miniplayer_button) {
                            // State 1 sends command 2 and state 2 sends command 1, each with the
                            // current episode; in state 3, or before any state has arrived, the
                            // tap is ignored.
                            switch (playState) {
                                case 1:
                                    PlayerService.sendPlayCommand(getContext(), 2, episode);
                                    break;
                                case 2:
                                    PlayerService.sendPlayCommand(getContext(), 1, episode);
                            }
                        }
                    }
                });

        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes whatever episode was last bound, which is null if no state
                        // broadcast has delivered one yet.
                        Intent startPlayerFullscreen = new Intent(getContext(), PlayerActivity.class);
                        startPlayerFullscreen.putExtra("argEpisodeExtra", episode);
                        startActivity(startPlayerFullscreen);
                    }
                });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so the receiver is already registered when this command goes
        // out; episode may still be null on the first resume.
        PlayerService.sendPlayCommand(getContext(), 4, episode);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter playerFilter = new IntentFilter();
        playerFilter.addAction("com.sellelor.SelleLor.Dev.player.PlayStateChanged");
        playerFilter.addAction("com.sellelor.SelleLor.Dev.player.SeekbarChanged");
        // Paired with the unregister in onStop, so broadcasts sent while the fragment is stopped
        // are missed and the bar can stay stale until the next one arrives.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(stateReceiver, playerFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(stateReceiver);
    }
}
