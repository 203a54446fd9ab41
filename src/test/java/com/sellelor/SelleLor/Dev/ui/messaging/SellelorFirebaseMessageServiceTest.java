/*
 * Exercises the push messaging service under Robolectric by handing it intents shaped like the
 * ones the messaging host delivers. `message` builds a MESSAGING_EVENT intent with the link type,
 * link id, optional image URL and an "aps" JSON alert. `deliver` starts the service with it and
 * waits until the service stops itself. `push` then waits for the single posted notification and
 * returns the intent its tap would start, and `open` runs a loader activity on that intent to
 * reach the final screen. Every test except the no-session one signs in first, and `setUp` starts
 * the test backend, whose base URL is used to build image links.
 */
package com.sellelor.SelleLor.Dev.ui.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.EpisodeLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.PodcastLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.ProfileActivity;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushes arrive as the messaging host sends them: an intent to the service. */
@RunWith(RobolectricTestRunner.class)
public class SellelorFirebaseMessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service's notifications are read through this manager's shadow, and every check looks
     * them up under the same id, 2106.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * Base URL returned by the backend start, so image URLs point at files the test backend
     * serves.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
    }

    @Test
    public void episodePushOpensTheLoadedEpisode() {
        TestBackend.signIn("ann@example.com", "annpass1");
        // The two loc-args come out in a different order in the text: "Midnight Drive" is the
        // first argument but ends the sentence, so the string behind the loc-key places its second
        // argument first.
        Intent tap = push("episode", "1001", null, "notify_followed_episode", "Midnight Drive", "Night Owl Sessions");
        assertEquals("Night Owl Sessions published a new episode: Midnight Drive", text());
        // No image URL was sent, yet a large icon is still expected.
        assertNotNull(shadowOf(manager).getNotification(2106).getLargeIcon());
        Intent opened = open(EpisodeLoaderActivity.class, tap, EpisodeActivity.class);
        // The loader hands the screen a full Episode object whose guid matches the link id sent in
        // the push.
        assertEquals("1001", ((Episode) opened.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
    }

    @Test
    public void podcastPushWithImageOpensTheLoadedPodcast() {
        TestBackend.signIn("ann@example.com", "annpass1");
        // The image is one the test backend serves under its base URL, so the download can
        // succeed.
        Intent tap = push("podcast", "303", base + "img/podcast-303.png", "notify_friend_joined", "Ben Ortiz");
        assertEquals("Your friend Ben Ortiz joined", text());
        Intent opened = open(PodcastLoaderActivity.class, tap, PodcastActivity.class);
        assertEquals("303", ((Podcast) opened.getSerializableExtra("argPodcastExtra")).getCollectionGuid());
    }

    @Test
    public void profilePushOpensTheProfile() {
        TestBackend.signIn("ann@example.com", "annpass1");
        Intent tap = push("profile", "9002", null, "notify_new_follower", "Ben Ortiz");
        assertEquals("Ben Ortiz is following you", text());
        // A profile link needs no loader: the tap intent names the profile screen directly.
        assertEquals(ProfileActivity.class.getName(), tap.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, tap).setup().get();
        // The name only appears once the screen has fetched the profile for link id 9002, so the
        // test waits rather than asserting at once.
        TestBackend.waitFor(() -> "Ben Ortiz".equals(((TextView) profile.findViewById(R.id.fragment_profile_name)).getText().toString()));
    }

    @Test
    public void recorderPushOpensTheStorePageThroughAnImmutableIntent() {
        TestBackend.signIn("ann@example.com", "annpass1");
        // A recorder push carries no link id, and its tap is a VIEW intent for a store details
        // page rather than an app screen.
        Intent tap = push("recorder", null, null, "notify_recorder_promo", "Record your show");
        assertEquals("Record your show", text());
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertTrue(tap.getDataString().endsWith("details?id=com.sellelor.podcast.studio"));
        // The check is on the notification's content PendingIntent, not on the intent inside it.
        assertTrue(shadowOf(shadowOf(manager).getNotification(2106).contentIntent).isImmutable());
    }

    @Test
    public void aPushWhoseImageFailsIsPostedWithTheLinkIcon() {
        TestBackend.signIn("ann@example.com", "annpass1");
        // Swapping "/v2/" for "/missing.png" turns the base URL into an address for a file that
        // does not exist, so the image download fails.
        Intent tap = push("podcast", "303", base.replace("/v2/", "/missing.png"), "notify_friend_joined", "Ben Ortiz");
        assertEquals("Your friend Ben Ortiz joined", text());
        // Even with the failed download, a large icon is set and the tap still leads to the
        // podcast loader.
        assertNotNull(shadowOf(manager).getNotification(2106).getLargeIcon());
        assertEquals(PodcastLoaderActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAnApsAlertIsDroppedWithoutACrash() {
        TestBackend.signIn("ann@example.com", "annpass1");
        // Two malformed cases: first the "aps" extra is removed entirely, then it is present as
        // "{}" with no alert in it.
        Intent withoutAps = message("profile", "9002", null, "notify_new_follower", "Ben Ortiz");
        withoutAps.removeExtra("aps");
        deliver(withoutAps);
        deliver(message("profile", "9002", null, "notify_new_follower", "Ben Ortiz").putExtra("aps", "{}"));
        // A size of zero means neither delivery posted anything, and reaching this line means
        // neither crashed the test.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void withoutASessionNothingIsPosted() {
        // No sign-in happens before delivery, so the service runs with no session.
        deliver(message("profile", "9002", null, "notify_new_follower", "Ben Ortiz"));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aNewTokenIsRegisteredWithTheBackend() {
        TestBackend.signIn("ben@example.com", "benpass1");
        // A NEW_TOKEN action with a "token" extra; the backend is then polled until it records
        // that token under profile id 9002.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh-token"));
        TestBackend.waitFor(() -> "fresh-token".equals(TestBackend.server().deviceToken("9002")));
    }

    private static Intent message(String link, String id, String image, String key, String... args) {
        // The alert JSON is built by concatenation. For example, key "k" with args "A" and "B"
        // gives {"alert":{"loc-key":"k","loc-args":["A","B"]}}.
        String aps = "{\"alert\":{\"loc-key\":\"" + key + "\",\"loc-args\":[\"" + String.join("\",\"", args) + "\"]}}";
        // A null id or image is put in as a null extra rather than left out.
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("link", link).putExtra("link_id", id)
                .putExtra("image_url", image).putExtra("aps", aps);
    }

    private static void deliver(Intent intent) {
        // `create()` then `startCommand(0, 1)` runs the service as a single start with no flags
        // and start id 1.
        ServiceController<SellelorFirebaseMessageService> service =
                Robolectric.buildService(SellelorFirebaseMessageService.class, intent).create().startCommand(0, 1);
        // Waiting until the service stops itself means the message has been fully handled, so
        // later assertions see its final result.
        TestBackend.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** Delivers the push, waits for its notification, and returns the intent its tap starts. */
    private Intent push(String link, String id, String image, String key, String... args) {
        deliver(message(link, id, image, key, args));
        // Exactly one notification must be posted before its contents are read.
        TestBackend.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getNotification(2106);
        assertEquals("Sellelor Podcast", notification.getChannelId());
        // The tap's PendingIntent may carry a stack of activity intents; the last one is the
        // activity shown on top, which is what the tests inspect.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private String text() {
        // The body text is read from EXTRA_TEXT in the notification extras.
        return shadowOf(manager).getNotification(2106).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Starts the loader the tap names and returns the intent of the screen it opens. */
    private static Intent open(Class<? extends Activity> loader, Intent tap, Class<? extends Activity> target) {
        // The tap must target the expected loader before the loader is started with that intent.
        assertEquals(loader.getName(), tap.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(loader, tap).setup().get();
        // The loader opens its target asynchronously, so the test waits until a started activity
        // is queued before taking it.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), opened.getComponent().getClassName());
        // The loader must finish itself after handing off, so it does not stay in the back stack.
        assertTrue(activity.isFinishing());
        return opened;
    }
}
