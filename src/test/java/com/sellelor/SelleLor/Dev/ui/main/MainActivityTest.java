/*
 * Exercises MainActivity with a session that TestBackend signs in before each test. The tests
 * cover the drawer header, the fragments each drawer item puts in the main container, the
 * notifications list with swipe to delete, chat, studio and settings launches, sign-out, and the
 * notification permission rationale. setUp waits until the header shows the account's e-mail and
 * then empties the queue of started activities. Helpers read views through the activity field. tap
 * finds drawer rows through findViewHolderForAdapterPosition, which only returns laid-out rows,
 * and the h1000dp height gives the drawer room to lay them out.
 */
package com.sellelor.SelleLor.Dev.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.Notification;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.ProfileActivity;
import com.sellelor.SelleLor.Dev.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.adapters.NotificationAdapter;
import app.browse.TrendingFragment;
import app.playlists.PlaylistsFragment;
import app.profile.ProfileFragment;
import app.ui.miniplayer.MiniPlayerFragment;
import feed.FeedFragment;
import following.FollowingFragment;
import im.crisp.client.ChatActivity;
import notifications.NotificationsFragment;
import offline.OfflineFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("ann@example.com", "annpass1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header e-mail appears only once the current user has loaded, so later assertions can
        // rely on a filled header.
        TestBackend.waitFor(() -> "ann@example.com".equals(text(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_email)));
        // Each call removes one started intent, so after the loop later reads see only what the
        // test itself starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request; the tests look at what comes after
        }
    }

    @Test
    public void headerShowsTheUserAndThePushTokenReachesTheBackend() {
        assertEquals("Ann Lee", text(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name));
        // The activity built in setUp opened its drawer by itself; a second MainActivity in the
        // same test must start with it closed.
        assertTrue(drawerOpen(activity));
        assertFalse(drawerOpen(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // getResult assumes the token task has already completed; the backend must end up storing
        // this same token for the signed-in user.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        TestBackend.waitFor(() -> token.equals(TestBackend.server().deviceToken("9001")));
    }

    @Test
    public void drawerPutsEachScreenInTheContainer() {
        assertTrue(content() instanceof TrendingFragment);
        // Pairs of drawer label and the fragment class that label must place in the container;
        // Trending comes last so the loop ends on the starting screen.
        Object[][] screens = {{R.string.drawer_following, FollowingFragment.class}, {R.string.drawer_feed, FeedFragment.class},
                {R.string.drawer_playlists, PlaylistsFragment.class}, {R.string.drawer_offline, OfflineFragment.class},
                {R.string.drawer_notifications, NotificationsFragment.class}, {R.string.drawer_trending, TrendingFragment.class}};
        for (Object[] screen : screens) {
            tap((Integer) screen[0]);
            assertEquals(screen[1], content().getClass());
            // The mini player must stay in its own container whichever screen is shown.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_miniplayer) instanceof MiniPlayerFragment);
        }
        // Tapping the current account in the header must open the profile fragment and load the
        // user's name into it.
        activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current).performClick();
        TestBackend.waitFor(() -> content() instanceof ProfileFragment && "Ann Lee".equals(text(R.id.fragment_profile_name)));
    }

    @Test
    public void followingListsTheFollowedPodcasts() {
        tap(R.string.drawer_following);
        // The list is looked up on every poll because the following screen loads its data
        // asynchronously; the backend holds two followed podcasts for this account.
        TestBackend.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.fragment_podcast_list_list);
            return list.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void drawerStartsChatStudioAndSettings() {
        ShadowActivity shadow = shadowOf(activity);
        tap(R.string.drawer_email);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Builds the chat activity from the started intent; the first child of its root must show
        // the signed-in user's name.
        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ViewGroup chatRoot = (ViewGroup) ((ViewGroup) chatActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Support chat: Ann Lee", ((TextView) chatRoot.getChildAt(0)).getText().toString());

        // Registers an activity with a MAIN/LAUNCHER filter for the studio package, so the studio
        // item can resolve a launch intent and start it.
        ComponentName studio = new ComponentName("com.sellelor.podcast.studio", "com.sellelor.podcast.studio.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(studio);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(studio, launcher);
        tap(R.string.drawer_studio);
        assertEquals(studio, shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void notificationsListAndSwipeDeletes() throws Exception {
        tap(R.string.drawer_notifications);
        RecyclerView list = activity.findViewById(R.id.fragment_notifications_list);
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("The Daily Brief published a new episode: Weekend Roundup",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_notification_text)).getText().toString());
        // Builds a right swipe on the first row: a down at its vertical middle, ten moves in steps
        // of a tenth of the list width, then an up at the full width, with event times from t to t
        // + 11 ms.
        float y = list.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, list.getWidth() * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // The dismiss animation runs on the main looper, so the looper is advanced in 100 ms
        // steps, at most 50 times (5 s), until the row count drops below 2.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        RestBridge restBridge = RestBridge.getInstance(activity);
        // The delete must also reach the backend, whose list then holds one notification.
        TestBackend.waitFor(() -> remaining(restBridge) == 1);
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The remaining row is a profile notification, and clicking it must open ProfileActivity
        // with that profile's id.
        assertEquals("9002", profile.getStringExtra("extraProfileId"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRecycledNotificationRowWithAnotherLinkOpensNothing() {
        // Shared JSON tail for both notifications, which differ only in link and link_id.
        String aps = ",\"created\":\"2024-06-05T12:00:00Z\",\"aps\":{\"alert\":{\"loc-key\":\"notify_new_follower\",\"loc-args\":[\"Ben Ortiz\"]}}}";
        RecyclerView.Adapter adapter = new NotificationAdapter(activity);
        ((NotificationAdapter) adapter).addNotifications(Arrays.asList(
                new Gson().fromJson("{\"link\":\"profile\",\"link_id\":\"9002\"" + aps, Notification.class),
                new Gson().fromJson("{\"link\":\"collection\",\"link_id\":\"c1\"" + aps, Notification.class)));
        // One holder is bound to the profile row and then rebound to the collection row. The click
        // must act on the second binding, and that binding starts no activity.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() throws Exception {
        tap(R.string.drawer_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        SessionStore session = RestBridge.getInstance(activity).getSessionStore();
        // Keeps the token from before sign-out so it can be replayed afterwards.
        String token = session.getSessionToken();
        settingsActivity.findViewById(R.id.activity_settings_sign_out).performClick();
        TestBackend.waitFor(() -> shadowOf(settingsActivity).peekNextStartedActivity() != null);
        Intent login = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login must be opened with CLEAR_TASK so the signed-in screens are removed, and the local
        // token must be cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(session.getSessionToken());
        // Restores the old token through a cookie header so the next request carries it. The
        // backend must answer with error code 122, which shows the session was ended on the server
        // as well as locally.
        session.saveSessionFromCookies("_session_id=" + token + "; expires=Thu, 01-Jan-2099 00:00:00 GMT; path=/");
        assertEquals(122, (int) RestBridge.getInstance(activity).getCurrentUser().execute().body().getError().getCode());
    }

    @Test
    public void deniedPermissionShowsTheRationaleOnce() {
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // The first request is for notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, first.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Denying with request code 1445 must show the rationale dialog, and its positive button
        // must close it and ask again with the same code in a new request.
        activity.onRequestPermissionsResult(1445, first.requestedPermissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1445, again.requestCode);
        // Reset clears the latest dialog, so a second denial must show no dialog at all.
        ShadowDialog.reset();
        activity.onRequestPermissionsResult(1445, again.requestedPermissions, denied);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Reads the backend's notification list synchronously with arguments 20 and 1, turning any
     * exception into an AssertionError so the call can be used inside a waitFor condition.
     */
    private static int remaining(RestBridge restBridge) {
        try {
            return restBridge.getNotifications(20, 1).execute().body().getNotifications().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Only the first start opens the drawer by itself. */
    private static boolean drawerOpen(MainActivity main) {
        return ((DrawerLayout) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    /**
     * Returns null when the view is not there yet, so waitFor conditions can call this before the
     * header exists.
     */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps the drawer item (or sticky footer item) whose tag is the given label. */
    private void tap(int tag) {
        // The drawer list is scanned first and the sticky footer second. Each match overwrites
        // target, so a footer item wins over a list item with the same tag.
        RecyclerView items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) items.getAdapter();
        View target = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Integer.valueOf(tag).equals(((IDrawerItem<?, ?>) adapter.getItem(i)).getTag())) {
                // The holder exists only for a row that is laid out; a row off screen gives null
                // here.
                target = items.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        ViewGroup footer = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_sticky_footer);
        for (int i = 0; i < footer.getChildCount(); i++) {
            Object item = footer.getChildAt(i).getTag();
            if (item instanceof IDrawerItem && Integer.valueOf(tag).equals(((IDrawerItem<?, ?>) item).getTag())) {
                target = footer.getChildAt(i);
            }
        }
        // With no match target stays null and the click throws, which makes the test fail at the
        // tap.
        target.performClick();
        TestBackend.waitFor(() -> true);
    }
}
