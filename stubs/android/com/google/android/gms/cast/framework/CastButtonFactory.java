// Stand-in for the Google Cast framework (a Cast device, which can't be had here): reports no device, so the app plays locally.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /** No device to route to: the button keeps its empty route selector. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
