// Stand-in for AMap track SDK (AMapTrackClient), written for this app's calls.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No track service behind it: it gathers and uploads nothing, it only reports the lifecycle the
 * app waits for, on the main thread. startTrack: onBindServiceCallback(0) then
 * onStartTrackCallback(2005, "track service started"); startGather: onStartGatherCallback(2010);
 * stopTrack: onStopGatherCallback(0) then onStopTrackCallback(0).
 */
public class AMapTrackClient {
    private static final String NOTE = " (stand-in: nothing is recorded)";
    private final Handler main = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindServiceCallback(0, "service bound" + NOTE);
                listener.onStartTrackCallback(2005, "track service started" + NOTE);
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(2010, "gathering started" + NOTE);
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "gathering stopped" + NOTE);
                listener.onStopTrackCallback(0, "track service stopped" + NOTE);
            }
        });
    }
}
