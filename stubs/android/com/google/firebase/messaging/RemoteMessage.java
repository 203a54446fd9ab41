// Stand-in for Firebase Cloud Messaging's push message (a Google push service that can't run here):
// a push's data map, built from a Bundle of string values as the real class is.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}
