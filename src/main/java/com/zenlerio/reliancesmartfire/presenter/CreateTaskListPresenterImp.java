/*
 * Presenter for the task list screen: it shows locally stored tasks together with pending tasks
 * fetched from the server, and handles edit, delete and returning from another activity. create
 * reads from preferences a string of task ids, each followed by a comma. It drops ids that are
 * already stored locally, fetches the rest, saves them with createType 4 and puts them ahead of
 * the local tasks. The view gets the combined list from both the success callback and the error
 * callback. Editing registers a geofence for planned tasks before opening them. Deleting goes
 * through the confirmation dialog, which calls delet with the row position.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.CreateTaskListAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.utils.LocationFenceManager;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.DelectDialog;
import com.zenlerio.reliancesmartfire.contract.CreateTaskListContract;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateTaskListModleImp;
import com.zenlerio.reliancesmartfire.ui.CreateTaskListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreateTaskListPresenterImp extends BasePresenter<CreateTaskListActivity, CreateTaskListModleImp>
        implements CreateTaskListContract.CreateTaskListPrensenterContract, CreateTaskListActivity.ReceiveActivityBackListener,
        CreateTaskListAdapter.OnClickContentListener, DelectDialog.DeletJudge {

    public CreateTaskListPresenterImp(CreateTaskListActivity view, CreateTaskListModleImp modle) {
        super(view, modle);
    }


    @Override
    public void create() {
        mView.showProgress();
        // Shared by the flatMap, the map and both subscribers: it is filled on the io thread and
        // handed to the view on the main thread.
        final List<TaskBaseInfo> tasks = new ArrayList<>();

        // Stored ids of tasks still to be fetched from the server; already known local tasks are skipped
        Observable.just((String) (SpUtls.get(mView.getApplicationContext(), "taskid", "other", "")))
                .flatMap(new Func1<String, Observable<NetworkResponds<List<TaskBaseInfo>>>>() {
                    @Override
                    public Observable<NetworkResponds<List<TaskBaseInfo>>> call(String s) {
                        // Local tasks are added first, so they are still shown when no fetch
                        // happens or the fetch fails.
                        List<TaskBaseInfo> taskList = mModle.getTaskList();
                        if (taskList != null) {
                            tasks.addAll(taskList);
                        }

                        // Returning an error here is what ends the chain in the error subscriber,
                        // which still shows the local list.
                        if (TextUtils.isEmpty(s)) {
                            return Observable.error(new IllegalStateException("no pending task ids"));
                        }

                        // Each local uuid is removed from the pending string so that only ids not
                        // yet stored are requested.
                        for (TaskBaseInfo info : taskList) {
                            if (s.contains(info.taskUuid)) {
                                // Example: with s = "a,b,c," and local tasks a and c, s becomes
                                // "b," and only b is requested.
                                s = s.replace((info.taskUuid + ","), "");
                            }
                        }

                        // If every pending id is already local, s ends up empty and the chain
                        // takes the error path, which shows just the local list.
                        if (!s.isEmpty()) {
                            return Api.getApiService().getTasksByUuid(s);
                        }
                        return Observable.error(new IllegalStateException("no pending task ids"));
                    }
                })
                .map(new Func1<NetworkResponds<List<TaskBaseInfo>>, NetworkResponds<List<TaskBaseInfo>>>() {
                    @Override
                    public NetworkResponds<List<TaskBaseInfo>> call(NetworkResponds<List<TaskBaseInfo>> listNetworkResponds) {
                        if (listNetworkResponds.status == 1) {
                            // The pending ids are cleared only on status 1, so they are still in
                            // preferences for the next load if the fetch did not succeed.
                            SpUtls.remove(mView.getApplicationContext(), "taskid", "other");
                            List<TaskBaseInfo> data = listNetworkResponds.data;
                            for (TaskBaseInfo info : data) {
                                // Fetched tasks are marked with createType 4 and saved locally
                                // before they are shown.
                                info.createType = 4;
                                info.save();
                            }
                            // Inserting at index 0 places the fetched server tasks above the local
                            // ones.
                            tasks.addAll(0, data);
                        }
                        return listNetworkResponds;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<List<TaskBaseInfo>>>() {
                    @Override
                    public void call(NetworkResponds<List<TaskBaseInfo>> listNetworkResponds) {
                        mView.dismissProgress();
                        // The view receives the same shared list that the error path also shows.
                        mView.changTaskList(tasks);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        // On error the list holds the local tasks, plus any fetched tasks if the
                        // failure came after the map step added them.
                        mView.changTaskList(tasks);
                    }
                });
    }


    @Override
    public void destroy() {
    }


    @Override
    public void onReceiveActivityBack(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; the whole local list is reloaded on every
        // return.
        List<TaskBaseInfo> taskList = mModle.getTaskList();
        mView.changTaskList(taskList);
    }

    @Override
    public void onClickDelete(View view, int postion) {
        // Deletion is not done here: the dialog asks for confirmation and passes the position back
        // to delet.
        if (mView.mDeletDialog != null) {
            mView.mDeletDialog.showDialog(mView.getFragmentManager(), "delete", postion);
        }

    }

    @Override
    public void onClickEdit(View view, int postion) {
        TaskBaseInfo info = mView.list.get(postion);
        // A geofence is registered only for planned tasks (isPlan 1) that have a contract uuid and
        // a stored fence for that contract; the first stored match is used.
        if (info.isPlan == 1 && !TextUtils.isEmpty(info.contract_uuid)) {
            List<LocationFence> list = LocationFence.find(LocationFence.class, "contract_uuid = ?", info.contract_uuid);
            if (list != null && !list.isEmpty()) {
                new LocationFenceManager().addCircleGeoFence(list.get(0), mView);
            }
        }
        // The task opens whether or not a fence was added.
        mView.toExecuteTask(info.taskUuid, info.taskName, info.taskType, info.isPlan);
    }

    @Override
    public void delet(final int postion) {
        TaskBaseInfo info = mView.list.get(postion);
        final String taskId = mView.list.get(postion).taskUuid;

        mView.showProgress();
        // Ids containing "location" are removed locally with no server call, and the list
        // refreshes at once.
        if (taskId.contains("location")) {
            mModle.deleteLocationTask(taskId);
            mView.changTaskList(mModle.getTaskList());
            mView.dismissProgress();
        } else {
            // All other tasks must be deleted on the server first; progress stays up until the
            // callback runs.
            mModle.deleteOnLineTask(taskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<Object>>() {
                        @Override
                        public void call(NetworkResponds<Object> responds) {
                            mView.dismissProgress();
                            // The local copy is removed only after the server confirms with status
                            // 1; otherwise its message is shown and the list stays as it was.
                            if (responds.status == 1) {
                                mView.showToast(mView.getString(R.string.delete_ok));
                                mModle.deleteLocationTask(taskId);

                                List<TaskBaseInfo> taskList = mModle.getTaskList();
                                mView.changTaskList(taskList);

                            } else {
                                mView.showToast(responds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A network error leaves the local task in place and shows a generic
                            // error message.
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }
    }

}
