/*
 * Read-only bean: Gson fills the fields from the reply and callers read them through getters only.
 * record_attach groups the image, audio and video lists.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * Instructions of one test content (task/getContentDetail): the facility, what to test, how, and
 * the pictures, videos and recordings that show it.
 */
public class TemplateDetail {

    private String ftc_uuid;
    private String facility_name;
    private String content;
    private String method;
    private RecordAttachBean record_attach;

    public String getFtc_uuid() {
        return ftc_uuid;
    }

    public String getFacility_name() {
        return facility_name;
    }

    public String getContent() {
        return content;
    }

    public String getMethod() {
        return method;
    }

    public RecordAttachBean getRecord_attach() {
        return record_attach;
    }

    /**
     * Gson leaves a list null when the reply omits it, so callers check before reading.
     */
    public static class RecordAttachBean {
        private List<String> img_list;
        private List<String> audio_list;
        private List<String> video_list;

        public List<String> getImg_list() {
            return img_list;
        }

        public List<String> getAudio_list() {
            return audio_list;
        }

        public List<String> getVideo_list() {
            return video_list;
        }
    }
}
