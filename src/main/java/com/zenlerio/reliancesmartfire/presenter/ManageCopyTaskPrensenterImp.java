/*
 * Manages locally stored copy tasks: create lists them from the model, and the adapter's delete
 * and edit callbacks act on the row at the given position. Delete sends the online delete on the
 * IO thread, removes the local copy once a response arrives, then reloads the list on the main
 * thread. Edit opens MeasurementTaskFacListActivity for that task.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ManageCopyListAdaper;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.ManageCopytaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.ManageCopyTaskModleImp;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;
import com.zenlerio.reliancesmartfire.ui.ManageCopyTaskActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskFacListActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ManageCopyTaskPrensenterImp extends BasePresenter<ManageCopyTaskActivity, ManageCopyTaskModleImp> implements ManageCopytaskContract.ManageCopytaskPresenterContract, ManageCopyListAdaper.OnClickContentListener {
    public ManageCopyTaskPrensenterImp(ManageCopyTaskActivity view, ManageCopyTaskModleImp modleImp) {
        super(view, modleImp);
    }

    @Override
    public void create() {
        List<TaskBaseInfo> copyTask = mModle.getCopyTask();
        mView.changeListInfos(copyTask);

    }

    @Override
    public void destroy() {
    }

    @Override
    public void onclickDelete(View v, int position) {
        // The item is read from the activity's current list, so the position must match that list.
        final TaskBaseInfo taskBaseInfo = mView.list.get(position);//删除本地和网上任务
        mView.showProgress();
        // Local deletion runs inside map, so it happens only when a response is received; if the
        // request fails, the local task remains.
        mModle.deleteOnLineTask(taskBaseInfo.taskUuid).map(new Func1<NetworkResponds<Object>, Integer>() {
            @Override
            public Integer call(NetworkResponds<Object> s) {
                mModle.deleteLocationTask(taskBaseInfo.taskUuid);//已经获得结果，无论网上有没有都删去本地
                return s.status;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            // On success the progress is dismissed here, and the status value is ignored.
            @Override
            public void call(Integer integer) {
                mView.dismissProgress();
                // The list is reloaded from the model, not edited in place, so it matches what
                // remains in storage.
                mView.changeListInfos(mModle.getCopyTask());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the list is not reloaded and a generic error toast is shown.
                mView.dismissProgress();
                mView.showToast(mView.getString(R.string.error));
            }
        });

    }

    @Override
    public void onclickEdit(View v, int position) {
        TaskBaseInfo taskBaseInfo = mView.list.get(position);
        Intent intent = new Intent(mView.getApplicationContext(), MeasurementTaskFacListActivity.class);
        // The task type is passed under ADD_FAC_TYPE, and the "task_info" array holds the uuid at
        // index 0 and the name at index 1.
        intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, taskBaseInfo.taskType);
        intent.putExtra("task_info", new String[]{taskBaseInfo.taskUuid, taskBaseInfo.taskName});//继续编辑
        mView.startActivity(intent);
    }


}
