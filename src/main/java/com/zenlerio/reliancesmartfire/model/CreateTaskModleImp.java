/*
 * Model for the create-task screen. It supplies the task type, duration and property choices from
 * string-array resources, posts a new task as a form map and stores its base info locally. It can
 * also fetch an existing task's detail so that detail's facility records are saved as fresh local
 * records. storeTaskRecord splits that detail by task type: types 2 and 3 write one
 * InspectTaskRecord per facility with earlier results wiped, and type 5 writes measurement records
 * together with their judge items. The logged-in user is read once at construction, and its uuid
 * tags each inspection record.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.InspectFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.CreateTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CreateTaskModleImp extends BaseModel implements CreateTaskContract.CreateTaskModelContract {
    private final UserInfos userBaseInfo;

    public CreateTaskModleImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public List<String> getTaskType() {
        List<String> tempTypes = new ArrayList<>();
        String[] task_types = context.getResources().getStringArray(R.array.task_type);
        // Two entries are picked in a fixed order, index 3 then index 1, so the array needs at
        // least four items. A choice's position in the returned list is not its array index.
        tempTypes.add(task_types[3]);
        tempTypes.add(task_types[1]);
        return tempTypes;
    }

    @Override
    public List<String> getTaskDuration() {
        List<String> taskDurations = new ArrayList<>();
        String[] task_attrs = context.getResources().getStringArray(R.array.task_attr);
        // Only the first three durations are offered, and any later array entries are left out.
        taskDurations.add(task_attrs[0]);
        taskDurations.add(task_attrs[1]);
        taskDurations.add(task_attrs[2]);
        return taskDurations;
    }

    @Override
    public void storeTaskRecord(TaskDetail taskDetail) {
        if (taskDetail == null) {
            return;
        }
        // Types 2 and 3 carry per-facility inspection records. A null or empty facility list
        // returns at once without storing anything.
        if (taskDetail.task_type == 2 || taskDetail.task_type == 3) {
            List<InspectFacilityRecord> inspectTfacility = taskDetail.inspect_tfacility;
            if (inspectTfacility != null && inspectTfacility.size() != 0) {
                for (int i = 0; i < inspectTfacility.size(); i++) {
                    // clearPreInfo changes the detail's own record in place, so the copied task
                    // starts with no result, description, time, attachments or environment value.
                    InspectFacilityRecord facilityRecord = clearPreInfo(inspectTfacility.get(i));
                    // The facility uuid is copied into tfacility_uuid before the record is built
                    // from it.
                    facilityRecord.tfacility_uuid = facilityRecord.facility_uuid;
                    InspectTaskRecord record = new InspectTaskRecord(facilityRecord, userBaseInfo.uuid, taskDetail.task_uuid);
                    Dbmanager.store(new Dbmanager.StoreInfos<>(record));
                }
            } else {
                return;
            }
        }
        // Type 5 is a measurement task. test_tfacility, each content list and each test_record
        // list must be non-null, because they are iterated directly.
        if (taskDetail.task_type == 5) {
            List<TaskDetail.TestTfacilityBean> testTfacility = taskDetail.test_tfacility;
            for (int i = 0; i < testTfacility.size(); i++) {
                List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean> content_list =
                        testTfacility.get(i).getContent_list().getContent_list();
                String facility_name = testTfacility.get(i).getContent_list().getFacility_name();
                String facility_uuid = testTfacility.get(i).getContent_list().getFacility_uuid();
                // One random value is made per facility and passed to every measurement record of
                // that facility. Two content items of the same facility therefore get the same
                // value.
                String rondomFacilityNo = Utils.getRandomFileName();
                for (int j = 0; j < content_list.size(); j++) {
                    TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean contentListBean = content_list.get(j);
                    List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean> test_record = contentListBean.getTest_record();
                    for (int k = 0; k < test_record.size(); k++) {
                        TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean testRecordBean = test_record.get(k);
                        // j is the content item's index within its facility, so all records from
                        // the same content item share it.
                        MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean(testRecordBean, taskDetail.task_uuid, j, facility_name, facility_uuid, rondomFacilityNo);
                        measureMentRecordsBean.ftcUuid = contentListBean.getFtc_uuid();
                        // Each judge item below is built from this record's facNo and
                        // facForeignKey after the record has been saved.
                        measureMentRecordsBean.save();
                        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> items = testRecordBean.getItem();
                        // A null item list is allowed and simply yields no judge rows.
                        for (int l = 0; items != null && l < items.size(); l++) {
                            TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean innerItemBean = items.get(l);
                            MeasureMentJudgeBean measureMentJudgeBean = new MeasureMentJudgeBean(innerItemBean, taskDetail.task_uuid, facility_name,
                                    measureMentRecordsBean.facNo, measureMentRecordsBean.facForeignKey);
                            measureMentJudgeBean.save();
                        }
                    }
                }
            }

        }
    }

    /**
     * Resets the result-related fields on the same object and returns it, so the caller's list
     * element is changed too.
     */
    private InspectFacilityRecord clearPreInfo(InspectFacilityRecord inspectFacilityRecord) {
        inspectFacilityRecord.environment = 0;
        inspectFacilityRecord.descirption = null;
        inspectFacilityRecord.do_time= null;
        inspectFacilityRecord.record_attach= null;
        inspectFacilityRecord.record_desc = null;
        inspectFacilityRecord.result = 0;
        return inspectFacilityRecord;
    }

    @Override
    public List<String> getTaskporperty() {
        String[] taskProperty = context.getResources().getStringArray(R.array.task_property);
        List<String> taskPorperties = new ArrayList<>();
        // Copies every property in array order.
        for (int i = 0; i < taskProperty.length; i++) {
            taskPorperties.add(taskProperty[i]);
        }
        return taskPorperties;
    }

    @Override
    public void storeTaskInfo(TaskBaseInfo taskInfo) {
        Dbmanager.store(new Dbmanager.StoreInfos<>(taskInfo));
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> createTask(TaskBaseInfo taskBaseInfo) {
        // Builds the same form map as the supplementary-task model: a null address becomes "",
        // flag is fixed at "1", participants are sent as JSON, and isPlan 2 sets complementary to
        // "1".
        Map<String, String> taskInfo = new HashMap<>();
        taskInfo.put("name", taskBaseInfo.taskName);
        taskInfo.put("type", String.valueOf(taskBaseInfo.taskType));
        taskInfo.put("contract_uuid", taskBaseInfo.contract_uuid);
        taskInfo.put("property", String.valueOf(taskBaseInfo.taskProperty));

        if(taskBaseInfo.address==null){
            taskInfo.put("address","");
        }else{
            taskInfo.put("address", taskBaseInfo.address);
        }
        taskInfo.put("task_attr",String.valueOf(taskBaseInfo.taskAttr));
        taskInfo.put("flag", "1");
        taskInfo.put("user_list", JsonUtils.getJson(taskBaseInfo.participants));
        if (taskBaseInfo.isPlan == 2) {
            taskInfo.put("complementary","1");
        } else {
            taskInfo.put("complementary","0");
        }
        return Api.getApiService().submitTaskResult(taskInfo, null, null);
    }

    @Override
    public Observable<NetworkResponds<TaskDetail>> getCopyTask(String taskId) {
        // Fetches a task's detail by id through getTaskDetialOld. Its TaskDetail is the type that
        // storeTaskRecord takes.
        return Api.getApiService().getTaskDetialOld(taskId);
    }
}
