/*
 * Holds one test record of an item as a plain bean, with every field null until its setter runs.
 * No method checks that is_test agrees with which of reason, judge_value or item is filled.
 * Attachments here are grouped by kind in RecordAttachBean.
 * MeasureSendResult.FtestContentsBean.RecordsBean instead flattens them into one list of strings.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 项目指标测试记录
 */

public class PreMeasureTaskRecorder {

    /*** 记录ID */
    private String testr_uuid;
    /*** 是否有评价项（0/无；1/有） */
    private String is_test;
    /*** 无评价项时不能进行测试的原因 */
    private String reason;
    /*** 记录描述 */
    private String content;
    /*** 测试结果 */
    private String result;
    /*** 测试评价项数值 */
    private String judge_value;
    /*** 测试工作记录 */
    private String work_record;
    /*** 提交时间 */
    private String sub_time;
    /*** 记录附件 */
    private RecordAttachBean record_attach;
    /*** 评价项列表 */
    private List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item;
    /*** 测试评价 */
    private String judge;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTestr_uuid() {
        return testr_uuid;
    }

    public void setTestr_uuid(String testr_uuid) {
        this.testr_uuid = testr_uuid;
    }

    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getJudge_value() {
        return judge_value;
    }

    public void setJudge_value(String judge_value) {
        this.judge_value = judge_value;
    }

    public String getWork_record() {
        return work_record;
    }

    public void setWork_record(String work_record) {
        this.work_record = work_record;
    }

    public String getSub_time() {
        return sub_time;
    }

    public void setSub_time(String sub_time) {
        this.sub_time = sub_time;
    }

    public RecordAttachBean getRecord_attach() {
        return record_attach;
    }

    public void setRecord_attach(RecordAttachBean record_attach) {
        this.record_attach = record_attach;
    }

    /**
     * Uses the same ItemBean type as MeasureSendResult records, so evaluation items can move
     * between the two classes without conversion.
     */
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> getItem() {
        return item;
    }

    public void setItem(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item) {
        this.item = item;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    /**
     * Keeps images, audio and video in three separate lists, each null until set. The getters
     * return the stored list itself, so a caller that edits it changes this object.
     */
    public static class RecordAttachBean {
        /*** 图片列表 */
        private List<String> img_list;
        /*** 语音列表 */
        private List<String> audio_list;
        /*** 视频列表 */
        private List<String> video_list;

        public List<String> getImg_list() {
            return img_list;
        }

        public void setImg_list(List<String> img_list) {
            this.img_list = img_list;
        }

        public List<String> getAudio_list() {
            return audio_list;
        }

        public void setAudio_list(List<String> audio_list) {
            this.audio_list = audio_list;
        }

        public List<String> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<String> video_list) {
            this.video_list = video_list;
        }
    }
}
