/*
 * Runs the received-task list. On create it fetches the task list from the network, merges it with
 * the model's locally shown list through reviseTaskList, and displays the result. If the request
 * fails, it falls back to the local list. Clicking an item either hands a task waiting for
 * execution or receipt back to the fragment, or opens an execution screen chosen by task type. The
 * task's uuid and name travel to that screen in a string array.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ReceiveTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.ReceiveContract;
import com.zenlerio.reliancesmartfire.model.ReceiveModelImp;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;
import com.zenlerio.reliancesmartfire.ui.ExeRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.ExeRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.InspecteActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskFacListActivity;
import com.zenlerio.reliancesmartfire.ui.ReceiveFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceivePresenterImp extends BasePresenter<ReceiveFragment, ReceiveModelImp> implements
        ReceiveContract.ReceivePresenterContract, ReceiveTaskListAdapter.OnItemClickListener {
    public ReceivePresenterImp(ReceiveFragment view, ReceiveModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        mView.showProgress();
        // subscribeOn applies to the whole chain, so the map step, including getShowTaskList and
        // the reviseTaskList merge, runs on io.
        mModle.getSendTaskList()
                .map(new Func1<NetworkResponds<TaskListData>, List<TaskInfo>>() {
                    @Override
                    public List<TaskInfo> call(NetworkResponds<TaskListData> listData) {
                        // The response status is not checked here. Any exception thrown while
                        // reading data.task_list, for example when data is null, goes to the error
                        // callback below.
                        List<TaskInfo> infos = listData.data.task_list;
                        List<TaskInfo> showInfos = mModle.getShowTaskList();
                        return mModle.reviseTaskList(showInfos, infos);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TaskInfo>>() {
                    @Override
                    public void call(List<TaskInfo> infos) {
                        mView.dismissProgress();
                        // An empty list still reaches changeListInfos after the toast, so the view
                        // is updated to show nothing.
                        if (infos.size() == 0) {
                            mView.showToast(mView.getString(R.string.no_info));
                        }

                        mView.changeListInfos(infos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        // The fallback list is read on the main thread, unlike the read inside
                        // map, which runs on io.
                        mView.changeListInfos(mModle.getShowTaskList());
                        LogUtils.e("error", throwable.toString());
                    }
                });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view, int position, TaskInfo info) {
        // Status is checked before type, so a task waiting for execution or receipt goes to
        // goNextForResult whatever its type. Tasks that match none of the branches open nothing.
        if (info.task_status == Common.TASK_STATUS_WAIT_EXECUTE
                || info.task_status == Common.TASK_STATUS_WAIT_RECEIVE) {
            mView.goNextForResult(position, info.task_status, info);
        } else if (info.task_type == 2
                || info.task_type == 3) {
            Intent intent = new Intent(mView.getContext(), InspecteActivity.class);
            // The array holds the uuid at index 0 and the name at index 1.
            String[] ss = {info.task_uuid, info.task_name};
            intent.putExtra("task_info", ss);//用数组保存
            // Types 2 and 3 share InspecteActivity and are told apart only by this extra, which
            // carries the task type.
            intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, info.task_type);
            mView.startActivity(intent);
        } else if (info.task_type == 1) {
            Intent intent = new Intent(mView.getContext(), ExeRecheckActivity.class);
            String[] ss = {info.task_uuid, info.task_name};
            intent.putExtra("task_info", ss);//用数组保存
            // Only the type 1 and type 4 branches also pass facility_uuid.
            intent.putExtra("facility_uuid", info.facility_uuid);
            mView.startActivity(intent);
        } else if (info.task_type == 4) {
            Intent intent = new Intent(mView.getContext(), ExeRepairTaskActivity.class);
            String[] ss = {info.task_uuid, info.task_name};
            intent.putExtra("task_info", ss);//用数组保存
            intent.putExtra("facility_uuid", info.facility_uuid);
            mView.startActivity(intent);
        } else if (info.task_type == 5) {
            Intent intent = new Intent(mView.getContext(), MeasurementTaskFacListActivity.class);
            String[] ss = {info.task_uuid, info.task_name};
            intent.putExtra("task_info", ss);//用数组保存
            // Type 5 passes only the task_info array.
            mView.startActivity(intent);
        }
    }
}
