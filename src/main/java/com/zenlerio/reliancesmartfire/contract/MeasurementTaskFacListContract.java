/*
 * Declares the view, presenter and model roles for the facility list of a measurement task, keyed
 * by task id. The view binds records, several kinds of photos, a plan flag and a TemplateData, and
 * supplies typed-in task info as a string array. The presenter takes deletions, a result callback
 * and a task-info update. The model pairs network calls, returned as Observables of
 * NetworkResponds, with direct local reads and writes of records and TaskBaseInfo; getSendData
 * builds the TaskDetail that submitTask sends.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

public interface MeasurementTaskFacListContract {

    interface MeasurementTaskFacListViewContract {
        void bindFacList(List<MeasureMentRecordsBean> measureMentRecordsBeans);
        /**
         * Carries the list position back with the result, so the view knows which row to update.
         */
        void deleteFac(boolean isSuccess, int position);

        void binWorkerPhoto(List<PhotoItem> photoItems);
        void bindOwnerConfirmPhotos(List<PhotoItem> confirmPhotos);
        void binWaringMaker(String deviceName, String deviceId);
        void binWaringPhotos(List<PhotoItem> photoItems);
        String[] getInputTaskInfo();

        void bindIsplan(boolean b);
        void binTemplateData(TemplateData templateData);
    }

    interface  MeasurementTaskFacListPresenterContract {

        void deleteFacItem(String facid, String taskId);

        void deleteFacility(int position, String taskId, String fsysname, String sname, String ssysid,String tcontentid);
        void onActivityResult();

        /**
         * Takes no argument while the model's updateTaskInfo needs a TaskBaseInfo, so the
         * presenter must supply that object itself, getTaskInfo being the accessor it declares for
         * one.
         */
        void updateTaskInfo();
        TaskBaseInfo getTaskInfo();
    }

    interface MeasurementTaskFacListModelContract {

        void deleteFac(String task_id, String fac_id);

        Observable<NetworkResponds<MeasureTaskFacList>> storePreTaskInfo(String taskid);

        /**
         * Parameters are plain strings even where names are plural, so any joining of several
         * values into one string is up to the implementation.
         */
        Observable<NetworkResponds> deleteFacility(String ttaskid, String contentids, String capacitys, String ftypes, String types);

        Observable<NetworkResponds<SubmitTaskResponds>>  submitTask(TaskDetail taskDetail);

        /**
         * Returns the record bean directly, not an Observable, so its result is in hand when the
         * call returns.
         */
        MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean measureMentRecordsBean);

        TaskDetail getSendData(List<MeasureMentRecordsBean> showData, TaskBaseInfo taskBaseInfo);

        void deleteAllTaskInfo(String taskid);

        TaskBaseInfo getTasBaseInfo(String taskid);

        List<MeasureMentRecordsBean> getTaskFacList(String taskid);

        void updateTaskInfo(TaskBaseInfo taskBaseInfo);
    }
}
