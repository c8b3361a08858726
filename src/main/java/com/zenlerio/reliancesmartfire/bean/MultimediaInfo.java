/*
 * Builds three media lists by passing the image, video and audio strings, each with a comma
 * separator, to Utils.getPartInfo; the constructor takes image first, then video, then audio.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.common.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 多媒体信息
 */

public class MultimediaInfo  implements Serializable {

    /*** 音频列表 */
    public List<String> audio_list;
    /*** 图片列表 */
    public List<String> img_list;
    /*** 视频列表 */
    public List<String> video_list;

    public MultimediaInfo(String img, String video, String audio) {
        audio_list = Utils.getPartInfo(audio, ",");
        img_list = Utils.getPartInfo(img, ",");
        video_list = Utils.getPartInfo(video, ",");
    }
}
