/*
 * Sends a Firebase Analytics event named with a "lstn_" prefix and no parameters, swallowing any
 * exception so logging cannot disturb the caller.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ListenerEventLogger {

    public static void logListenerEvent(Context context, final String eventName)
    {
        try {
            String eventSaveName = "lstn_".concat(eventName);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            mFirebaseAnalytics.logEvent(eventSaveName, null);
        }
        catch (Exception e)
        {
        }
    }
}
