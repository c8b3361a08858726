/*
 * Backs the supplementary measurement task's facility list with local database reads and deletes,
 * media upload for one record, and request builders for the server. Local measurement records are
 * linked to their judge rows through facForeignKey, so each delete here removes the judge rows
 * before the records that point to them. getSendData groups the local records by facility number,
 * then by step index, to build the TaskDetail that submitTask serializes into its request map. The
 * network methods only build parameter maps and return the Observable from the API service; none
 * of them subscribes to it.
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
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskFacListContract;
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

import rx.Observable;

public class MeasurementSupplementTaskListModelImp extends BaseModel implements MeasurementSupplementTaskFacListContract.MeasurementTaskFacListModelContract {
    public MeasurementSupplementTaskListModelImp(Context context) {
        super(context);
    }
    /**
     * Read from App once, when the model is constructed; upLoadMultimediaFiles takes the uuid and
     * token for every upload from it.
     */
    private final UserInfos userBaseInfo = App.getUserBaseInfo();

    @Override
    public List<MeasureMentRecordsBean> getTaskFacList(String taskId) {
/**
 * 按设施编号去重，每个设施保留最后一条记录
 * 结果倒序返回
 */
        List<MeasureMentRecordsBean> list = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", taskId);
        List<MeasureMentRecordsBean> show_list = new ArrayList<>();
        // A LinkedHashMap keeps each facility number at the position where it first appears, while
        // a later put replaces the value; records with a null facNo collapse into one entry. For
        // example, records A1, B1, A2 give {A: A2, B: B1}, which becomes [B1, A2] after the
        // reverse.
        Map<String,MeasureMentRecordsBean> m = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = list.get(i);
            m.put(measureMentRecordsBean.facNo,measureMentRecordsBean);
        }
        for (String k:m.keySet()){
            show_list.add(m.get(k));
        }
        Collections.reverse(show_list);
        return show_list;
    }


    @Override
    public void deleteFac(String fac_no, String fac_foreign_key) {
        // The judge rows of every record with this facility number are deleted first; the delete
        // below matches on fac_no alone, so every record with that facility number goes, across
        // all tasks and steps.
        List<MeasureMentRecordsBean> records = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", fac_no);
        for (MeasureMentRecordsBean record : records) {
            Dbmanager.delete(MeasureMentJudgeBean.class, "fac_foreign_key = ?", record.facForeignKey);
        }
        Dbmanager.delete(MeasureMentRecordsBean.class, " fac_no=?", fac_no);
    }

    @Override
    public MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean re) {
        // The three media fields are comma-joined strings, split here and rejoined with commas
        // below.
        ArrayList<String> photos =   Utils.getPartInfo(re.photos,",");
        ArrayList<String> audios =   Utils.getPartInfo(re.audios,",");
        ArrayList<String> videos =  Utils.getPartInfo(re.videos,",");
        // Each media kind has its own try block. A failed upload is rethrown, so local paths are
        // never returned as if they were uploaded files.
        try {
            // The upload results are appended after the entries kept by getOnLineUrlsSendPart, so
            // already-listed entries come first in the rewritten field.
            List<String> photos_feedback =    NetUploadHelper.UploadFiles(Utils.getLocationUrls(photos),userBaseInfo.uuid,userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(photos);
            List<String> onLineUrlsSendPart=Utils.getOnLineUrlsSendPart(onLineUrls);
            onLineUrlsSendPart.addAll(photos_feedback);
            re.photos = Utils.getTogeterInfos(onLineUrlsSendPart,",");
        } catch (Exception e) {
            e.printStackTrace();
            // The record is changed in place as each kind succeeds: if audios fail, re.photos has
            // already been rewritten when the exception leaves this method.
            throw new RuntimeException(e);
        }
        try {
            List<String> audios_feedback =    NetUploadHelper.UploadFiles(Utils.getLocationUrls(audios),userBaseInfo.uuid,userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(audios);
            List<String> onLineUrlsSendPart=Utils.getOnLineUrlsSendPart(onLineUrls);
            onLineUrlsSendPart.addAll(audios_feedback);
            re.audios = Utils.getTogeterInfos(onLineUrlsSendPart,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
            List<String> videos_feedback =    NetUploadHelper.UploadFiles(Utils.getLocationUrls(videos),userBaseInfo.uuid,userBaseInfo.token);
            List<String> onLineUrls = Utils.getOnLineUrls(videos);
            List<String> onLineUrlsSendPart=Utils.getOnLineUrlsSendPart(onLineUrls);
            onLineUrlsSendPart.addAll(videos_feedback);
            re.videos = Utils.getTogeterInfos(onLineUrlsSendPart,",");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return re;
    }

    @Override
    public TaskBaseInfo getTasBaseInfo(String task_uuid) {
        List<TaskBaseInfo> list = Dbmanager.query(TaskBaseInfo.class,"task_uuid = ?",task_uuid);
        // Only the first matching row is returned; with no row for this task_uuid, get(0) throws
        // IndexOutOfBoundsException.
        return  list.get(0);
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> submitTask(TaskDetail task_detail) {
        Map<String, String> map = new HashMap<>();
        map.put("name", task_detail.task_name);
        map.put("type", String.valueOf(task_detail.task_type));
        map.put("contract_uuid", task_detail.contract_uuid);
        map.put("task_attr", String.valueOf(task_detail.task_attr));
        map.put("property", String.valueOf(task_detail.task_property));
        // Null optional fields are sent as empty strings, so none of these keys carries a null
        // value; name, contract_uuid and the type-like fields are passed without this guard.
        if(task_detail.address==null){
            map.put("address", "");
        }else {
            map.put("address", task_detail.address);
        }
        if(task_detail.owner_confirm_photo==null){
            map.put("owner_confirm_photo", "");
        }else {
            map.put("owner_confirm_photo", task_detail.owner_confirm_photo);
        }
        if(task_detail.alarm_maker_photo==null){
            map.put("alarm_maker_photo", "");
        }else {
            map.put("alarm_maker_photo", task_detail.alarm_maker_photo);
        }
        if(task_detail.alarm_maker_uuid==null){
            map.put("alarm_maker_uuid", "");
        }else {
            map.put("alarm_maker_uuid", task_detail.alarm_maker_uuid);
        }
        if(task_detail.alarm_maker_name==null){
            map.put("alarm_maker_name", "");
        }else {
            map.put("alarm_maker_name", task_detail.alarm_maker_name);
        }
        if(task_detail.submitter_photo==null){
            map.put("submitter_photo", "");
        }else {
            map.put("submitter_photo", task_detail.submitter_photo);
        }
        // flag and complementary are fixed values sent with every call from this method.
        map.put("flag", 3+"");
        // test_result is sent as a JSON string rather than as separate form fields.
        map.put("test_result", JsonUtils.getJson(task_detail.test_result));
        // 如果有任务id的情况下
        if(!TextUtils.isEmpty(task_detail.task_uuid)&&!task_detail.task_uuid.contains("location")){
            map.put("task_uuid", task_detail.task_uuid);
        }
        map.put("complementary", 1+"");
        // The request is only built here; the caller decides when to subscribe.
        Observable<NetworkResponds<SubmitTaskResponds>> submitTask = Api.getApiService().submitTaskResult(map);
        return submitTask;


    }

    @Override
    public void deleteAllTaskInfo(String task_uuid) {
        // Deleting by task id in all three tables clears the task's rows however they are linked,
        // so the order of these deletes does not matter.
        Dbmanager.delete(TaskBaseInfo.class,"task_uuid = ?",task_uuid);
        Dbmanager.delete(MeasureMentRecordsBean.class,"task_id = ?",task_uuid);
        Dbmanager.delete(MeasureMentJudgeBean.class,"task_id = ?",task_uuid);

    }
    @Override
    public TaskDetail getSendData(List<MeasureMentRecordsBean> list, TaskBaseInfo data2) {
        // A HashMap is used here, so the order of facilities in the output is not defined; for
        // each facility number, the last record in the list supplies facilityUuid.
        HashMap<String, MeasureMentRecordsBean> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = list.get(i);
            map.put(measureMentRecordsBean.facNo, measureMentRecordsBean);
        }
        Iterator<String> iterator = map.keySet().iterator();
        List<MeasureSendResult> measureSendResult = new ArrayList<>();
        while (iterator.hasNext()) {
            String next = iterator.next();
            MeasureMentRecordsBean measureMentRecordsBean = map.get(next);
            String facilityUuid = measureMentRecordsBean.facilityUuid;
            TemplateData.ContentBean facTemplate = (TemplateManager.getTemplateInstance().getFacTemplate(facilityUuid));
            // The number of test contents in the facility's template sets how many step groups are
            // built; a record whose taskStep is not below this count is not sent.
            List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = facTemplate.getFtest_contents();
            int size = ftest_contents.size();
            MeasureSendResult result = new MeasureSendResult();
            ArrayList<MeasureSendResult.FtestContentsBean> ftestContentsBeans = new ArrayList<>();
            result.setFacility_uuid(facilityUuid);
            result.setFtest_uuid(facTemplate.getFtest_uuid());
            // Step index i is matched against each record's taskStep. For example, with two
            // template contents and records for facility F at steps 0, 0 and 1, content 0 gets two
            // records and content 1 gets one.
            for (int i = 0; i < size; i++) {
                MeasureSendResult.FtestContentsBean ftestContentsBean = new MeasureSendResult.FtestContentsBean();
                ftestContentsBean.setFtc_uuid("00000000-0000-0000-0000-000000000000");
                List<MeasureSendResult.FtestContentsBean.RecordsBean> ftestContentsRecordsBeans = new ArrayList<>();
                ftestContentsBean.setRecords(ftestContentsRecordsBeans);
                // Each call scans the whole input list again, so records from other facilities
                // passed in the same list are filtered out here.
                List<MeasureMentRecordsBean> select_fac_list = selectFacByKeys(next, i, list);
                for (int k = 0; k < select_fac_list.size(); k++) {
                    MeasureMentRecordsBean measureMentRecordsBean1 = select_fac_list.get(k);
                    // Judge rows are read from the database for each record rather than taken from
                    // the input.
                    List<MeasureMentJudgeBean> select_judge_list = Dbmanager.query(MeasureMentJudgeBean.class, " fac_foreign_key = ?", measureMentRecordsBean1.facForeignKey);
                    ftestContentsRecordsBeans.add(new MeasureSendResult.FtestContentsBean.RecordsBean(measureMentRecordsBean1, select_judge_list));
                }
                ftestContentsBeans.add(ftestContentsBean);
            }
            result.setFtest_contents(ftestContentsBeans);
            measureSendResult.add(result);
        }
        TaskDetail taskDetail = new TaskDetail();
        // data2 supplies the task-level fields and the grouped results supply the per-facility
        // data.
        taskDetail.setMeasureTaskInfo(data2, measureSendResult);
        return taskDetail;

    }

    @Override
    public Observable<NetworkResponds<MeasureTaskFacList>> storePreTaskInfo(String uuid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_uuid", uuid);
        Observable<NetworkResponds<MeasureTaskFacList>> network = Api.getApiService().getMeasureTaskFacList(map);
        return network;
    }

    @Override
    public Observable<NetworkResponds> deleteFacility(String contract_uuid, String fsystem_uuid, String typeuuid, String uuid, String task_uuid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contract_uuid", contract_uuid);
        map.put("fsystem_uuid",fsystem_uuid);
        map.put("fs_type_uuid", typeuuid);
        map.put("facility_uuid", uuid);
        // The value passed as task_uuid is sent under the key cplan_uuid.
        map.put("cplan_uuid", task_uuid);
        Observable<NetworkResponds> network = Api.getApiService().deletePlanFacilityOld(map);
        return network;
    }

    /**
     * Returns the records, in list order, whose facility number equals fac_no and whose taskStep
     * equals task_step; TextUtils.equals treats two nulls as equal.
     */
    private List<MeasureMentRecordsBean> selectFacByKeys(String fac_no, int task_step, List<MeasureMentRecordsBean> list) {
        List<MeasureMentRecordsBean> select_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = list.get(i);
            if (TextUtils.equals(fac_no, measureMentRecordsBean.facNo) && measureMentRecordsBean.taskStep == task_step) {
                select_list.add(measureMentRecordsBean);
            }
        }
        return select_list;
    }
}
