/*
 * Turns incoming push messages into notifications that open a matching screen while a valid
 * session is stored, and sends refreshed push tokens to the server. onMessageReceived reads the
 * link type, target id, image URL and a JSON aps payload from the message data. It then picks the
 * intent to open and a fallback icon, builds the alert text and a PendingIntent, and hands them to
 * showNotification. With an image URL, Glide downloads the image asynchronously and
 * showNotification runs from its callback; otherwise the icon drawable is decoded and the
 * notification is shown at once.
 */
package com.sellelor.SelleLor.Dev.ui.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.SessionStore;
import com.sellelor.SelleLor.Dev.network.objects.Aps;
import com.sellelor.SelleLor.Dev.ui.login.LoginActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.EpisodeLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.PodcastLoaderActivity;
import com.sellelor.SelleLor.Dev.ui.notifications.ProfileActivity;

import app.analytics.NetworkUtils;
import app.analytics.NotificationTextBuilder;

import java.util.Map;

import callback.EmptyCallback;

public class SellelorFirebaseMessageService extends FirebaseMessagingService {
    /**
     * One parser per service instance, reused to decode the aps entry of every message.
     */
    private final Gson gson = new Gson();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages are dropped before any parsing when the stored session is not valid.
        if (!new SessionStore(this).isSessionValid()) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();

        String link = data.get("link"); // episode, recorder, podcast, profile
        String linkId = data.get("link_id");
        String linkImageUrl = data.get("image_url");
        String serializedAps = data.get("aps");

        // Parsing happens before the link check; when the data has no aps entry, Gson returns null
        // for the null input and the check below drops the message.
        Aps aps = gson.fromJson(serializedAps, Aps.class);

        // A message without a link type has nothing to open and is dropped.
        if (link == null) {
            return;
        }
        // Nor does one without an aps alert, which holds the notification's text.
        if (aps == null || aps.getAlert() == null) {
            return;
        }

        // Default is the app icon
        int iconId = R.drawable.ic_launcher;

        // Fallback target: a link type that matches no case below keeps this login screen and the
        // app icon.
        Intent intent = new Intent(this, LoginActivity.class);
        switch (link) {
            case "episode":
                intent = EpisodeLoaderActivity.createIntent(this, linkId);
                iconId = R.drawable.ic_launcher;
                break;
            case "recorder":
                // Try to open the app first
                intent = getPackageManager().getLaunchIntentForPackage("com.sellelor.podcast.studio");
                iconId = R.drawable.ic_studio;
                // getLaunchIntentForPackage returns null when the studio package is not installed,
                // so the user is sent to its store listing instead.
                if (intent == null) {
                    if (NetworkUtils.isPlayStoreAvailable(this)) {
                        // Open the Play Store if Play Store can be found
                        // Otherwise, open the url
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.sellelor.podcast.studio"));
                    } else {
                        // Open the store page in the browser if Play Store can't be found
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.sellelor.podcast.studio"));
                    }
                }
                break;
            case "podcast":
                intent = PodcastLoaderActivity.createIntent(this, linkId);
                iconId = R.drawable.ic_launcher;
                break;
            case "profile":
                intent = ProfileActivity.createIntent(this, linkId);
                iconId = R.drawable.ic_launcher;
                break;
        }

        // NotificationTextBuilder turns the alert's localisation key and arguments into text,
        // which is parsed as HTML so any markup in it shows as styling.
        Spanned textSpanned = Html.fromHtml(NotificationTextBuilder.buildNotificationText(this,
                aps.getAlert().getLocArgs(), aps.getAlert().getLocKey()));

        // Create a PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The target intent is put on top of the parent activities declared for it, so Back from
        // the opened screen moves through the app's parents.
        stackBuilder.addNextIntentWithParentStack(intent);

        // Android 12 and later require an explicit mutability flag. With request code 0 and
        // FLAG_UPDATE_CURRENT, a new message to the same target activity updates the extras of the
        // existing PendingIntent. Nothing fills in these intents, so they are immutable.
        final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null or empty image URL skips the download and uses the link type's drawable as the
        // large icon.
        if (linkImageUrl == null || linkImageUrl.isEmpty()) {
            // If the notification has no image
            Bitmap linkIcon = BitmapFactory.decodeResource(getResources(), iconId);
            showNotification(textSpanned, linkIcon, pendingIntent);
            return;
        }

        // Otherwise, download the image with Glide

        // When the download fails, the drawable picked for the link type is the large icon.
        final int linkIconId = iconId;
        // Glide loads asynchronously, so the notification is posted from a callback after
        // onMessageReceived has returned; the image is centre-cropped, with the launcher icon as
        // placeholder.
        Glide.with(this)
                .asBitmap()
                .load(linkImageUrl)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop())
                        .placeholder(R.drawable.ic_launcher))
                .into(new CustomTarget<Bitmap>() {
                    // Left empty: the bitmap is handed straight to the notification, and this
                    // target keeps no reference that would need clearing.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download still shows the notification, with the link type's
                        // drawable in place of the image.
                        showNotification(textSpanned, BitmapFactory.decodeResource(getResources(), linkIconId), pendingIntent);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        showNotification(textSpanned, resource, pendingIntent);
                    }
                });
    }

    /**
     * Posts the notification on the "Sellelor Podcast" channel, with the text as both the one-line
     * and expanded body and the bitmap as large icon; tapping it fires pendingIntent and dismisses
     * it.
     */
    private void showNotification(Spanned text, Bitmap icon, PendingIntent pendingIntent) {
        Notification notification = new NotificationCompat.Builder(this, "Sellelor Podcast")
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setContentText(text)
                .setLargeIcon(icon)
                .setChannelId("Sellelor Podcast")
                .setAutoCancel(true)
                .build();

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Channels exist only from Android 8.0 on; creating a channel whose id already exists adds
        // no second channel, so this runs for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "Sellelor Podcast",
                    "Sellelor Podcast",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // The id is fixed, so each new notification replaces the one still shown instead of adding
        // another.
        manager.notify(2106, notification);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Each refreshed token is registered with the server; EmptyCallback ignores the outcome,
        // so a failed registration is not retried here.
        RestBridge.getInstance(this)
                .registerDeviceToken(token)
                .enqueue(new EmptyCallback<>());
    }
}
