/*
 * Holds a measurement submission: a facility id and a test id wrap a list of content entries, and
 * each entry holds records built from stored measurement rows. A RecordsBean is normally built by
 * its constructor from one MeasureMentRecordsBean and that row's MeasureMentJudgeBean list. The
 * constructor copies the row's fields and uses isTest to choose which evaluation fields to fill.
 * It also gathers the row's video, audio and photo fields into one attachment list. The outer
 * classes only hold the lists passed to their setters, so callers must set ftest_contents and each
 * entry's records themselves.
 */
package com.zenlerio.reliancesmartfire.bean;

import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.ArrayList;
import java.util.List;

public class MeasureSendResult {


    private String facility_uuid;
    private String ftest_uuid;
    /**
     * Stays null until setFtest_contents is called; nothing in this class creates it.
     */
    private List<FtestContentsBean> ftest_contents;

    public List<FtestContentsBean> getFtest_contents() {
        return ftest_contents;
    }

    public void setFtest_contents(List<FtestContentsBean> ftest_contents) {
        this.ftest_contents = ftest_contents;
    }



    public String getFacility_uuid() {
        return facility_uuid;
    }

    public void setFacility_uuid(String facility_uuid) {
        this.facility_uuid = facility_uuid;
    }

    public String getFtest_uuid() {
        return ftest_uuid;
    }

    public void setFtest_uuid(String ftest_uuid) {
        this.ftest_uuid = ftest_uuid;
    }

    public static class FtestContentsBean {

        private String ftc_uuid;

        private List<RecordsBean> records;

        public String getFtc_uuid() {
            return ftc_uuid;
        }

        public void setFtc_uuid(String ftc_uuid) {
            this.ftc_uuid = ftc_uuid;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One record of a content entry. judge and ftcr_uuid start as empty strings, photo_time
         * starts at 0, and every other reference field starts null.
         */
        public static class RecordsBean {

            private String ftcr_uuid = "";
            private String judge  = "" ;
            private String judge_value;
            private String is_test;
            private String reason;
            private String result;
            private String work_record;
            private List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item;
            private List<String> record_attach;
            private String sub_time ;
            private String start_time;
            /**
             * Zero until set; the constructor copies it from bean.photoTime.
             */
            private long photo_time;

            public String getStart_time() {
                return start_time;
            }

            public String getJudge() {
                return judge;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setJudge(String judge) {
                this.judge = judge;
            }

            public String getSub_time() {

                return sub_time;
            }

            public void setSub_time(String sub_time) {
                this.sub_time = sub_time;
            }

            public void setPhoto_time(long photo_time) {
                this.photo_time = photo_time;
            }

            public long getPhoto_time() {
                return photo_time;
            }

            /**
             * bean must be non-null because its fields are read on every path. list is read only
             * when bean.isTest equals "1", so in any other case it may be null. For isTest "0"
             * only reason is taken. For "1", judge_value, judge and one item per judge row are
             * taken. For any other value, including null, none of these are set, so judge stays ""
             * and item, reason and judge_value stay null.
             */
            public RecordsBean(MeasureMentRecordsBean bean, List<MeasureMentJudgeBean> list){
                if (TextUtils.equals(bean.isTest,"0")){
                    reason = bean.reason;
                }else if (TextUtils.equals(bean.isTest,"1")){
                    judge_value = bean.judgeResult;
                    judge = bean.judge;
                    // A fresh list is made for each record, so an empty judge list gives an empty
                    // item list, not null. Example: two judge rows give two ItemBean entries in
                    // the same order.
                    item = new ArrayList<>();
                    for (int i = 0 ; i< list.size() ; i++){
                        MeasureMentJudgeBean one = list.get(i);
                        TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean boele = new TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean(one);
                        item.add(boele);
                    }
                }

                // These fields are copied whatever isTest is, so ftcr_uuid always takes
                // bean.ftcrUuid and replaces its initial empty string.
                ftcr_uuid = bean.ftcrUuid;
                result = bean.result;
                work_record = bean.workContent;

                sub_time = bean.subTime;
                start_time = bean.beginTime;
                result = bean.result;
                photo_time = bean.photoTime;
                is_test = bean.isTest;

                // Attachments are merged into one flat list in a fixed order: videos, then audios,
                // then photos. Each source field is passed with a comma separator to
                // Utils.getPartInfo. Example: if those calls return two, zero and three entries,
                // record_attach holds five, with the two videos first.
                record_attach = new ArrayList<>();

                ArrayList<String> videos = Utils.getPartInfo(bean.videos,",");
                ArrayList<String> audios = Utils.getPartInfo(bean.audios,",");
                ArrayList<String> photos = Utils.getPartInfo(bean.photos,",");



                record_attach.addAll(videos);
                record_attach.addAll(audios);
                record_attach.addAll(photos);

            }

            public String getFtcr_uuid() {
                return ftcr_uuid;
            }




            public void setFtcr_uuid(String ftcr_uuid) {
                this.ftcr_uuid = ftcr_uuid;
            }

            public String getJudge_value() {
                return judge_value;
            }

            public void setJudge_value(String judge_value) {
                this.judge_value = judge_value;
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

            public String getWork_record() {
                return work_record;
            }

            public void setWork_record(String work_record) {
                this.work_record = work_record;
            }

            public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> getItem() {
                return item;
            }

            public void setItem(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item) {
                this.item = item;
            }

            public List<String> getRecord_attach() {
                return record_attach;
            }

            public void setRecord_attach(List<String> record_attach) {
                this.record_attach = record_attach;
            }
        }
    }
}
