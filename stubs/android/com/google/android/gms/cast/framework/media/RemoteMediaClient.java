// Stand-in for the Google Cast framework (a Cast device, which can't be had here): reports no device, so the app plays locally.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
    private long position;

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        position = playPosition;
    }

    public void seek(long playPosition) {
        position = playPosition;
    }

    public void stop() {
    }

    public long getApproximateStreamPosition() {
        return position;
    }
}
