// Stand-in for AMap track SDK (TrackParam), written for this app's calls.
package com.amap.api.track;

public class TrackParam {
    private final long serviceId;
    private final int terminalId;
    private int trackId;

    public TrackParam(long serviceId, int terminalId) {
        this.serviceId = serviceId;
        this.terminalId = terminalId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}
