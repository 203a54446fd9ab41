/*
 * Hosts the main screen: a navigation drawer whose entries either swap a content fragment into the
 * main container, along with a fresh mini player below it, or open the support chat, the recorder
 * or settings. onCreate builds the drawer with a placeholder profile, selects trending on a fresh
 * start, registers the push token and asks the server for the current user. A successful reply
 * replaces the placeholder in the account header and sets up the Crisp chat client. On Android 13
 * and later it also requests the notification permission, and a refusal can bring up a dialog that
 * asks again. Drawer taps go through onItemClick, and profile image taps through the header
 * listener, both ending in showFragment for the content screens.
 */
package com.sellelor.SelleLor.Dev.ui.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.icons.MaterialDrawerFont;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.User;
import com.sellelor.SelleLor.Dev.network.objects.UserRequest;
import com.sellelor.SelleLor.Dev.ui.settings.SettingsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;

import app.analytics.ListenerEventLogger;
import app.analytics.NetworkUtils;
import app.browse.TrendingFragment;
import app.playlists.PlaylistsFragment;
import app.profile.ProfileFragment;
import app.registry.ClassNameRegistry;
import app.ui.miniplayer.MiniPlayerFragment;
import feed.FeedFragment;
import following.FollowingFragment;
import notifications.NotificationsFragment;
import offline.OfflineFragment;

import callback.EmptyCallback;

public class MainActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener,
        AccountHeader.OnAccountHeaderProfileImageListener {

    /**
     * Its title changes with the screen that onItemClick shows.
     */
    private Toolbar toolbar;

    private Drawer drawer;

    /**
     * Starts with the placeholder profile. updateProfile swaps in the real user once the
     * current-user request succeeds.
     */
    private AccountHeader accountHeader;

    private RestBridge restBridge;

    /**
     * Null until the current-user request succeeds, and it stays null if that request fails.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        restBridge = RestBridge.getInstance(this);
        toolbar = findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);

        // Each item's tag is the same string resource id as its name. onItemClick dispatches on
        // that tag, so a new item needs a matching branch there.
        PrimaryDrawerItem trending = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_trending))
                .withTag(R.string.drawer_trending)
                .withIcon(R.drawable.ic_trending_up_black_24dp)
                .withIconTintingEnabled(true);
        PrimaryDrawerItem following = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_following))
                .withTag(R.string.drawer_following)
                .withIcon(R.drawable.ic_people_black_24dp)
                .withIconTintingEnabled(true);

        PrimaryDrawerItem playlists = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_playlists))
                .withTag(R.string.drawer_playlists)
                .withIcon(R.drawable.ic_playlist_play_black_24dp)
                .withIconTintingEnabled(true);

        PrimaryDrawerItem feed = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_feed))
                .withTag(R.string.drawer_feed)
                .withIcon(R.drawable.ic_whatshot_black_24dp)
                .withIconTintingEnabled(true);
        PrimaryDrawerItem notifications = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_notifications))
                .withTag(R.string.drawer_notifications)
                .withIcon(R.drawable.ic_notifications_black_24dp)
                .withIconTintingEnabled(true);

        // Not selectable because it opens a separate chat screen. The drawer highlight stays on
        // the screen that is still showing.
        PrimaryDrawerItem email = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_email))
                .withTag(R.string.drawer_email)
                .withSelectable(false)
                .withIcon(R.drawable.ic_baseline_chat_24)
                .withIconTintingEnabled(true);

        PrimaryDrawerItem offline = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_offline))
                .withTag(R.string.drawer_offline)
                .withIcon(R.drawable.ic_offline_pin_black_24dp)
                .withIconTintingEnabled(true);

        // Not selectable for the same reason as the chat item. Tinting is off so the studio icon
        // keeps its own colours.
        PrimaryDrawerItem sellelorRecorder = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_studio))
                .withTag(R.string.drawer_studio)
                .withSelectable(false)
                .withIcon(R.drawable.ic_studio)
                .withIconTintingEnabled(false);

        // Added below as a sticky footer rather than in the main item list.
        PrimaryDrawerItem settings = new PrimaryDrawerItem()
                .withName(getString(R.string.drawer_settings))
                .withTag(R.string.drawer_settings)
                .withIcon(R.drawable.ic_settings_black_24dp)
                .withIconTintingEnabled(true);

        // Generic person icon, 56dp with 16dp padding, shown as the avatar until the user's own
        // image arrives.
        IconicsDrawable iconicsDrawable = new IconicsDrawable(this, MaterialDrawerFont.Icon.mdf_person)
                .colorRes(R.color.secondaryText)
                .backgroundColorRes(R.color.colorBackground)
                .sizeDp(56)
                .paddingDp(16);

        // Shares identifier 584392 with the profile item built from the server reply, so
        // updateProfile replaces this placeholder rather than adding a second profile.
        ProfileDrawerItem loginDrawerItem = new ProfileDrawerItem()
                .withIcon(iconicsDrawable)
                .withIdentifier(584392);

        // Only the main profile image shows, and taps on it go to onProfileImageClick and
        // onProfileImageLongClick below.
        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.img_userback)
                .withOnlyMainProfileImageVisible(true)
                .addProfiles(loginDrawerItem)
                .withOnAccountHeaderProfileImageListener(this)
                .build();


        // Items appear in this order, with the divider between the feed item and the playlists
        // item. Settings is not listed here.
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(accountHeader)
                .withToolbar(toolbar)
                .addDrawerItems(
                        trending,
                        following,
                        feed,
                        new DividerDrawerItem(),
                        playlists,
                        offline,
                        notifications,
                        email,
                        sellelorRecorder)
                .withOnDrawerItemClickListener(this)
                .withActionBarDrawerToggleAnimated(true);

        drawer = drawerBuilder.build();
        drawer.addStickyFooterItem(settings);
        // Selecting trending also runs onItemClick, which loads TrendingFragment as the first
        // screen.
        // After a recreation the fragment manager has restored the user's screen, which stays.
        if (savedInstanceState == null) {
            drawer.setSelection(trending);
        }
        // When NetworkUtils.getLaunchState reports 0, the drawer starts open.
        // markPermissionRequested runs right after, on every creation.
        if (NetworkUtils.getLaunchState(this) == 0) {
            drawer.openDrawer();
        }
        NetworkUtils.markPermissionRequested(this);
        // The push token arrives asynchronously and is handled in onPushTokenReady.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onPushTokenReady(task));
        // Fills in the account header. On failure, or when the reply does not pass the checks,
        // nothing changes and the placeholder profile stays.
        restBridge.getCurrentUser().enqueue(new Callback<UserRequest>() {
            @Override
            public void onResponse(@NonNull Call<UserRequest> call, @NonNull Response<UserRequest> response) {
                UserRequest userRequest = response.body();
                if (userRequest != null &&
                        response.isSuccessful() && restBridge.checkResponse(userRequest)) {
                    try {
                        user = userRequest.getUser();
                        // configureCrisp catches its own exceptions, so a chat setup failure does
                        // not stop the header update below.
                        configureCrisp(user);

                        // The drawer_profile tag and this activity as listener route taps on this
                        // profile to the drawer_profile branch of onItemClick.
                        ProfileDrawerItem profileDrawerItem = new ProfileDrawerItem()
                                .withNameShown(true)
                                .withEmail(user.getEmail())
                                .withName(user.getFullname())
                                .withIcon(user.getImageUrl())
                                .withIdentifier(584392)
                                .withTag(R.string.drawer_profile)
                                .withOnDrawerItemClickListener(MainActivity.this);

                        accountHeader.updateProfile(profileDrawerItem);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<UserRequest> call, @NonNull Throwable t) {

            }
        });
        // This check keeps the @RequiresApi method from running on older Android versions, where
        // the permission does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }
    }

    /**
     * A failed token task registers nothing. The registration reply is ignored through
     * EmptyCallback.
     */
    private void onPushTokenReady(Task<String> task) {
        if (task.isSuccessful()) {
            String pushToken = task.getResult();
            restBridge.registerDeviceToken(pushToken).enqueue(new EmptyCallback<>());
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private void requestNotificationPermission() {
        // Asks only while the permission is not yet granted. Request code 1445 must match the
        // check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            String[] list = new String[1];
            list[0] = Manifest.permission.POST_NOTIFICATIONS;
            ActivityCompat.requestPermissions(this, list, 1445);
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1445) {
            // An empty grantResults array, as with an interrupted request, is treated the same as
            // a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When NetworkUtils.shouldShowRationale returns true, the method returns without
                // showing the dialog or setting the flag.
                if (NetworkUtils.shouldShowRationale(this)) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
                builder.setTitle(R.string.notification_permission_title)
                        .setMessage(R.string.notification_permission_rationale)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.notification_permission_allow,
                                (dialog, which) -> onNotificationRationaleConfirmed(dialog, which))
                        .show();
                // The flag is set to true after the dialog is shown and reset to false once the
                // permission is granted.
                NetworkUtils.setNotificationPermissionAsked(this, true);
            } else {
                NetworkUtils.setNotificationPermissionAsked(this, false);
            }
        }
    }

    /**
     * Asks again. If the permission was granted in the meantime, the check in
     * requestNotificationPermission makes this do nothing.
     */
    private void onNotificationRationaleConfirmed(DialogInterface dialog, int which) {
        requestNotificationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared ClassNameRegistry instance when this activity is destroyed.
        ClassNameRegistry.getInstance().clear();
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // The tag is unboxed in each comparison below. An item whose tag matches no branch only
        // returns false.
        Integer tag = (Integer) drawerItem.getTag();
        if (tag == R.string.drawer_profile) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_profile");
            showFragment(ProfileFragment.create());
            toolbar.setTitle(R.string.drawer_profile);
            // Selecting identifier -1, which none of the items set here carries, leaves no drawer
            // entry highlighted while the profile shows.
            drawer.setSelection(-1L);
        } else if (tag == R.string.drawer_following) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_following");
            showFragment(FollowingFragment.newInstance());
            toolbar.setTitle(R.string.drawer_following);
        } else if (tag == R.string.drawer_playlists) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_playlists");
            showFragment(PlaylistsFragment.newInstance());
            toolbar.setTitle(R.string.drawer_playlists);
        } else if (tag == R.string.drawer_feed) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_feed");
            showFragment(FeedFragment.newInstance());
            toolbar.setTitle(R.string.drawer_feed);
        } else if (tag == R.string.drawer_trending) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_trending");
            showFragment(TrendingFragment.newInstance());
            // Trending takes the app name as its title, not its drawer label.
            toolbar.setTitle(R.string.app_name);
        } else if (tag == R.string.drawer_notifications) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_notifications");
            showFragment(NotificationsFragment.newInstance());
            toolbar.setTitle(R.string.drawer_notifications);
        } else if (tag == R.string.drawer_offline) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_offline_episodes");
            showFragment(OfflineFragment.newInstance());
            toolbar.setTitle(R.string.drawer_offline);
        } else if (tag == R.string.drawer_email) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_feedback");
            openSupportChat();
        } else if (tag == R.string.drawer_studio) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_recorder");
            NetworkUtils.openRecorder(this);
        } else if (tag == R.string.drawer_settings) {
            ListenerEventLogger.logListenerEvent(this, "drwr_tap_settings");
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        // Returning false leaves the click unconsumed, so the drawer library carries on with its
        // own handling of the tap.
        return false;
    }

    private void openSupportChat() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    /**
     * Reads the session token through a new SessionStore and passes it to Crisp with the user's
     * email and name. Any exception is swallowed and the chat client keeps whatever it had.
     */
    private void configureCrisp(User user) {
        try {
            SessionStore sessionStore = new SessionStore(this);
            Crisp.setTokenID(this, sessionStore.getSessionToken());
            Crisp.setUserEmail(user.getEmail());
            Crisp.setUserNickname(user.getFullname());
        } catch (Exception ex) {
        }
    }

    /**
     * Uses two separate transactions: one replaces the content screen, the other puts a new
     * MiniPlayerFragment in its container on every call. commitAllowingStateLoss does not throw
     * once the activity state has been saved, but such a change can be lost when the activity is
     * restored.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
        ft.replace(R.id.activity_main_container, fragment);
        ft.commitAllowingStateLoss();
        FragmentManager fm2 = getSupportFragmentManager();
        FragmentTransaction ft2 = fm2.beginTransaction();
        ft2.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
        ft2.replace(R.id.activity_main_miniplayer, MiniPlayerFragment.newInstance());
        ft2.commitAllowingStateLoss();
    }

    /**
     * Click and long click behave alike: both open the profile screen and clear the drawer
     * highlight, but unlike the drawer branch they leave the toolbar title unchanged.
     */
    @Override
    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
        showFragment(ProfileFragment.create());
        drawer.setSelection(-1L);
        return false;
    }

    @Override
    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
        showFragment(ProfileFragment.create());
        drawer.setSelection(-1L);
        return false;
    }
}
