// Stand-in for Firebase Crashlytics (a crash-report service that can't run here): records locally.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    /**
     * False until set, so nothing logs, unlike real Crashlytics, which collects by default.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.e("Crashlytics", "recorded", throwable);
    }
}
