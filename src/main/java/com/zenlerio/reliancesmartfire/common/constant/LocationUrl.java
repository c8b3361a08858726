/*
 * Three absolute directories under ZipFiles on external storage for result photos, videos and
 * audio, computed once at class load; each ends in a slash so a file name appends directly.
 */
package com.zenlerio.reliancesmartfire.common.constant;

import android.os.Environment;

/**
 * 存贮附图、附语音、附视频路径
 */
public class LocationUrl {

    public final static String UPLOAD_ACCESSORY_PHOTO =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZipFiles/resultImages/";
    public final static String UPLOAD_ACCESSORY_VIDEO =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZipFiles/resultVideos/";
    public final static String UPLOAD_ACCESSORY_AUDIOS =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZipFiles/resultAudios/";
}
