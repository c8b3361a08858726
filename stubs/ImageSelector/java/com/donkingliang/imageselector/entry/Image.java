// Stand-in for ImageSelector (Image), written for this app's calls.
package com.donkingliang.imageselector.entry;

import java.io.Serializable;

public class Image implements Serializable {
    private final String path;
    private final long time;
    private final String name;
    private final String mimeType;

    public Image(String path, long time, String name, String mimeType) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }
}
