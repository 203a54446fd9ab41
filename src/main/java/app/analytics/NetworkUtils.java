package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.sellelor.SelleLor.Dev.network.objects.Episode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Connectivity, input checks, request signing and the recorder app link.
 */
public class NetworkUtils {

    private static final String RECORDER_PACKAGE = "com.sellelor.podcast.studio";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Letters (any script) with spaces, dots, apostrophes and hyphens between them.
     */
    public static boolean isValidName(String name) {
        return name != null && name.trim().matches("\\p{L}[\\p{L}\\p{M} .'-]*");
    }

    /**
     * HMAC-SHA256 of data with key, Base64 (DEFAULT, so it ends with a line break the caller trims).
     */
    public static String signRequest(String data, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /**
     * 0 until the first launch has asked for the notification permission, 1 after.
     */
    public static int getLaunchState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("permissionRequested", false) ? 1 : 0;
    }

    public static void markPermissionRequested(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permissionRequested", true).apply();
    }

    /**
     * True once the rationale was shown after a denial; the caller then shows it no more.
     */
    public static boolean shouldShowRationale(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notificationPermissionAsked", false);
    }

    public static void setNotificationPermissionAsked(Context context, boolean asked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notificationPermissionAsked", asked).apply();
    }

    public static boolean isPlayStoreAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the recorder app, or its store page (in the Play Store if present, else the browser).
     */
    public static void openRecorder(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(RECORDER_PACKAGE);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(isPlayStoreAvailable(context)
                    ? "market://details?id=" + RECORDER_PACKAGE
                    : "https://play.google.com/store/apps/details?id=" + RECORDER_PACKAGE));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The largest image the episode has (xl, large, then normal); never null.
     */
    public static String getArtworkUrl(Episode episode) {
        if (!TextUtils.isEmpty(episode.getXlImageUrl())) {
            return episode.getXlImageUrl();
        }
        if (!TextUtils.isEmpty(episode.getLargeImageUrl())) {
            return episode.getLargeImageUrl();
        }
        return episode.getImageUrl() == null ? "" : episode.getImageUrl();
    }
}
