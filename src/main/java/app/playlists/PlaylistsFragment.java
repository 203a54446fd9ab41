/*
 * Lists the user's playlists in a pull-to-refresh ListView, opens one in PlaylistActivity on tap,
 * and creates new ones from a dialog. loadPlaylists drives the screen: it checks the network,
 * sends the request and fills the adapter from the response, toggling the progress and empty
 * views. It runs when the view is created, after a swipe, after a new playlist is created, and in
 * onResume when ClassNameRegistry reports that PlaylistDetailFragment edited or deleted a
 * playlist. The adapter's playlists and the userPlaylists field come from the same response and
 * are paired by row position when a row is tapped.
 */
package app.playlists;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;
import com.sellelor.SelleLor.Dev.network.objects.Playlist;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserPlaylist;
import com.sellelor.SelleLor.Dev.ui.playlists.PlaylistActivity;

import app.analytics.NetworkUtils;
import app.registry.ClassNameRegistry;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistsFragment extends Fragment {

    /**
     * Created in onCreate and shared by loading, creating and the session store lookup.
     */
    protected RestBridge restBridge;
    private SessionStore sessionStore;
    /**
     * Created once in onCreate, so its rows outlive a destroyed view and are reattached to the
     * next ListView.
     */
    private PlaylistAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View progressView;
    private TextView emptyView;
    /**
     * Row i here must describe the same playlist as row i of the adapter; the tap handler pairs
     * them by position.
     */
    private List<UserPlaylist> userPlaylists;

    public static PlaylistsFragment newInstance() {
        return new PlaylistsFragment();
    }

    /**
     * showProgress is false for swipe refreshes, where the swipe spinner is already showing.
     */
    private void loadPlaylists(boolean showProgress) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The rows are cleared before the request, so the list stays empty while it loads and
            // if it fails.
            adapter.clear();
            if (showProgress) {
                progressView.setVisibility(View.VISIBLE);
            }
            // The user id comes from the session store; 300 and 1 go to the request unchanged.
            restBridge.getPlaylists(sessionStore.getSessionUserId(), 300, 1).enqueue(new Callback<PlaylistRequest>() {
                @Override
                public void onFailure(@NonNull Call<PlaylistRequest> call, @NonNull Throwable t) {
                    // On failure the spinners are hidden, and the list stays cleared.
                    t.printStackTrace();
                    progressView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(@NonNull Call<PlaylistRequest> call, @NonNull Response<PlaylistRequest> response) {
                    try {
                        PlaylistRequest playlistResponse = response.body();
                        // A null body or an HTTP error skips the list update but still hides the
                        // spinners below.
                        if (playlistResponse != null && response.isSuccessful()) {
                            // checkResponse is a further gate; when it rejects the body, the list
                            // is left cleared.
                            if (restBridge.checkResponse(response.body())) {
                                List<Playlist> playlists = playlistResponse.getPlaylists();
                                // Replaced together with the adapter rows so tapping a row reads
                                // the matching entry.
                                userPlaylists = playlistResponse.getUserPlaylists();
                                // Cleared again here, so two overlapping loads (the view's and the
                                // resume reload) do not both add their rows.
                                adapter.clear();
                                if (playlists.isEmpty()) {
                                    // The text may still be the offline message of an earlier load.
                                    emptyView.setText(R.string.playlists_no_data);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    adapter.addAll(playlists);
                                }
                            }
                        }
                        progressView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // Offline, the request is skipped and the adapter keeps the rows it already has.
            emptyView.setText(getString(R.string.no_internet));
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
    }

    private void showNewPlaylistDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(R.string.new_playlist);
        // Uses the same layout and text field as the rename dialog of the playlist detail screen.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_playlist, (ViewGroup) getView(), false);
        final EditText titleInput = dialogView.findViewById(R.id.dialog_new_playlist_text);
        dialog.setView(dialogView);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The title is sent as typed; this dialog does not check for an empty value.
                String title = titleInput.getText().toString();
                PlaylistEdit playlist = new PlaylistEdit();
                playlist.setTitle(title);
                restBridge.createPlaylist(playlist).enqueue(new Callback<BlankRequest>() {
                    @Override
                    public void onFailure(@NonNull Call<BlankRequest> call, @NonNull Throwable t) {
                        try {
                            // Wrapped because the view may be gone when the request fails, and
                            // Snackbar.make throws without a view.
                            Snackbar.make(getView(), getString(R.string.unknown_error), Snackbar.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call<BlankRequest> call, @NonNull Response<BlankRequest> response) {
                        // Reloads on any response, including an error status, and shows the
                        // progress view.
                        loadPlaylists(true);
                    }
                });
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session store is taken from the same RestBridge instance, so loading uses that
        // bridge's session user.
        this.restBridge = RestBridge.getInstance(getContext());
        this.sessionStore = restBridge.getSessionStore();
        this.adapter = new PlaylistAdapter(this.getContext(), new ArrayList<Playlist>());
        // Starts empty, so a tap before the first successful load finds no entry and is ignored.
        this.userPlaylists = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_playlists, container, false);
        setHasOptionsMenu(true);
        emptyView = fragmentView.findViewById(R.id.fragment_playlists_no_data);
        progressView = fragmentView.findViewById(R.id.fragment_playlists_progress);
        refreshLayout = fragmentView.findViewById(R.id.fragment_playlists_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing here as well empties the list at once, even when the device is offline
                // and loadPlaylists skips its own clear.
                adapter.clear();
                loadPlaylists(false);
            }
        });
        ListView listView = fragmentView.findViewById(R.id.fragment_playlists_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position past the end of userPlaylists throws, and the catch drops the tap
                // with no feedback.
                try {
                    Playlist playlist = adapter.getItem(position);
                    UserPlaylist userPlaylist = userPlaylists.get(position);
                    openPlaylist(playlist, userPlaylist);
                } catch (Exception ignored) {}
            }
        });
        // Every new view reloads from the server, even if the adapter still holds rows.
        loadPlaylists(true);
        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (id == R.id.menu_playlist_add) {
            showNewPlaylistDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // removeClass is true only when a detail screen registered this class after an edit or
        // delete, so a plain return to this screen does not reload.
        if (ClassNameRegistry.getInstance().removeClass(PlaylistsFragment.class)) {
            loadPlaylists(true);
        }
    }

    /**
     * Protected so a subclass can open playlists another way; the extra keys match the argument
     * keys PlaylistDetailFragment reads.
     */
    protected void openPlaylist(Playlist playlist, UserPlaylist userPlaylist) {
        Intent playlistIntent = new Intent(getContext(), PlaylistActivity.class);
        playlistIntent.putExtra("argPlaylistId", playlist.getCollectionGuid());
        playlistIntent.putExtra("argPlaylistName", playlist.getTitle());
        // Playlists the user cannot delete are opened as system playlists, which hides their edit
        // and delete menu.
        playlistIntent.putExtra("argSystemPlaylist", !userPlaylist.getCanDelete());
        startActivity(playlistIntent);
    }

    /**
     * Inner class so rows can use getString and getResources of the fragment for text and colours.
     */
    private class PlaylistAdapter extends ArrayAdapter<Playlist> {

        public PlaylistAdapter(Context context, List<Playlist> playlists) {
            // Resource id 0 is never inflated, because getView inflates item_playlist itself.
            super(context, 0, playlists);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused, so every branch below resets text, colours and alpha
            // instead of relying on the inflated defaults.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist, parent, false);
            }
            TextView title = convertView.findViewById(R.id.item_playlist_title);
            TextView episodes = convertView.findViewById(R.id.item_playlist_episodes);
            ImageView image = convertView.findViewById(R.id.item_playlist_image);
            Playlist playlist = getItem(position);
            if (playlist != null) {
                // The large image is used when present; otherwise the normal image URL, which
                // Glide loads even when empty, showing the placeholder.
                String imageUrl = !TextUtils.isEmpty(playlist.getLargeImageUrl()) ? playlist.getLargeImageUrl() : playlist.getImageUrl();
                Glide.with(getContext()).load(imageUrl).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(image);
                title.setText(playlist.getTitle());
                int postingCount = playlist.getPostingCount();
                // Traced: a count of 3 shows the count text in normal colours at full opacity; a
                // count of 0 or less clears the text, greys the title and halves the image
                // opacity.
                if (postingCount > 0) {
                    // The count is passed as a string into the format resource, with Locale.US
                    // fixing the formatting.
                    episodes.setText(String.format(Locale.US, getString(R.string.playlist_episodes), String.valueOf(postingCount)));
                    Resources resources = getResources();
                    title.setTextColor(resources.getColor(R.color.primaryText));
                    episodes.setTextColor(resources.getColor(R.color.secondaryText));
                    image.setAlpha(1F);
                } else {
                    Resources resources = getResources();
                    episodes.setText(getString(R.string.empty));
                    title.setTextColor(resources.getColor(R.color.light_grey));
                    episodes.setTextColor(resources.getColor(R.color.light_grey));
                    image.setAlpha(0.5F);
                }
            }
            return convertView;
        }
    }
}
