/*
 * Holds one facility and its list of test contents, filled by Gson from the reply. Both this class
 * and ContentListBean are Serializable, so a whole template can travel in an Intent extra or a
 * Bundle.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The test contents of one facility of an earlier task (task/getTestContent).
 */
public class PreTemplate implements Serializable {

    private String facility_name;
    private String facility_uuid;
    /**
     * May be null or empty when the facility has no test contents.
     */
    private List<ContentListBean> content_list;

    public String getFacility_name() {
        return facility_name;
    }

    public void setFacility_name(String facility_name) {
        this.facility_name = facility_name;
    }

    public String getFacility_uuid() {
        return facility_uuid;
    }

    public void setFacility_uuid(String facility_uuid) {
        this.facility_uuid = facility_uuid;
    }

    public List<ContentListBean> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<ContentListBean> content_list) {
        this.content_list = content_list;
    }

    /**
     * One test content: what to test (content) and how (method).
     */
    public static class ContentListBean implements Serializable {
        /**
         * Key of the test content, for example when asking task/getContentDetail for its
         * instructions.
         */
        private String ftc_uuid;
        private String content;
        private String method;
        /**
         * Not part of the three-argument constructor. It stays null until its setter or Gson fills
         * it.
         */
        private String tfacility_uuid;

        /**
         * Gson and code that sets fields one at a time use this empty constructor.
         */
        public ContentListBean() {
        }

        /**
         * Builds a content by hand. tfacility_uuid is left null here.
         */
        public ContentListBean(String ftc_uuid, String content, String method) {
            this.ftc_uuid = ftc_uuid;
            this.content = content;
            this.method = method;
        }

        public String getFtc_uuid() {
            return ftc_uuid;
        }

        public void setFtc_uuid(String ftc_uuid) {
            this.ftc_uuid = ftc_uuid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getTfacility_uuid() {
            return tfacility_uuid;
        }

        public void setTfacility_uuid(String tfacility_uuid) {
            this.tfacility_uuid = tfacility_uuid;
        }
    }
}
