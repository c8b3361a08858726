/*
 * Declares the roles for showing a measurement task and its facilities. Network work sits in the
 * model as Observables: the facility list, a copy of the task, an update and the final submit.
 * storeTaskRecord keeps a fetched TaskDetail and its MeasureTaskFacList locally. getTasBaseInfo
 * and getTaskLocationFacList read them back, and getSendData rebuilds a TaskDetail from them for
 * submitTask. The view binds results, toggles its edit state and supplies the task id.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

public interface ShowMeasurementTaskListContract {

    interface ShowMeasurementTaskListViewContract {

        void bindView(MeasureTaskFacList measureTaskFacList);

        void changeFacList(List<MeasureMentRecordsBean> measureMentRecordsBeans);

        void changeEditState(boolean isClose);

        String getMeasureTaskId();

    }

    interface ShowMeasurementTaskListPresenterContract {

        void deleteFacItem(String facid, String taskId);

    }

    interface ShowMeasurementTaskListModelContract {
        Observable<NetworkResponds<MeasureTaskFacList>> getMeasureTaksList(String taskId);
        Observable<NetworkResponds<TaskDetail>> getCopyTask(String taskId);
        /**
         * The response body is typed Object, so callers see only the wrapper unless they cast the
         * body.
         */
        Observable<NetworkResponds<Object>> updateTask(String taskid);
        void storeTaskRecord(TaskDetail taskDetail, MeasureTaskFacList taskFacList);
        void deleteFac(String task_id, String fac_id);
        Observable<NetworkResponds<SubmitTaskResponds>>  submitTask(TaskDetail taskDetail);
        MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean measureMentRecordsBean);

        /**
         * Takes only a task id, so it clears the task's locally stored data as a whole rather than
         * one facility at a time.
         */
        void deleteAllTaskInfo(String taskid);


        TaskBaseInfo getTasBaseInfo(String taskid);

        List<MeasureMentRecordsBean> getTaskLocationFacList(String taskid);

        TaskDetail getSendData(List<MeasureMentRecordsBean> showData, TaskBaseInfo taskBaseInfo);

    }
}
