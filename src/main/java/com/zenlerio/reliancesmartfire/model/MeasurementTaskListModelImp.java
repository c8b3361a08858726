/*
 * Reads and writes a measurement task's facility records in the local database and builds the
 * network requests that fetch, delete and submit them. Each record (MeasureMentRecordsBean) is
 * tied to its judge rows (MeasureMentJudgeBean) through facForeignKey, and both also carry a task
 * id, so the delete methods clear judge rows as well as records. upLoadMultimediaFiles swaps local
 * media paths on a record for uploaded ones, getSendData groups records by facility and by
 * template test content into a TaskDetail, and submitTask turns such a TaskDetail into the form
 * map it posts. Database methods run at once on the calling thread, while network methods only
 * return an Rx Observable from the API service for the caller to subscribe to.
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
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskFacListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class MeasurementTaskListModelImp extends BaseModel implements MeasurementTaskFacListContract.MeasurementTaskFacListModelContract {
    /**
     * Read once in the constructor; the media uploads authenticate with its uuid and token, so
     * this instance keeps using the user that was logged in when it was built.
     */
    private final UserInfos userBaseInfo;


    public MeasurementTaskListModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public List<MeasureMentRecordsBean> getTaskFacList(String taskId) {
        List<MeasureMentRecordsBean> facList = Dbmanager.query(MeasureMentRecordsBean.class
                , "task_id = ?", taskId);

        List<MeasureMentRecordsBean> data = new ArrayList<>();
        LinkedHashMap<String, MeasureMentRecordsBean> facMap = new LinkedHashMap<>();
        for (int i = 0; i < facList.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = facList.get(i);
            if (facMap.containsKey(measureMentRecordsBean.facNo)) {
                MeasureMentRecordsBean mlast = facMap.get(measureMentRecordsBean.facNo);
                if (mlast.isTest == null) {
                    measureMentRecordsBean.isTest = mlast.isTest;
                }
                if (mlast.ftcUuid == null) {
                    measureMentRecordsBean.ftcrUuid = mlast.ftcrUuid;
                }
            }
            facMap.put(measureMentRecordsBean.facNo, measureMentRecordsBean);
        }

        // The surviving records are copied out in the map's key order, which is the order each
        // facNo was first seen.
        Set<String> keySet = facMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String facNo = iterator.next();
            MeasureMentRecordsBean measureMentRecordsBean = facMap.get(facNo);
            data.add(measureMentRecordsBean);
        }



        LogUtils.test("getTaskFaceList ", "taskId = " + taskId + " facList.size = " + facList.size() + " qu");

        // Reversing puts the facility whose number was first seen last at the head of the list.
        Collections.reverse(data);
        return data;
    }

    @Override
    public void deleteFac(String facNo, String facOrien) {


       // The judge rows of every record with this facility number are deleted first.
       List<MeasureMentRecordsBean> records = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", facNo);
       for (MeasureMentRecordsBean record : records) {
           Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", record.facForeignKey);
       }
       // The record rows go only after the loop, because their facForeignKey values are what
       // locate the judge rows.
       Dbmanager.delete(MeasureMentRecordsBean.class, " fac_no=?", facNo);
    }


    @Override
    public MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean measureMentRecordsBean) {

        ArrayList<String> pic = Utils.getPartInfo(measureMentRecordsBean.photos, ",");
        ArrayList<String> audio = Utils.getPartInfo(measureMentRecordsBean.audios, ",");
        ArrayList<String> videos = Utils.getPartInfo(measureMentRecordsBean.videos, ",");
        // Each media type has its own try. A failed upload is rethrown, so local paths are never
        // returned as if they were uploaded files.
        try {
            List<String> strings = NetUploadHelper.UploadFiles(Utils.getLocationUrls(pic), userBaseInfo.uuid, userBaseInfo.token);
            List<String> strings1 = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(pic));
            strings1.addAll(strings);
            String togeterInfos = Utils.getTogeterInfos(strings1, ",");
            measureMentRecordsBean.photos = togeterInfos;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        try {
            List<String> strings = NetUploadHelper.UploadFiles(Utils.getLocationUrls(audio), userBaseInfo.uuid, userBaseInfo.token);
            List<String> strings1 = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(audio));
            strings1.addAll(strings);
            measureMentRecordsBean.audios = Utils.getTogeterInfos(strings1, ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        try {
            List<String> strings = NetUploadHelper.UploadFiles(Utils.getLocationUrls(videos), userBaseInfo.uuid, userBaseInfo.token);
            List<String> strings1 = Utils.getOnLineUrlsSendPart(Utils.getOnLineUrls(videos));
            strings1.addAll(strings);
            measureMentRecordsBean.videos = Utils.getTogeterInfos(strings1, ",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return measureMentRecordsBean;

    }


    @Override
    public TaskBaseInfo getTasBaseInfo(String taskUuid) {
        List<TaskBaseInfo> query = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
        if (query.isEmpty()) {
            return null;
        }
        return query.get(0);

    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail taskDetail) {
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("name", taskDetail.task_name);
        bodyMap.put("type", String.valueOf(taskDetail.task_type));
        bodyMap.put("contract_uuid", taskDetail.contract_uuid);
        bodyMap.put("task_attr", String.valueOf(taskDetail.task_attr));
        bodyMap.put("property", String.valueOf(taskDetail.task_property));
        if (taskDetail.address == null) {
            bodyMap.put("address", "");
        } else {
            bodyMap.put("address", taskDetail.address);
        }
        bodyMap.put("owner_confirm_photo", taskDetail.owner_confirm_photo);
        if (!TextUtils.isEmpty(taskDetail.alarm_maker_photo)) {
            bodyMap.put("alarm_maker_photo", taskDetail.alarm_maker_photo);
        }
        bodyMap.put("alarm_maker_uuid", taskDetail.alarm_maker_uuid);
        bodyMap.put("alarm_maker_name", taskDetail.alarm_maker_name);
        bodyMap.put("submitter_photo", taskDetail.submitter_photo);
        // flag and complementary are sent as fixed values on every submission.
        bodyMap.put("flag", "3");
        bodyMap.put("test_result", JsonUtils.getJson(taskDetail.test_result));

        // task_uuid is sent only when it is non-empty and does not contain "location"; otherwise
        // the key is left out of the request.
        if (!TextUtils.isEmpty(taskDetail.task_uuid) && !taskDetail.task_uuid.contains("location")) {
            bodyMap.put("task_uuid", taskDetail.task_uuid);
        }

        bodyMap.put("complementary", "0");
        return Api.getApiService().submitTaskResult(bodyMap);

    }

    @Override
    public void deleteAllTaskInfo(String taskUuid) {
        // All three tables are cleared by the same task uuid, so the task's records and judge rows
        // go along with its base info.
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskUuid);
        //删除本地存的该任务的其他信息
        Dbmanager.delete(MeasureMentRecordsBean.class, "task_id = ?", taskUuid);
        Dbmanager.delete(MeasureMentJudgeBean.class, "task_id = ?", taskUuid);
    }

    @Override
    public void updateTaskInfo(TaskBaseInfo taskBaseInfo) {
        // Deleting first means that storing the new row does not leave an older row with the same
        // task uuid beside it.
        Dbmanager.delete(TaskBaseInfo.class, "task_uuid = ?", taskBaseInfo.taskUuid);
        Dbmanager.store(new Dbmanager.StoreInfos<>(taskBaseInfo));
    }


    @Override
    public TaskDetail getSendData(List<MeasureMentRecordsBean> list, TaskBaseInfo taskBaseInfo) {

        // When several records share a facNo, the last one in the list decides which facilityUuid,
        // and so which template, is used. HashMap gives the facilities no fixed order in the
        // result.
        HashMap<String, MeasureMentRecordsBean> measureMentRecordsBeanHashMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = list.get(i);
            measureMentRecordsBeanHashMap.put(measureMentRecordsBean.facNo, measureMentRecordsBean);
        }

        Iterator<String> iterator = measureMentRecordsBeanHashMap.keySet().iterator();
        ArrayList<MeasureSendResult> submitResLists = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            MeasureMentRecordsBean measureMentRecordsBean = measureMentRecordsBeanHashMap.get(next);
            String facilityUuid = measureMentRecordsBean.facilityUuid;
            TemplateData.ContentBean facTemplate = TemplateManager.getTemplateInstance().getFacTemplate(facilityUuid);
            List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = facTemplate.getFtest_contents();
            int size = ftest_contents.size();

            MeasureSendResult submitResList = new MeasureSendResult();
            List<MeasureSendResult.FtestContentsBean> ftest_contentsBeans = new ArrayList<>();
            submitResList.setFacility_uuid(facilityUuid);
            submitResList.setFtest_uuid(facTemplate.getFtest_uuid());

            for (int i = 0; i < size; i++) {
                MeasureSendResult.FtestContentsBean ftestContentsBean = new MeasureSendResult.FtestContentsBean();
                String ftc_uuid = facTemplate.getFtest_contents().get(i).getFtc_uuid();  //data.content[i].FTest_contents.ftc_uuid

                ftestContentsBean.setFtc_uuid(ftc_uuid);
                List<MeasureSendResult.FtestContentsBean.RecordsBean> records = new ArrayList<>();
                ftestContentsBean.setRecords(records);
                // The template index i is matched against each record's taskStep, so the step
                // number stands for a position in ftest_contents.
                List<MeasureMentRecordsBean> measureMentRecordsBeen = selectFacByKeys(next, i, list);

                for (int j = 0; j < measureMentRecordsBeen.size(); j++) {
                    MeasureMentRecordsBean measureMentRecordsBean1 = measureMentRecordsBeen.get(j);
                    List<MeasureMentJudgeBean> measureMentJudgeBeen = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", measureMentRecordsBean1.facForeignKey);
                    records.add(new MeasureSendResult.FtestContentsBean.RecordsBean(measureMentRecordsBean1, measureMentJudgeBeen));

                }
                ftest_contentsBeans.add(ftestContentsBean);
            }

            submitResList.setFtest_contents(ftest_contentsBeans);
            submitResLists.add(submitResList);

        }
        TaskDetail taskDetail = new TaskDetail();
        taskDetail.setMeasureTaskInfo(taskBaseInfo, submitResLists);
        return taskDetail;
    }

    @Override
    public Observable<NetworkResponds<MeasureTaskFacList>> storePreTaskInfo(String task_uuid) {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("task_uuid", task_uuid);
        return Api.getApiService().getMeasureTaskFacList(parm);

    }

    @Override
    public Observable<NetworkResponds> deleteFacility(String s, String s1, String s2, String s3, String ftest_uuid) {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("contract_uuid", s);
        parm.put("fsystem_uuid", s1);
        parm.put("fs_type_uuid", s2);
        parm.put("facility_uuid", s3);
        parm.put("cplan_uuid", ftest_uuid);

        return Api.getApiService().deletePlanFacilityOld(parm);
    }


    /**
     * Linear scan of the whole list, run once for each facility and content index in getSendData.
     * A record needs both the same facNo and a taskStep equal to i to be included.
     */
    private List<MeasureMentRecordsBean> selectFacByKeys(String facNo, int i, List<MeasureMentRecordsBean> list) {
        List<MeasureMentRecordsBean> measureMentRecordsBeen = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            MeasureMentRecordsBean measureMentRecordsBean = list.get(j);
            if (TextUtils.equals(facNo, measureMentRecordsBean.facNo) && measureMentRecordsBean.taskStep == i) {
                measureMentRecordsBeen.add(measureMentRecordsBean);
            }
        }
        return measureMentRecordsBeen;
    }
}
