/*
 * Presenter that loads the project list into the view when created and, when the execute button is
 * clicked, submits the form's task through the model. makeTask checks the input with the view,
 * shows progress and sends the task. On status 1 it copies the server's uuid and serial into that
 * same TaskBaseInfo, then stores it locally and opens the execution screen. Both the result
 * callback and the error callback store the task and navigate, so a local task is kept and opened
 * whether or not the request succeeds. Requests run on the io scheduler, and results arrive on the
 * Android main thread, where the view is touched.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.util.Log;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.ProjectList;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.contract.CreateSupplementTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateSupplementTaskModleImp;
import com.zenlerio.reliancesmartfire.ui.CreateSupplementTaskActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateSupplementTaskPresenterImp extends BasePresenter<CreateSupplementTaskActivity, CreateSupplementTaskModleImp>
        implements CreateSupplementTaskContract.CreateTaskPresenterContract, View.OnClickListener {

    public CreateSupplementTaskPresenterImp(CreateSupplementTaskActivity view, CreateSupplementTaskModleImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        // The request is subscribed on the io scheduler and observed on the main thread, so
        // bindProjiect runs where the view can be updated.
        Api.getApiService().getProjectsOld()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ProjectList>>() {
                    @Override
                    public void call(NetworkResponds<ProjectList> responds) {
                        // Only status 1 binds the contract list; any other status just logs the
                        // server message, leaving the selector unbound.
                        if (responds.status == 1) {
                            mView.bindProjiect(responds.data.contract_list);
                        } else {
                            Log.i("000", responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the execute button is handled here; clicks on any other view do nothing.
        if (id == R.id.newtask_execute) {
            makeTask();
        }

    }


    @Override
    public void destroy() {

    }

    private void makeTask() {
        final TaskBaseInfo inputInfos = mView.getInputInfos();
        // Incomplete input returns before showProgress, so there is no progress indicator left to
        // dismiss.
        if (!mView.checkInfocomplete(inputInfos)) {
            return;
        }
        mView.showProgress();

        mModle.createTask(inputInfos)
                .map(new Func1<NetworkResponds<SubmitTaskResponds>, Integer>() {
                    @Override
                    public Integer call(NetworkResponds<SubmitTaskResponds> responds) {
                        // For any other status the task keeps whatever uuid and serial it already
                        // had, yet it is still stored below.
                        if (responds.status == 1) {
                            inputInfos.taskUuid = responds.data.task_uuid;
                            inputInfos.taskSn = responds.data.task_sn;
                        }
                        // This step runs on the io thread because it sits upstream of observeOn,
                        // so the local write stays off the main thread.
                        mModle.storeTaskInfo(inputInfos);
                        return responds.status;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mView.dismissProgress();
                        // The emitted status is not checked, so the execution screen opens for
                        // every response, not only status 1.
                        mView.toExecuteTask(inputInfos.taskUuid, inputInfos.taskName, inputInfos.taskType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request still stores the task locally and opens it, using
                        // whatever uuid it held before the call.
                        mModle.storeTaskInfo(inputInfos);
                        mView.dismissProgress();
                        mView.toExecuteTask(inputInfos.taskUuid, inputInfos.taskName, inputInfos.taskType);
                    }
                });

    }

}
