/*
 * Shows one playlist: a collapsing header titled with the playlist name, a four-image collage, and
 * a child EpisodeListFragment that loads the episodes and reports back through onRequestLoaded.
 * newInstance packs the id, name and system flag into arguments that onCreate reads back, so the
 * fragment must be built through it. For playlists that are not system ones, the menu offers
 * rename and delete dialogs. Each sends its request without waiting for the result and registers
 * PlaylistsFragment in ClassNameRegistry, so that fragment reloads its list in onResume.
 */
package app.playlists;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.EpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;

import app.registry.ClassNameRegistry;
import app.podcasts.EpisodeListFragment;
import callback.EmptyCallback;

import java.util.List;

/**
 * Implements the list's request listener so the child list can hand its loaded episodes to this
 * fragment for the header collage.
 */
public class PlaylistDetailFragment extends Fragment implements EpisodeListFragment.EpisodeRequestListener {

    private RestBridge restBridge;
    /**
     * Kept as a field so the rename dialog can change the shown title without rebuilding the view.
     */
    private CollapsingToolbarLayout toolbarLayout;

    /**
     * Reset in onCreateView, so only the first onRequestLoaded call for each view fills the
     * collage.
     */
    private boolean episodesLoaded;

    /**
     * Filled by onRequestLoaded; they stay on the placeholder until that call comes.
     */
    private ImageView collageImage1;
    private ImageView collageImage2;
    private ImageView collageImage3;
    private ImageView collageImage4;

    /**
     * Read from the arguments in onCreate; the child list, the rename request and the delete
     * request all use it.
     */
    private String playlistId;
    private String playlistName;
    /**
     * True hides the edit and delete menu and makes the child list get 0 as its third argument
     * instead of 1.
     */
    private boolean systemPlaylist;

    private void showDeleteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(R.string.delete_playlist);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Registering PlaylistsFragment makes its next onResume call reload, so the
                // deleted playlist leaves the list.
                ClassNameRegistry.getInstance().addClass(PlaylistsFragment.class);
                // The screen is left at once, before the request is even sent; restBridge and
                // playlistId are fields, so the enqueue below still works.
                getActivity().onBackPressed();
                // EmptyCallback ignores the outcome, so a failed delete shows no error to the
                // user.
                restBridge.deletePlaylist(playlistId).enqueue(new EmptyCallback<>());
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    private void showEditDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(R.string.edit_playlist);
        // Reuses the new-playlist dialog layout and its text field for the new title.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_playlist, (ViewGroup) getView(), false);
        final EditText titleInput = dialogView.findViewById(R.id.dialog_new_playlist_text);
        dialog.setView(dialogView);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                String title = titleInput.getText().toString();
                // An empty title closes the dialog and changes nothing, locally or on the server.
                if (!title.isEmpty()) {
                    ClassNameRegistry.getInstance().addClass(PlaylistsFragment.class);
                    // The header is retitled right away rather than after the server answers, and
                    // the answer is ignored.
                    toolbarLayout.setTitle(title);
                    PlaylistEdit edit = new PlaylistEdit();
                    edit.setTitle(title);
                    restBridge.savePlaylist(playlistId, edit).enqueue(new EmptyCallback<>());
                }
            }
        });
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    /**
     * The argument keys are the same strings PlaylistsFragment uses as intent extras when it opens
     * a playlist.
     */
    public static PlaylistDetailFragment newInstance(String playlistId, String playlistName, boolean systemPlaylist) {
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("argPlaylistId", playlistId);
        arguments.putString("argPlaylistName", playlistName);
        arguments.putBoolean("argSystemPlaylist", systemPlaylist);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onRequestLoaded(EpisodeRequest request) {
        // Later calls are ignored, so later results from the child list do not change the collage.
        if (!episodesLoaded) {
            episodesLoaded = true;
            List<Episode> episodes = request.getEpisodes();
            // With no episodes the four images keep their placeholder.
            if (!episodes.isEmpty()) {
                // Pick episodes spread across the list for the four header images
                int index1 = 0;
                int index2 = 0;
                int index3 = 0;
                int size = episodes.size();
                // Traced: size 1 leaves all indexes at 0, so all four images show episode 0. Size
                // 2 gives index1 = index2 = 1 and index3 = 0. Size 5 gives index1 = 2, index2 = 4
                // and index3 = 1, so the images show episodes 0, 4, 2 and 1.
                if (size == 2) {
                    index2 = 1;
                    index1 = 1;
                } else if (size > 2) {
                    index1 = size / 2;
                    index2 = size - 1;
                    index3 = index1 - 1;
                }
                // The first image always shows the first episode, whatever the list size.
                Glide.with(getContext()).load(episodes.get(0).getLargeImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(collageImage1);
                Glide.with(getContext()).load(episodes.get(index2).getLargeImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(collageImage2);
                Glide.with(getContext()).load(episodes.get(index1).getLargeImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(collageImage3);
                Glide.with(getContext()).load(episodes.get(index3).getLargeImageUrl()).apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect)).transition(DrawableTransitionOptions.withCrossFade()).into(collageImage4);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBridge = RestBridge.getInstance(getContext());
        // getArguments() is only non-null when the fragment was built through newInstance.
        playlistId = getArguments().getString("argPlaylistId");
        playlistName = getArguments().getString("argPlaylistName");
        systemPlaylist = getArguments().getBoolean("argSystemPlaylist");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // System playlists get no menu, so the edit and delete dialogs can only be reached for
        // other playlists.
        if (!systemPlaylist) {
            inflater.inflate(R.menu.menu_playlist_detail, menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_playlist_episodes, container, false);
        toolbarLayout = fragmentView.findViewById(R.id.fragment_playlist_episodes_collapsing_toolbar);
        toolbarLayout.setTitle(playlistName);
        Toolbar toolbar = fragmentView.findViewById(R.id.fragment_playlist_episodes_toolbar);
        // The header toolbar becomes the activity's action bar, and its up button reaches
        // onOptionsItemSelected as android.R.id.home.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        setHasOptionsMenu(true);
        // This child is built on every view creation but only used when the check below finds no
        // list already in the container.
        EpisodeListFragment episodesFragment = EpisodeListFragment.newPlaylistInstance(3, playlistId, systemPlaylist ? 0 : 1);
        // A list the child manager kept or restored (back stack, rotation) is not added again.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_playlist_episodes_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_playlist_episodes_container, episodesFragment).commitAllowingStateLoss();
        }
        collageImage1 = fragmentView.findViewById(R.id.fragment_playlist_container_image1);
        collageImage2 = fragmentView.findViewById(R.id.fragment_playlist_container_image2);
        collageImage3 = fragmentView.findViewById(R.id.fragment_playlist_container_image3);
        collageImage4 = fragmentView.findViewById(R.id.fragment_playlist_container_image4);
        // These collage views are new, so the next first page the list reports fills them.
        episodesLoaded = false;
        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (id == R.id.menu_playlist_detail_edit) {
            showEditDialog();
        } else if (id == R.id.menu_playlist_detail_delete) {
            showDeleteDialog();
        }
        // The result of super is returned even for the items handled here.
        return super.onOptionsItemSelected(item);
    }
}
