/*
 * Robolectric tests of playlists in three places: the list MainActivity shows after Playlists is
 * tapped in the drawer, PlaylistActivity, and the player's add-to-playlist list. All run against
 * TestBackend with the test user signed in before each test. RestBridge calls run with execute()
 * on the test thread to set up data and to read the backend's state, while helpers find shown
 * text, tap the view that holds it, tap list rows and answer dialogs. Asynchronous loads are
 * awaited with TestBackend.waitFor, and pull-to-refresh and swipe-to-remove are driven by reading
 * private fields of SwipeRefreshLayout and ItemTouchHelper through reflection.
 */
package app.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Playlist;
import com.sellelor.SelleLor.Dev.network.objects.PlaylistEdit;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;
import com.sellelor.SelleLor.Dev.ui.playlists.PlaylistActivity;

import app.adapters.PodcastEpisodeAdapter;
import app.browse.TrendingFragmentTest;
import app.registry.ClassNameRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Ann's playlists (she owns 7001 "Morning mix": 1006, 1004) from the drawer, the playlist screen and the player. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * The app's shared RestBridge, called synchronously to prepare and check the backend.
     */
    private RestBridge api;

    @Before
    public void signIn() {
        TestBackend.start();
        // backend() reads the playlists of user 9001, the account signed in here.
        TestBackend.signIn("ann@example.com", "annpass1");
        api = RestBridge.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The backend's playlist of Ann with this title, or null. */
    private Playlist backend(String title) {
        // Reads page 1 with up to 300 playlists and returns the first exact title match, so
        // duplicate titles give the first one listed.
        try {
            for (Playlist p : api.getPlaylists("9001", 300, 1).execute().body().getPlaylists()) {
                if (p.getTitle().equals(title)) {
                    return p;
                }
            }
            return null;
        } catch (java.io.IOException e) {
            // Rethrown unchecked, so callers, waitFor conditions among them, need not handle
            // IOException.
            throw new AssertionError(e);
        }
    }

    /**
     * The create response is not read: the new playlist is found again by title, so titles must be
     * unique within a test, and a title that is not found ends in a NullPointerException.
     */
    private String create(String title, String... episodes) throws Exception {
        PlaylistEdit edit = new PlaylistEdit();
        edit.setTitle(title);
        edit.setItems(Arrays.asList(episodes));
        api.createPlaylist(edit).execute();
        return backend(title).getCollectionGuid();
    }

    /** The shown text view with this text under root, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText())) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows, then taps the view that holds it. */
    public static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        TestBackend.waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // Climbs to the nearest view with a click listener, such as a row layout around its label;
        // some ancestor must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list's row for the playlist with this title, or -1. */
    static int row(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            // Every item is cast to Playlist, so only lists backed by Playlist items fit.
            if (title.equals(((Playlist) list.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the playlist's row and taps it. */
    static void tapRow(ListView list, String title) {
        TestBackend.waitFor(() -> row(list, title) >= 0);
        int i = row(list, title);
        // A fresh row view from the adapter is passed as the clicked view; position and id are
        // both the row index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Types into the latest dialog's text field and presses OK. */
    public static void answer(int field, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // 0 means there is no field: the dialog is only confirmed, as for deletion.
        if (field != 0) {
            ((EditText) dialog.findViewById(field)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PlaylistActivity open(String guid, String title) {
        // Opens a playlist directly, not through the drawer, with its guid and title as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("argPlaylistId", guid).putExtra("argPlaylistName", title).putExtra("argSystemPlaylist", false);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    private MainActivity playlistsFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "Playlists");
        // Seeing the user's own "Morning mix" means the list has loaded.
        TestBackend.waitFor(() -> find(main.getWindow().getDecorView(), "Morning mix") != null);
        return main;
    }

    @Test
    public void drawerListsPlaylistsAndPullToRefreshReloads() throws Exception {
        MainActivity main = playlistsFromDrawer();
        View root = main.getWindow().getDecorView();
        // The list also holds the system playlist "Liked episodes", and the count for "Morning
        // mix" reads "2 episodes".
        assertNotNull(find(root, "Liked episodes"));
        assertNotNull(find(root, "2 episodes"));
        // Made through the API, not the screen, so only a refresh can bring it into the list.
        create("Made elsewhere");
        SwipeRefreshLayout refresh = main.findViewById(R.id.fragment_playlists_refresh);
        pull(refresh);
        // Both the new row and a cleared indicator are needed, showing that the reload has
        // finished.
        TestBackend.waitFor(() -> row(main.findViewById(R.id.fragment_playlists_list), "Made elsewhere") >= 0 && !refresh.isRefreshing());
        // getProfilePlaylists is made to fail, and the indicator must clear after the failed
        // refresh too.
        TestBackend.failCall("getProfilePlaylists", 1, false);
        pull(refresh);
        TestBackend.waitFor(() -> !refresh.isRefreshing());
    }

    /** Pulls the list down, as the user does to refresh it. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // setRefreshing only shows the indicator and does not call the listener, so the private
        // mListener is read and called as a user's pull would call it.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void createFromPlaylistsScreen() throws Exception {
        MainActivity main = playlistsFromDrawer();
        // The add item opens a dialog for the new playlist's title.
        shadowOf(main).clickMenuItem(R.id.menu_playlist_add);
        answer(R.id.dialog_new_playlist_text, "Evening mix");
        TestBackend.waitFor(() -> row(main.findViewById(R.id.fragment_playlists_list), "Evening mix") >= 0);
        // The row alone would not show that the playlist reached the server, so the backend is
        // checked too.
        assertNotNull(backend("Evening mix"));
    }

    @Test
    public void tappingPlaylistOpensItsNameAndEpisodes() {
        MainActivity main = playlistsFromDrawer();
        tapRow(main.findViewById(R.id.fragment_playlists_list), "Morning mix");
        // The intent is captured but not launched, so the activity is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        CollapsingToolbarLayout bar = activity.findViewById(R.id.fragment_playlist_episodes_collapsing_toolbar);
        assertEquals("Morning mix", bar.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.fragment_episode_list_list);
        // "Morning mix" holds two episodes, and the title of the first one listed is checked.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Markets at Dawn", ((PodcastEpisodeAdapter) list.getAdapter()).getEpisode(0).getTitle());
        // the collage is filled from the first page the episode list reports
        assertNotNull(activity.findViewById(R.id.fragment_playlist_container_image4).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // back from the back stack: one list, filled again
        assertEquals(1, TrendingFragmentTest.reattach(activity, R.id.activity_playlist_container).size());
        // Reattaching replaces the list view, so it is looked up again before waiting.
        RecyclerView again = activity.findViewById(R.id.fragment_episode_list_list);
        TestBackend.waitFor(() -> again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void offlineShowsNoInternetUntilARefreshOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be brought back later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "Playlists");
        View root = main.getWindow().getDecorView();
        // With no network the screen shows the no-internet text instead of playlists.
        TestBackend.waitFor(() -> find(root, main.getString(R.string.no_internet)) != null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.fragment_playlists_refresh);
        pull(refresh);
        // Offline, a pull clears the indicator at once without loading.
        assertFalse(refresh.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(online);
        pull(refresh);
        TestBackend.waitFor(() -> row(main.findViewById(R.id.fragment_playlists_list), "Morning mix") >= 0);
        // After a successful reload the no-internet text is gone.
        assertNull(find(root, main.getString(R.string.no_internet)));
    }

    @Test
    public void addingOfflineThenCreatingAPlaylistListsIt() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The episode is fetched while the device is still online, and the network is cut after
        // that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("argEpisodeExtra", api.getEpisode("1003").execute().body().getEpisode());
        shadowOf(network).setActiveNetworkInfo(null);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Opening the add list while offline shows the no-internet text.
        player.findViewById(R.id.fragment_player_playlist_add).performClick();
        View root = player.getWindow().getDecorView();
        TestBackend.waitFor(() -> find(root, player.getString(R.string.no_internet)) != null);
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, creating a playlist from the player's menu must list it.
        shadowOf(player).clickMenuItem(R.id.menu_playlist_add);
        answer(R.id.dialog_new_playlist_text, "Made online again");
        TestBackend.waitFor(() -> row(player.findViewById(R.id.fragment_playlists_add_episode_list), "Made online again") >= 0);
        // The empty-state view is hidden once a row is shown.
        assertEquals(View.GONE, player.findViewById(R.id.fragment_playlists_add_episode_no_data).getVisibility());
    }

    @Test
    public void renameChangesTitleHereOnBackendAndInResumedList() throws Exception {
        String guid = create("Old name");
        // A controller is kept so the drawer list can be paused and resumed around the rename.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), "Playlists");
        TestBackend.waitFor(() -> row(main.get().findViewById(R.id.fragment_playlists_list), "Old name") >= 0);
        // Paused while PlaylistActivity is in front, so resuming it must show the new title.
        main.pause();
        PlaylistActivity activity = open(guid, "Old name");
        shadowOf(activity).clickMenuItem(R.id.menu_playlist_detail_edit);
        answer(R.id.dialog_new_playlist_text, "New name");
        CollapsingToolbarLayout bar = activity.findViewById(R.id.fragment_playlist_episodes_collapsing_toolbar);
        // The toolbar shows the new name at once; the backend is awaited afterwards.
        assertEquals("New name", bar.getTitle().toString());
        TestBackend.waitFor(() -> backend("New name") != null);
        main.resume();
        TestBackend.waitFor(() -> row(main.get().findViewById(R.id.fragment_playlists_list), "New name") >= 0);
    }

    @Test
    public void deleteRemovesPlaylistFromBackend() throws Exception {
        PlaylistActivity activity = open(create("Short lived"), "Short lived");
        shadowOf(activity).clickMenuItem(R.id.menu_playlist_detail_delete);
        // There is no field to fill, so the delete confirmation is only accepted.
        answer(0, null);
        // The activity closes right away, before the delete is seen on the backend.
        assertTrue(activity.isFinishing());
        TestBackend.waitFor(() -> backend("Short lived") == null);
    }

    @Test
    public void swipeRemovesEpisodeFromPlaylist() throws Exception {
        // A fresh playlist with episodes 1001 and 1002, so the test leaves "Morning mix"
        // unchanged.
        String guid = create("Swipe me", "1001", "1002");
        PlaylistActivity activity = open(guid, "Swipe me");
        RecyclerView list = activity.findViewById(R.id.fragment_episode_list_list);
        // The first row's holder must exist before it can be swiped.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        // The ItemTouchHelper attached to the list is its first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // The private mCallback is read so its onSwiped can be called directly, as a left swipe on
        // row 0 would.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // The row goes at once; the backend's count of 1 is awaited next.
        assertEquals(1, list.getAdapter().getItemCount());
        TestBackend.waitFor(() -> backend("Swipe me").getPostingCount() == 1);
        List<Episode> left = api.getPlaylistEpisodes(guid, 20, 1).execute().body().getEpisodes();
        // 1002 is what remains, so the swiped first row, 1001, was removed.
        assertEquals("1002", left.get(0).getEpisodeGuid());
    }

    @Test
    public void playerCreatesPlaylistAndAddsEpisodeToIt() throws Exception {
        // Episode 1003 is passed to the player as its episode extra.
        Episode episode = api.getEpisode("1003").execute().body().getEpisode();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("argEpisodeExtra", episode);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // as after a playlist edit elsewhere: the list also reloads on resume, overlapping the first load
        ClassNameRegistry.getInstance().addClass(PlaylistsFragment.class);
        player.findViewById(R.id.fragment_player_playlist_add).performClick();
        TestBackend.waitFor(() -> find(player.getWindow().getDecorView(), "Morning mix") != null);
        Thread.sleep(300); // time for the second load's answer
        shadowOf(Looper.getMainLooper()).idle();
        ListView offered = player.findViewById(R.id.fragment_playlists_add_episode_list);
        // Rows titled "Morning mix" are counted, and the overlapping loads must leave exactly one.
        int rows = 0;
        for (int i = 0; i < offered.getCount(); i++) {
            rows += "Morning mix".equals(((Playlist) offered.getItemAtPosition(i)).getTitle()) ? 1 : 0;
        }
        assertEquals(1, rows);
        assertNull("system playlists are not offered", find(player.getWindow().getDecorView(), "Liked episodes"));
        shadowOf(player).clickMenuItem(R.id.menu_playlist_add);
        answer(R.id.dialog_new_playlist_text, "Road trip");
        // Tapping the new playlist adds the episode, after which its backend count becomes 1.
        tapRow(player.findViewById(R.id.fragment_playlists_add_episode_list), "Road trip");
        TestBackend.waitFor(() -> backend("Road trip").getPostingCount() == 1);
        // After adding, the player's container no longer holds AddToPlaylistFragment.
        assertFalse(player.getSupportFragmentManager().findFragmentById(R.id.activity_player_container) instanceof AddToPlaylistFragment);
    }
}
