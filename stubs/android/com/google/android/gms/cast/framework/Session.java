// Stand-in for the Google Cast framework (a Cast device, which can't be had here): reports no device, so the app plays locally.
package com.google.android.gms.cast.framework;

public abstract class Session {
}
