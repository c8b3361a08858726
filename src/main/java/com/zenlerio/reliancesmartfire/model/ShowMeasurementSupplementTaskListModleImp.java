/*
 * Backs the screen that supplements measurement tasks: it fetches facility lists and task details,
 * copies a fetched task into local rows, reads them back, uploads their media and builds a submit
 * payload. storeTaskRecord writes one TaskBaseInfo, one MeasureMentRecordsBean per test record and
 * one MeasureMentJudgeBean per record item. getSendData later groups the records by facNo and
 * template step and reloads the judge rows by facForeignKey. Both steps read TemplateManager's
 * current template, so it must be loaded first. deleteAllTaskInfo removes all three row kinds for
 * a task.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.MeasureSendResult;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanInfo;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ShowMeasurementSupplementTaskListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class ShowMeasurementSupplementTaskListModleImp extends BaseModel implements ShowMeasurementSupplementTaskListContract.ShowMeasurementTaskListModelContract {

    private final UserInfos userBaseInfo;
    /**
     * Instance state that storeTaskRecord reassigns once per facility, so every record of one
     * facility shares a single value.
     */
    private String facNo;

    public ShowMeasurementSupplementTaskListModleImp(Context mActivity) {
        super(mActivity);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<MeasureTaskFacList>> getMeasureTaksList(String task_uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("task_uuid", task_uuid);
        return Api.getApiService().getMeasureTaskFacList(map);
    }

    @Override
    public Observable<NetworkResponds<Object>> updateTask(String taskId) {

        return Api.getApiService().applyEditHistoryTask(taskId, 1);
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getCopyTask(String taskId) {
        return Api.getApiService().getTaskDetialOld(taskId);
    }

    /**
     * Returns the position of contentUuid inside the facility's template contents. For contents
     * [A, B, C], B gives 1. If several template entries share the facility uuid, the last one
     * wins. An unknown facility or content gives 0, the same result as the first position.
     */
    private int getRealOrder(String facilityUuid, String contentUuid) {
        TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
        List<TemplateData.ContentBean> content = templeta.getContent();
        TemplateData.ContentBean bean = null;
        for (TemplateData.ContentBean bean1 : content) {
            if (TextUtils.equals(bean1.getFacility_uuid(), facilityUuid)) {
                bean = bean1;
            }
        }
        if (bean != null) {
            List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = bean.getFtest_contents();
            for (int i = 0; i < ftest_contents.size(); i++) {
                if (TextUtils.equals(contentUuid, ftest_contents.get(i).getFtc_uuid())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void storeTaskRecord(TaskDetail result, MeasureTaskFacList measureTaskFacList) {

        if (result == null) return;
        // Set on the detail before it is converted, so the stored task row is built from create
        // type 4.
        result.create_type = 4;
        TaskBaseInfo taskBaseinfo = new TaskBaseInfo(result, Utils.getRandomFileName());
        taskBaseinfo.save();
        List<TaskDetail.TestTfacilityBean> test_tfacility = result.test_tfacility;
        if (test_tfacility != null) {
            for (int i1 = 0; i1 < test_tfacility.size(); i1++) {
                // A fresh random key per facility entry, so two entries with the same facility
                // uuid still form separate groups.
                facNo = Utils.getRandomFileName();
                String facilityUuid = test_tfacility.get(i1).getContent_list().getFacility_uuid();
                String facilityName = test_tfacility.get(i1).getContent_list().getFacility_name();
                List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean> contentList = test_tfacility.get(i1).getContent_list().getContent_list();
                if (contentList != null) {
                    for (int i = 0; i < contentList.size(); i++) {
                        TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean contentListBeanX = contentList.get(i);

                        // 取模板中该测试内容的顺序
                        int realOrder = getRealOrder(facilityUuid, contentListBeanX.getFtc_uuid());
                        List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean> testRecord = contentListBeanX.getTest_record();
                        if (testRecord != null) {
                            for (int j = 0; j < testRecord.size(); j++) {
                                TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean testRecordBean = testRecord.get(j);
                                // The template index from getRealOrder goes into the record, so
                                // the record follows template order rather than its position in
                                // the response.
                                MeasureMentRecordsBean recordsBean = new MeasureMentRecordsBean(testRecordBean, result.task_uuid, realOrder, facilityName, facilityUuid, facNo);
                                recordsBean.ftcUuid = contentListBeanX.getFtc_uuid();
                                if (measureTaskFacList != null) {
                                    List<MeasureTaskFacList.TestTfacilityBean> testTfacility = measureTaskFacList.getTest_tfacility();
                                    for (MeasureTaskFacList.TestTfacilityBean testTfacilityBean : testTfacility) {
                                        // When several list entries match the facility, the plan
                                        // info of the last one remains. With no match, planInfo
                                        // keeps whatever the constructor set. A null facility uuid
                                        // in the list would throw here.
                                        if (testTfacilityBean.getFacility_uuid().equals(facilityUuid)) {
                                            PlanInfo planInfo = new PlanInfo(measureTaskFacList.getContract_uuid(), measureTaskFacList
                                                    .getContract_plan_uuid(), testTfacilityBean.getFsystem_uuid(), testTfacilityBean
                                                    .getFs_type_uuid(), testTfacilityBean.getFacility_uuid());
                                            String json = JsonUtils.getJson(planInfo);
                                            recordsBean.planInfo = json;
                                        }
                                    }
                                }

                                // Saved before its items are read. Each judge row reuses this
                                // record's facNo and facForeignKey, which is how getSendData finds
                                // it again.
                                recordsBean.save();
                                List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = testRecordBean.getItem();

                                if (item != null) {
                                    for (int k = 0; k < item.size(); k++) {
                                        TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean = item.get(k);
                                        MeasureMentJudgeBean judgeBean = new MeasureMentJudgeBean(itemBean, result.task_uuid, facilityName, recordsBean.facNo, recordsBean.facForeignKey);
                                        judgeBean.save();

                                    }
                                }


                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Collapses the task's records to one per facNo, keeping the last row read for each. For rows
     * with facNo X, X, Y the result has two entries. HashMap iteration order means the returned
     * order is not fixed.
     */
    @Override
    public List<MeasureMentRecordsBean> getTaskLocationFacList(String taskId) {
        List<MeasureMentRecordsBean> query = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", taskId);

        List<MeasureMentRecordsBean> mDatas = new ArrayList<>();
        Map<String, MeasureMentRecordsBean> map = new HashMap<>();
        for (int i = 0; i < query.size(); i++) {
            MeasureMentRecordsBean bean = query.get(i);
            map.put(bean.facNo, bean);
        }
        Set<String> strings = map.keySet();
        for (String key : strings) {
            MeasureMentRecordsBean bean = map.get(key);
            mDatas.add(bean);
        }
        return mDatas;
    }

    @Override
    public void deleteFac(String taskId, String facForeignKey) {
        List<MeasureMentRecordsBean> query = Dbmanager.query(MeasureMentRecordsBean.class, "fac_foreign_key = ?", facForeignKey);
        Dbmanager.delete(MeasureMentRecordsBean.class, " fac_no=?", taskId);
    }

    @Override
    public MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean orderBean) {

        ArrayList<String> pic_url = Utils.getPartInfo(orderBean.photos, ",");
        ArrayList<String> audio_url = Utils.getPartInfo(orderBean.audios, ",");
        ArrayList<String> video_url = Utils.getPartInfo(orderBean.videos, ",");

        try {
            List<String> localUrls = Utils.getLocationUrls(pic_url);
            List<String> serverUrls = NetUploadHelper.UploadFiles(localUrls, userBaseInfo.uuid, userBaseInfo.token);

            List<String> onLineUrls = Utils.getOnLineUrls(pic_url);
            List<String> onLineUrlsSendPart = Utils.getOnLineUrlsSendPart(onLineUrls);


            // Keeps order. For "a,b", where a is online and b is local, the result is a's send
            // part, then b's uploaded URL.
            onLineUrlsSendPart.addAll(serverUrls);
            String toPicUrls = Utils.getTogeterInfos(onLineUrlsSendPart, ",");

            orderBean.photos = toPicUrls;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure stops the method as a RuntimeException. Fields already rewritten, such
            // as photos when audios fail, stay changed on the passed bean.
            throw new RuntimeException(e);
        }
        try {
            List<String> localAudioUrls = Utils.getLocationUrls(audio_url);
            List<String> serverAudios = NetUploadHelper.UploadFiles(localAudioUrls, userBaseInfo.uuid, userBaseInfo.token);

            List<String> onLineUrlsSendAudios = Utils.getOnLineUrls(audio_url);
            List<String> onLineUrlsSendSendAudioPart = Utils.getOnLineUrlsSendPart(onLineUrlsSendAudios);

            onLineUrlsSendSendAudioPart.addAll(serverAudios);
            String toAudioUrls = Utils.getTogeterInfos(onLineUrlsSendSendAudioPart, ",");

            orderBean.audios = toAudioUrls;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {

            List<String> localVideo = Utils.getLocationUrls(video_url);
            List<String> serverVideos = NetUploadHelper.UploadFiles(localVideo, userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrlsSendVideos = Utils.getOnLineUrls(video_url);
            List<String> onLineUrlsSendSendVideosPart = Utils.getOnLineUrlsSendPart(onLineUrlsSendVideos);

            onLineUrlsSendSendVideosPart.addAll(serverVideos);
            String toVideoUrls = Utils.getTogeterInfos(onLineUrlsSendSendVideosPart, ",");

            orderBean.videos = toVideoUrls;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return orderBean;
    }

    @Override
    public TaskBaseInfo getTasBaseInfo(String taskuuid) {
        // When no row matches, get(0) on the empty list throws IndexOutOfBoundsException. When
        // several match, only the first is used.
        List<TaskBaseInfo> currentTask = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskuuid);
        TaskBaseInfo taskBaseInfo = currentTask.get(0);
        return taskBaseInfo;
    }

    @Override
    public TaskDetail getSendData(List<MeasureMentRecordsBean> mDatas, TaskBaseInfo taskBaseInfo) {
        // Deduplicates by facNo. The facility uuid then comes from the last record seen for each
        // key.
        Map<String, MeasureMentRecordsBean> map = new HashMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            MeasureMentRecordsBean recordsBean = mDatas.get(i);
            map.put(recordsBean.facNo, recordsBean);
        }
        Set<String> strings = map.keySet();
        Iterator<String> iterator = strings.iterator();
        List<MeasureSendResult> sendResults = new ArrayList<>();
        while (iterator.hasNext()) {
            String facNo = iterator.next();
            String facility_uuid = map.get(facNo).facilityUuid;
            TemplateData.ContentBean contentBean = TemplateManager.getTemplateInstance().getFacTemplate(facility_uuid);
            // Step count comes from the template, not the records, so every template step gets an
            // entry even when it has no records and its list stays empty.
            int ftestStep = contentBean.getFtest_contents().size();
            MeasureSendResult sendResult = new MeasureSendResult();
            List<MeasureSendResult.FtestContentsBean> contentBeans = new ArrayList<>();
            sendResult.setFacility_uuid(facility_uuid);
            sendResult.setFtest_uuid(contentBean.getFtest_uuid());
            for (int i = 0; i < ftestStep; i++) {
                MeasureSendResult.FtestContentsBean contentsBean = new MeasureSendResult.FtestContentsBean();
                contentsBean.setFtc_uuid(contentBean.getFtest_contents().get(i).getFtc_uuid());
                List<MeasureSendResult.FtestContentsBean.RecordsBean> recordsBeans = new ArrayList<>();
                contentsBean.setRecords(recordsBeans);
                // Records of this facility whose taskStep equals the template index i.
                List<MeasureMentRecordsBean> records = selectFacByKeys(facNo, i, mDatas);

                for (int i1 = 0; i1 < records.size(); i1++) {
                    MeasureMentRecordsBean recordsBean = records.get(i1);
                    // Judge rows are linked only through facForeignKey, which storeTaskRecord
                    // copied from the record.
                    List<MeasureMentJudgeBean> query = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", recordsBean
                            .facForeignKey);
                    recordsBeans.add(new MeasureSendResult.FtestContentsBean.RecordsBean(recordsBean, query));
                }
                contentBeans.add(contentsBean);
            }
            sendResult.setFtest_contents(contentBeans);
            sendResults.add(sendResult);
        }
        TaskDetail taskDetail = new TaskDetail();
        taskDetail.setMeasureTaskInfo(taskBaseInfo, sendResults);

        return taskDetail;
    }

    /**
     * Linear scan that keeps the input order. Equality uses TextUtils.equals, so two null facNo
     * values also match.
     */
    private List<MeasureMentRecordsBean> selectFacByKeys(String facNo, int taskStep, List<MeasureMentRecordsBean> locationFacData) {
        List<MeasureMentRecordsBean> mDatas = new ArrayList<>();
        for (int i = 0; i < locationFacData.size(); i++) {
            MeasureMentRecordsBean recordsBean = locationFacData.get(i);
            if (TextUtils.equals(facNo, recordsBean.facNo) && recordsBean.taskStep == taskStep) {
                mDatas.add(recordsBean);
            }

        }
        return mDatas;
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail submitTaskInfo) {

        Map<String, String> params = new HashMap<>();
        params.put("name", submitTaskInfo.task_name);
        params.put("type", String.valueOf(submitTaskInfo.task_type));
        params.put("contract_uuid", submitTaskInfo.contract_sn);
        params.put("property", String.valueOf(submitTaskInfo.task_property));
        // Only address is replaced by an empty string when null. The other fields go into the
        // HashMap even when they are null.
        if (submitTaskInfo.address == null) {
            params.put("address", "");
        } else {
            params.put("address", submitTaskInfo.address);
        }
        params.put("owner_confirm_photo", submitTaskInfo.owner_confirm_photo);
        params.put("alarm_maker_photo", submitTaskInfo.alarm_maker_photo);
        params.put("alarm_maker_uuid", submitTaskInfo.alarm_maker_uuid);
        params.put("alarm_maker_name", submitTaskInfo.alarm_maker_name);
        params.put("flag", 3 + "");
        // test_result is sent as a JSON string rather than as separate fields.
        String testResultJson = JsonUtils.getJson(submitTaskInfo.test_result);
        params.put("test_result", testResultJson);
        // A uuid that is empty or contains "location", such as "location_1", is left out, so only
        // other uuids reach the server as task_uuid.
        if (!TextUtils.isEmpty(submitTaskInfo.task_uuid) && !submitTaskInfo.task_uuid.contains("location")) {
            params.put("task_uuid", submitTaskInfo.task_uuid);
        }


        return Api.getApiService().submitTaskResult(params);

    }

    @Override
    public void deleteAllTaskInfo(String taskuuid) {
        // Records and judge rows are found by the task_id column, the task row by task_uuid. All
        // three take the same value.
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskuuid);
        Dbmanager.delete(MeasureMentRecordsBean.class, "task_id = ?", taskuuid);
        Dbmanager.delete(MeasureMentJudgeBean.class, "task_id = ?", taskuuid);
    }
}
