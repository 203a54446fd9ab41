/*
 * Lets the user choose one of their playlists to receive an episode, and create new playlists from
 * the same screen. The episode arrives serialized in the arguments. onCreate also builds the
 * adapter and gets the session store, which loadPlaylists uses to request the current user's
 * playlists. loadPlaylists pairs the playlist list with the user-playlist permission list by index
 * and keeps only the playlists the user may both edit and delete. Tapping a row sends the episode
 * to that playlist without waiting for the result, shows a snackbar and pops the back stack.
 * Creating a playlist reloads the list on any HTTP response, and onResume reloads when
 * ClassNameRegistry's removeClass reports PlaylistsFragment.
 */
package app.playlists;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Playlist;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserPlaylist;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.NetworkUtils;
import app.registry.ClassNameRegistry;

import callback.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddToPlaylistFragment extends Fragment {

    /**
     * Episode to add; read in onCreate from "argAddEpisode" and used for both the snackbar text
     * and the save request.
     */
    private Episode episode;

    /**
     * Taken from restBridge in onCreate; supplies the user id for the playlist request.
     */
    private SessionStore sessionStore;
    private View progressView;
    private TextView noDataView;

    private PlaylistAdapter playlistAdapter;
    /**
     * Permission flags, index-aligned with the playlist list of the last accepted response;
     * replaced on each accepted load.
     */
    private List<UserPlaylist> userPlaylists;
    protected RestBridge restBridge;

    /**
     * Uses putSerializable, so the Episode is stored in serialized form and onCreate gets it back
     * by casting.
     */
    public static AddToPlaylistFragment newInstance(Episode episode) {
        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        Bundle args = new Bundle();
        args.putSerializable("argAddEpisode", episode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches page 1 of the session user's playlists with a page size of 300. Offline, it shows
     * the no-internet text and returns before touching the list or spinner.
     */
    private void loadPlaylists() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            noDataView.setText(getString(R.string.no_internet));
            noDataView.setVisibility(View.VISIBLE);
            return;
        }

        // The adapter outlives the view because it is created in onCreate, so it must be cleared
        // before every load to avoid duplicate rows, and again when rows arrive, in case two loads
        // overlap.
        playlistAdapter.clear();

        progressView.setVisibility(View.VISIBLE);

        Call<PlaylistRequest> playlistCall = restBridge.getPlaylists(sessionStore.getSessionUserId(), 300, 1);

        playlistCall.enqueue(new Callback<PlaylistRequest>() {
            @Override
            public void onResponse(@NonNull Call<PlaylistRequest> call, @NonNull Response<PlaylistRequest> response) {
                try {
                    final PlaylistRequest playlistRequest = response.body();

                    // Requires a body, a successful status and checkResponse approval; otherwise
                    // the list stays empty and only the spinner is hidden below.
                    if (playlistRequest != null && response.isSuccessful() && restBridge.checkResponse(response.body())) {
                        List<Playlist> playlists = playlistRequest.getPlaylists();
                        userPlaylists = playlistRequest.getUserPlaylists();
                        playlistAdapter.clear();

                        if (playlists.isEmpty()) {
                            // The text may still be the offline message of an earlier load.
                            noDataView.setText(R.string.playlists_no_data);
                            noDataView.setVisibility(View.VISIBLE);

                        } else {
                            noDataView.setVisibility(View.GONE);

                            for (int i = 0; i < playlists.size(); ++i) {
                                // Only playlists whose matching user-playlist entry allows both
                                // editing and deleting are listed. Example: flags [edit+delete,
                                // edit only] list only playlists[0].
                                if (userPlaylists.get(i).getCanEdit() && userPlaylists.get(i).getCanDelete()) {
                                    playlistAdapter.add(playlists.get(i));
                                }
                            }
                        }
                    }

                    // Reached after either branch, but skipped when an exception is thrown earlier
                    // in the try block.
                    progressView.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlaylistRequest> call, @NonNull Throwable t) {
                // A transport failure is printed and the spinner hidden; no message is shown and
                // the list stays empty.
                t.printStackTrace();
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showNewPlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.new_playlist);

        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_new_playlist, (ViewGroup) getView(), false);
        final EditText editText = dialogView.findViewById(R.id.dialog_new_playlist_text);
        builder.setView(dialogView);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The dialog is dismissed first; the EditText keeps its content, which is
                        // read on the next line.
                        dialog.dismiss();

                        String playlistName = editText.getText().toString();
                        // The edit carries only the title, sent as typed even if empty.
                        PlaylistEdit playlistEdit = new PlaylistEdit();
                        playlistEdit.setTitle(playlistName);

                        Call<BlankRequest> createCall = restBridge.createPlaylist(playlistEdit);

                        createCall.enqueue(new Callback<BlankRequest>() {
                            @Override
                            public void onResponse(@NonNull Call<BlankRequest> call, @NonNull Response<BlankRequest> response) {
                                // Reloads on any HTTP response, including error codes, so a newly
                                // created playlist shows up in the list.
                                loadPlaylists();
                            }

                            @Override
                            public void onFailure(@NonNull Call<BlankRequest> call, @NonNull Throwable t) {
                                // getString throws if the fragment is no longer attached when the
                                // failure arrives; the try keeps that from crashing.
                                try {
                                    showSnackbar(getString(R.string.unknown_error));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
    }

    /**
     * Shows a long snackbar on the activity's content view; any exception, such as one caused by a
     * missing activity, is swallowed.
     */
    private void showSnackbar(String message) {
        try {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message,
                    Snackbar.LENGTH_LONG);
            snackbar.show();

        } catch (Exception e) {

            // Do nothing
        }
    }

    ////////////////////////////////////////////////////////////
    ///////////////////////// LIFECYCLE ////////////////////////
    ////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cast back from the Serializable stored by newInstance.
        episode = (Episode) getArguments().getSerializable("argAddEpisode");

        restBridge = RestBridge.getInstance(getContext());
        sessionStore = restBridge.getSessionStore();
        // Created once per fragment instance, before any view exists, and reattached to each new
        // ListView in onCreateView.
        playlistAdapter = new PlaylistAdapter(getContext(), new ArrayList<Playlist>());
        // Empty until the first accepted response replaces it.
        userPlaylists = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu supplies menu_playlist_add, which onOptionsItemSelected turns into the
        // new-playlist dialog.
        inflater.inflate(R.menu.menu_playlist, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_add_episode, container, false);

        Toolbar toolbar = view.findViewById(R.id.fragment_playlists_add_episode_toolbar);
        // Explicitly made visible, since this screen uses it as the action bar.
        toolbar.setVisibility(View.VISIBLE);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Without this call onCreateOptionsMenu is not invoked and the add item never appears.
        setHasOptionsMenu(true);

        noDataView = view.findViewById(R.id.fragment_playlists_add_episode_no_data);
        progressView = view.findViewById(R.id.fragment_playlists_add_episode_progress);

        ListView listView = view.findViewById(R.id.fragment_playlists_add_episode_list);
        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Playlist playlist = playlistAdapter.getItem(position);

                // The snackbar appears before the save request is even sent, so it confirms the
                // user's choice, not the server's result.
                showSnackbar(getString(R.string.added_to_playlist, episode.getTitle(), playlist.getTitle()));

                PlaylistEdit playlistEdit = new PlaylistEdit();
                // The edit lists only this episode's guid and is sent together with the chosen
                // playlist's collection guid.
                playlistEdit.getItems().add(episode.getEpisodeGuid());
                // Enqueued with an EmptyCallback, so nothing in this fragment reacts to the
                // outcome of the save.
                restBridge.savePlaylist(playlist.getCollectionGuid(), playlistEdit).enqueue(new EmptyCallback<>());

                // Pops the back stack immediately, while the save request may still be in flight.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Initial load, run after noDataView and progressView are assigned because loadPlaylists
        // uses both.
        loadPlaylists();

        return view;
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

        ClassNameRegistry classNameRegistry = ClassNameRegistry.getInstance();

        // Reloads only when removeClass returns true for PlaylistsFragment; this runs after
        // onCreateView has already started a load, which is why loads can overlap.
        if (classNameRegistry.removeClass(PlaylistsFragment.class)) {
            loadPlaylists();
        }
    }

    ////////////////////////////////////////////////////////////
    ///////////////////// HELPER CLASSES ///////////////////////
    ////////////////////////////////////////////////////////////

    private class PlaylistAdapter extends ArrayAdapter<Playlist> {

        public PlaylistAdapter(Context context, List<Playlist> items) {
            // Resource id 0 because getView inflates item_playlist itself and never uses
            // ArrayAdapter's default row view.
            super(context, 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist, parent, false);
            }

            TextView title = view.findViewById(R.id.item_playlist_title);
            TextView subtitle = view.findViewById(R.id.item_playlist_episodes);
            ImageView playlistImage = view.findViewById(R.id.item_playlist_image);

            Playlist playlist = getItem(position);

            if (playlist != null) {
                // Prefers the large image and falls back to the regular one when the large url is
                // null or empty.
                String imageUrl = !TextUtils.isEmpty(playlist.getLargeImageUrl()) ? playlist.getLargeImageUrl() : playlist.getImageUrl();
                Glide.with(getContext())
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop())
                                .placeholder(R.drawable.light_grey_rect))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(playlistImage);

                title.setText(playlist.getTitle());

                int postings = playlist.getPostingCount();
                // Both branches set the text, both colours and the alpha, so a recycled row never
                // keeps the state of the other branch.
                if (postings > 0) {
                    // The count is inserted as a string into the playlist_episodes format; for
                    // example 3 postings substitute "3".
                    final String episodes = String.format(Locale.US, getString(R.string.playlist_episodes), String.valueOf(postings));
                    subtitle.setText(episodes);

                    Resources r = getResources();
                    title.setTextColor(r.getColor(R.color.primaryText));
                    subtitle.setTextColor(r.getColor(R.color.secondaryText));
                    playlistImage.setAlpha(1.f);

                } else {
                    Resources r = getResources();
                    // Playlists with no postings show the empty string, grey text and a
                    // half-transparent image, but can still be tapped.
                    subtitle.setText(getString(R.string.empty));

                    title.setTextColor(r.getColor(R.color.light_grey));
                    subtitle.setTextColor(r.getColor(R.color.light_grey));
                    playlistImage.setAlpha(.5f);
                }
            }

            return view;
        }
    }
}
