/*
 * Plain holder pairing a file path with a long time value, both set once by the constructor.
 */
package com.zenlerio.reliancesmartfire.model.eventbus;

public class CompressBitmapEvent {
    public String path;
    public long time;

    public CompressBitmapEvent(String path, long time) {
        this.path = path;
        this.time = time;
    }

}
