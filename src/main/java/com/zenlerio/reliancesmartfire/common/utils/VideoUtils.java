package com.zenlerio.reliancesmartfire.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.ui.SelectVideoActivity;
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity;

/**
 * 功能描述：视频播放的一些操作
 */
public class VideoUtils {
    /**
     * 功能描述：播放视频
     *
     * @param context   上下文对象
     * @param videoPath 视频路径
     */
    public static void playVideo(Context context, String videoPath) {
        // The path is passed through unchanged to VideoPlayActivity, which shows it without the
        // delete button.
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("path", videoPath));
    }

    /**
     * 功能描述：打开视频录制页面
     *
     * @param activity 所在页面
     */
    public static void makeVideo(Activity activity) {
        Intent intent = new Intent(activity, SelectVideoActivity.class); //视频录制
        // Request code 11 must match the one checked in the calling activity's onActivityResult.
        activity.startActivityForResult(intent, Common.GET_VIDEO_REQUEST);
    }
}
