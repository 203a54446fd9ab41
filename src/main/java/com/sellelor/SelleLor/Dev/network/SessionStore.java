/*
 * Keeps the session token, its expiry, the user id and the FCM device token in the default
 * SharedPreferences under fixed keys, so every instance sees the same values whatever context
 * built it. saveSessionFromCookies fills token and expiry from a cookie header, isSessionValid
 * checks them against the current time, and clearSession removes all four keys. Writes use apply,
 * so getters see new values at once while the disk write happens later.
 */
package com.sellelor.SelleLor.Dev.network;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Stores and retrieves session information.
 */
public class SessionStore {

    private final Context appContext;

    public SessionStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public void clearSession() {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("sessionToken").apply(); // use apply to save asynchronously
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("sessionTokenExpires").apply(); // use apply to save asynchronously
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("sessionUserId").apply(); // use apply to save asynchronously
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("fcmDeviceToken").apply(); // use apply to save asynchronously
    }

    public String getFcmDeviceToken() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("fcmDeviceToken", null);
    }

    public String getSessionToken() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("sessionToken", null);
    }

    /**
     * 0 when no expiry is stored, which isSessionValid treats as already expired.
     */
    public long getSessionTokenExpiry() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getLong("sessionTokenExpires",0);
    }

    public String getSessionUserId() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("sessionUserId", null);
    }

    public boolean isSessionValid() {
        String sessionToken = getSessionToken();

        if (null == sessionToken) {
            return false;
        }

        long sessionTokenExpires = getSessionTokenExpiry();

        // Uses <=, so an expiry equal to the current millisecond already counts as invalid.
        if (sessionTokenExpires <= System.currentTimeMillis()) {
            // session token expired
            return false;
        }

        // session token present and not yet expired
        return true;
    }

    public void setFcmDeviceToken(String deviceToken) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("fcmDeviceToken", deviceToken).apply(); // use apply to save asynchronously
    }

    /**
     * @param headerResponse cookie string with parts separated by ';'.
     */
    public void saveSessionFromCookies(String headerResponse) {
        String sessionId = null;
        // "blank" can't parse as a date, so a header with no expires part ends in the catch and
        // stores nothing.
        String expires = "blank";

        // Splits only on ';', so the comma inside the expires value stays within one part.
        StringTokenizer stringTokenizer = new StringTokenizer(headerResponse, ";");

        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            // Matched with contains, so a later matching part overwrites an earlier one; the value
            // is everything after the first '=', or the whole part if it has none.
            if (token.contains("_session_id")) {
                sessionId = token.substring(token.indexOf('=') + 1);
            } else if (token.contains("expires")) {
                expires = token.substring(token.indexOf('=') + 1);
            }
        }

        // Locale.US lets English day and month names parse on devices with another default locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss z", Locale.US);
        try {
            final Date date  = sdf.parse(expires);
            // Written only after the expiry parses, so a bad expiry leaves any earlier token and
            // expiry unchanged.
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("sessionToken", sessionId).apply(); // use apply to save asynchronously
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putLong("sessionTokenExpires", date.getTime()).apply(); // use apply to save asynchronously
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Exception while parsing sessionId expiry: " + expires);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void setSessionUserId(String userId) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("sessionUserId", userId).apply(); // use apply to save asynchronously
    }
}
