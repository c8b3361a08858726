/*
 * Backs the measurement task list screen: it requests facility lists, edit permission and old task
 * details from the server, and it keeps a task's measurements in local tables so they can be
 * edited offline and sent later. storeTaskRecord flattens a server TaskDetail into one
 * TaskBaseInfo row, one MeasureMentRecordsBean per test record and one MeasureMentJudgeBean per
 * judgement item. Records of the same facility share a random fac_no, and judgements are tied to
 * their record through facForeignKey. getSendData reverses this. It groups the stored records by
 * fac_no again and orders them by the content index of the cached template, and submitTask posts
 * the resulting TaskDetail. The delete methods use the same keys to remove a facility or a whole
 * task.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.zenlerio.reliancesmartfire.contract.ShowMeasurementTaskListContract;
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

public class ShowMeasurementTaskListModleImp extends BaseModel implements ShowMeasurementTaskListContract.ShowMeasurementTaskListModelContract {
    public ShowMeasurementTaskListModleImp(Context appContext) {
        super(appContext);
    }

    @Override
    public Observable<NetworkResponds<MeasureTaskFacList>> getMeasureTaksList(String contract_uuid) {
        final HashMap<String, String> params = new HashMap<>();
        // The argument named contract_uuid is sent to the server under the "task_uuid" key.
        params.put("task_uuid", contract_uuid);
        return Api.getApiService().getMeasureTaskFacList(params);
    }

    @Override
    public Observable<NetworkResponds<Object>> updateTask(String taskUuid) {
        return Api.getApiService().applyEditHistoryTask(taskUuid, 1);
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getCopyTask(String task_uuid) {
        return Api.getApiService().getTaskDetialOld(task_uuid);
    }


    /**
     * Returns the position of ftcUuid inside the cached template's content list for the facility,
     * and this position is stored as a record's taskStep. The loop does not break, so if two
     * template entries share a facility uuid, the last one is used. If the facility or the content
     * is not found, the result is 0, the same as the first content. For example, contents [A, B,
     * C] with ftcUuid C give 2. The template must already be loaded in TemplateManager.
     */
    private int getRealOrder(String facilityUuid, String ftcUuid) {
        List<TemplateData.ContentBean> content = TemplateManager.getTemplateInstance().getTempleta().getContent();
        TemplateData.ContentBean facRes = null;
        for (TemplateData.ContentBean element : content) {
            if (TextUtils.equals(element.getFacility_uuid(), facilityUuid)) {
                facRes = element;
            }
        }
        if (facRes != null) {
            List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = facRes.getFtest_contents();
            for (int i = 0; i < ftest_contents.size(); i++) {
                if (TextUtils.equals(ftcUuid, ftest_contents.get(i).getFtc_uuid()))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Holds the random id of the facility that storeTaskRecord is currently saving. It is
     * reassigned at the start of each facility, so it has no meaning outside that loop.
     */
    private String fac_no;

    public void storeTaskRecord(TaskDetail taskDetail, MeasureTaskFacList measureTaskFacList) {
        if (taskDetail == null) {
            return;
        }
        // create_type is set before TaskBaseInfo is built, so the saved task row carries the value
        // 4.
        taskDetail.create_type = 4;
        TaskBaseInfo task = new TaskBaseInfo(taskDetail, Utils.getRandomFileName());
        task.save();
        List<TaskDetail.TestTfacilityBean> testTfacilityBeans = taskDetail.test_tfacility;
        //遍历tag
        for (int x = 0; testTfacilityBeans != null && x < testTfacilityBeans.size(); x++) {
            // A new id for each facility means that every record and judgement of this facility
            // shares it. getTaskLocationFacList, deleteFac and getSendData all group by this id.
            fac_no = Utils.getRandomFileName();
            String facilityUuid = testTfacilityBeans.get(x).getContent_list().getFacility_uuid();
            String facilityName = testTfacilityBeans.get(x).getContent_list().getFacility_name();
            Log.i("000", facilityName);
            List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean> content_list = testTfacilityBeans.get(x).getContent_list().getContent_list();
            //遍历项目
            for (int index = 0; content_list != null && index < content_list.size(); index++) {
                TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean contentListBean = content_list.get(index);
                // The step is worked out once per content and copied into each of its records.
                // selectFacByKeys later matches it against the template index j.
                int step = getRealOrder(facilityUuid, contentListBean.getFtc_uuid());
                List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean> test_records = contentListBean.getTest_record();
                //遍历检测内容
                for (int i = 0; test_records != null && i < test_records.size(); i++) {
                    TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean testRecord = test_records.get(i);
                    MeasureMentRecordsBean planInfo = new MeasureMentRecordsBean(testRecord, taskDetail.task_uuid, step, facilityName, facilityUuid, fac_no);
                    planInfo.ftcUuid = contentListBean.getFtc_uuid();
                    if (measureTaskFacList != null) {
                        // If more than one listed facility matches, each match overwrites
                        // planInfo, so the last one is kept. When measureTaskFacList is null,
                        // planInfo keeps whatever the constructor gave it.
                        for (MeasureTaskFacList.TestTfacilityBean facilityBean : measureTaskFacList.getTest_tfacility()) {
                            if (facilityBean.getFacility_uuid().equals(facilityUuid)) {
                                planInfo.planInfo = JsonUtils.getJson(new PlanInfo(measureTaskFacList.getContract_uuid(),
                                        measureTaskFacList.getContract_plan_uuid(),
                                        facilityBean.getFsystem_uuid(),
                                        facilityBean.getFs_type_uuid(),
                                        facilityBean.getFacility_uuid()));
                            }
                        }
                    }
                    // The record is saved before its judgements. The judgements copy the record's
                    // facNo and facForeignKey, which deleteFac and getSendData use to find them
                    // again.
                    planInfo.save();
                    List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = testRecord.getItem();
                    //添加评判
                    for (int j = 0; item != null && j < item.size(); j++) {
                        TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean = item.get(j);
                        MeasureMentJudgeBean measureMentJudgeBean = new MeasureMentJudgeBean(itemBean,
                                taskDetail.task_uuid, facilityName, planInfo.facNo,planInfo.facForeignKey);
                        measureMentJudgeBean.save();
                    }
                }
            }
        }
    }

    /**
     * Returns one record for each facility (facNo) of the task. When a facility has several
     * records, later rows overwrite earlier ones in the map, so the last one is returned. Because
     * the map is a HashMap, the order of the result is not stable. For example, five records
     * spread over two facilities give two entries.
     */
    public List<MeasureMentRecordsBean> getTaskLocationFacList(String task_uuid) {
        List<MeasureMentRecordsBean> task_id = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", task_uuid);
        List<MeasureMentRecordsBean> result = new ArrayList<>();
        Map<String, MeasureMentRecordsBean> maps = new HashMap<>();
        for (int i = 0; i < task_id.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = task_id.get(i);
            maps.put(measureMentRecordsBean.facNo, measureMentRecordsBean);
        }
        for (String key : maps.keySet()) {
            result.add(maps.get(key));
        }
        return result;
    }

    public void deleteFac(String fac_no, String fackeyKey) {
        //删除记录
        List<MeasureMentRecordsBean> records = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", fac_no);
        // Judgements are deleted first, through each record's facForeignKey. Once the records are
        // gone, those keys can no longer be looked up.
        for (MeasureMentRecordsBean record : records) {
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", record.facForeignKey);
        }
        Dbmanager.delete(MeasureMentRecordsBean.class, " fac_no=?", fac_no);
    }

    /**
     * Uploads the local photo, audio and video paths and replaces each comma-joined field with the
     * already-online URLs followed by the newly uploaded ones. Each type is wrapped in its own
     * try, and a failed upload is rethrown, so local paths are never returned as uploaded files.
     */
    public MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean task) {
        // Each media field is a comma-joined string. It is split into a list that can mix local
        // paths and online URLs.
        ArrayList<String> photos = Utils.getPartInfo(task.photos, ",");
        ArrayList<String> audios = Utils.getPartInfo(task.audios, ",");
        ArrayList<String> videos = Utils.getPartInfo(task.videos, ",");
        //上传检测的照片
        try {
            // Photos, audios and videos are handled in that order, and each one updates the passed
            // object. If the audio upload throws, task.photos has already been replaced with URLs.
            List<String> onUploadPhotoPart = NetUploadHelper.UploadFiles(Utils.getLocationUrls(photos), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(photos));
            onLineUrls.addAll(onUploadPhotoPart);
            task.photos = Utils.getTogeterInfos(onLineUrls, ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        //上传检测的录音
        try {
            List<String> onUploadPhotoPart = NetUploadHelper.UploadFiles(Utils.getLocationUrls(audios), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(audios));
            onLineUrls.addAll(onUploadPhotoPart);
            task.audios = Utils.getTogeterInfos(onLineUrls, ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        //上传检测的视频
        try {
            List<String> onUploadPhotoPart = NetUploadHelper.UploadFiles(Utils.getLocationUrls(videos), userBaseInfo.uuid, userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(videos));
            onLineUrls.addAll(onUploadPhotoPart);
            task.videos = Utils.getTogeterInfos(onLineUrls, ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return task;
    }

    /**
     * Returns the first row for the uuid. If there is no matching row, get(0) throws
     * IndexOutOfBoundsException.
     */
    public TaskBaseInfo getTasBaseInfo(String task_uuid) {
        List<TaskBaseInfo> task = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", task_uuid);
        return task.get(0);
    }

    /**
     * Captured once from App when the model is built. Its uuid and token are the credentials for
     * every media upload.
     */
    private final UserInfos userBaseInfo = App.getUserBaseInfo();

    /**
     * Rebuilds the nested upload structure: facility, then template content, then record, then
     * judgements. Records are grouped by facNo. For each facility, every content of its template
     * is emitted in template order, even when no record matches it. For example, with three
     * template contents and records whose steps are 0, 0 and 2, content 0 gets two records,
     * content 1 gets an empty list and content 2 gets one record.
     */
    public TaskDetail getSendData(List<MeasureMentRecordsBean> task, TaskBaseInfo taskDetail) {
        Map<String, MeasureMentRecordsBean> maps = new HashMap<>();
        for (int i = 0; i < task.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = task.get(i);
            maps.put(measureMentRecordsBean.facNo, measureMentRecordsBean);
        }
        Set<String> strings = maps.keySet();
        Iterator<String> iterator = strings.iterator();
        ArrayList<MeasureSendResult> measureSendResults = new ArrayList<>();
        //遍历设备
        while (iterator.hasNext()) {
            String key = iterator.next();
            String facilityUuid = maps.get(key).facilityUuid;
            //总的检测内容
            TemplateData.ContentBean facTemplate = TemplateManager.getTemplateInstance().getFacTemplate(facilityUuid);
            int ftestContentCount = facTemplate.getFtest_contents().size();

            MeasureSendResult measureSendResult = new MeasureSendResult();
            List<MeasureSendResult.FtestContentsBean> ftestContentResults = new ArrayList<>();
            measureSendResult.setFacility_uuid(facilityUuid);
            measureSendResult.setFtest_uuid(facTemplate.getFtest_uuid());
            //遍历内容
            for (int j = 0; j < ftestContentCount; j++) {
                MeasureSendResult.FtestContentsBean ftestContentResult = new MeasureSendResult.FtestContentsBean();
                ftestContentResult.setFtc_uuid(facTemplate.getFtest_contents().get(j).getFtc_uuid());
                //检测内容记录列表
                List<MeasureSendResult.FtestContentsBean.RecordsBean> recordResultLists = new ArrayList<>();
                // The list is attached before it is filled. Records added below still appear in
                // the result because the same list object is shared.
                ftestContentResult.setRecords(recordResultLists);
                //筛选结果
                //添加记录
                List<MeasureMentRecordsBean> recordis = selectFacByKeys(key, j, task);
                //遍历检测内容
                for (int k = 0; k < recordis.size(); k++) {
                    // Judgements are read from the database for each record by its foreign key.
                    // The in-memory records do not carry them.
                    List<MeasureMentJudgeBean> judgeBeans =
                            Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?",
                                    recordis.get(k).facForeignKey);
                    MeasureSendResult.FtestContentsBean.RecordsBean recordResult = new MeasureSendResult
                            .FtestContentsBean.RecordsBean(recordis.get(k), judgeBeans);
                    recordResultLists.add(recordResult);
                }
                ftestContentResults.add(ftestContentResult);
            }
            measureSendResult.setFtest_contents(ftestContentResults);
            measureSendResults.add(measureSendResult);
        }
        TaskDetail taskDetail1 = new TaskDetail();
        taskDetail1.setMeasureTaskInfo(taskDetail, measureSendResults);
        return taskDetail1;
    }


    /**
     * Linear scan of all records for those with facility id key and step j. getSendData calls it
     * once for each facility and content.
     */
    private List<MeasureMentRecordsBean> selectFacByKeys(String key, int j, List<MeasureMentRecordsBean> task) {
        List<MeasureMentRecordsBean> result = new ArrayList<>();
        for (int i = 0; i < task.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = task.get(i);
            if (TextUtils.equals(key, measureMentRecordsBean.facNo)) {
                if (measureMentRecordsBean.taskStep == j) {
                    result.add(measureMentRecordsBean);
                }
            }
        }
        return result;
    }

    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail) {
        final Map<String, String> map = new HashMap<>();
        map.put("name", taskDetail.task_name);
        // Numeric fields are sent as strings because the request body is a string map.
        map.put("type", String.valueOf(taskDetail.task_type));
        // The contract serial number is sent under the "contract_uuid" key.
        map.put("contract_uuid", taskDetail.contract_sn);
        map.put("property", String.valueOf(taskDetail.task_property));
        // A null address is sent as an empty string. The other fields are put into the map as they
        // are.
        if (taskDetail.address == null) {
            map.put("address", "");
        } else {
            map.put("address", taskDetail.address);
        }
        map.put("owner_confirm_photo", taskDetail.owner_confirm_photo);
        map.put("alarm_maker_photo", taskDetail.alarm_maker_photo);
        map.put("alarm_maker_uuid", taskDetail.alarm_maker_uuid);
        map.put("alarm_maker_name", taskDetail.alarm_maker_name);
        map.put("flag", "3");
        // Test results are serialised to a single JSON string field.
        String test_result = JsonUtils.getJson(taskDetail.test_result);
        map.put("test_result", test_result);
        // task_uuid is sent only when it is non-empty and does not contain "location". Otherwise
        // the request carries no task uuid.
        if (!TextUtils.isEmpty(taskDetail.task_uuid)) {
            if (!taskDetail.task_uuid.contains("location"))
                map.put("task_uuid", taskDetail.task_uuid);
        }
        return Api.getApiService().submitTaskResult(map);
    }

    /**
     * Removes a task from all three local tables by its uuid. Judgements are matched through their
     * own task_id column, not through the records.
     */
    public void deleteAllTaskInfo(String task_uuid) {
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", task_uuid);
        Dbmanager.delete(MeasureMentRecordsBean.class, "task_id = ?", task_uuid);
        Dbmanager.delete(MeasureMentJudgeBean.class, "task_id = ?", task_uuid);
    }
}
