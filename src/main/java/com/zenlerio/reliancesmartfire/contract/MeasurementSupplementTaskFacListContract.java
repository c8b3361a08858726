/*
 * Declares the view, presenter and model roles of a screen that lists the measurement records
 * (MeasureMentRecordsBean) of one supplement task, keyed by task id. The view receives records,
 * worker, owner-confirmation and warning photos, and supplies typed-in task info as a string
 * array. The presenter takes deletions by position or by facility and task id. The model mixes
 * network calls, returned as Observables of NetworkResponds, with direct local reads and writes.
 * Its getSendData builds the TaskDetail that submitTask takes.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

import rx.Observable;

public interface MeasurementSupplementTaskFacListContract {

    interface MeasurementTaskFacListViewContract {
        void bindFacList(List<MeasureMentRecordsBean> measureMentRecordsBeans);
        /**
         * Receives the outcome together with the list position, so one callback identifies both
         * the row and whether its deletion succeeded.
         */
        void deleteFac(boolean isSuccess, int position);

        void binWorkerPhoto(List<PhotoItem> photoItems);
        void bindOwnerConfirmPhotos(List<PhotoItem> confirmPhotos);
        void binWaringMaker(String deviceName, String deviceId);
        void binWaringPhotos(List<PhotoItem> photoItems);
        String[] getInputTaskInfo();
    }

    interface MeasurementTaskFacListPresenterContract {

        void deleteFacItem(String facid, String taskId);

        void deleteFacility(int position, String taskId, String fsysname, String sname, String ssysid,String tcontentid);
        void onActivityResult();

        TaskBaseInfo getTaskInfo();
    }

    interface MeasurementTaskFacListModelContract {

        void deleteFac(String task_id, String fac_id);

        Observable<NetworkResponds<MeasureTaskFacList>> storePreTaskInfo(String taskid);

        /**
         * All parameters are plain strings despite plural names, so any packing of several values
         * into one string is left to the implementation.
         */
        Observable<NetworkResponds> deleteFacility(String ttaskid, String contentids, String capacitys, String ftypes, String types);
        Observable<NetworkResponds<SubmitTaskResponds>>  submitTask(TaskDetail taskDetail);

        /**
         * Gives back the record bean directly rather than through an Observable, unlike the
         * network calls beside it.
         */
        MeasureMentRecordsBean upLoadMultimediaFiles(MeasureMentRecordsBean measureMentRecordsBean);

        TaskDetail getSendData(List<MeasureMentRecordsBean> showData, TaskBaseInfo taskBaseInfo);

        void deleteAllTaskInfo(String taskid);

        TaskBaseInfo getTasBaseInfo(String taskid);

        List<MeasureMentRecordsBean> getTaskFacList(String taskid);
    }
}
