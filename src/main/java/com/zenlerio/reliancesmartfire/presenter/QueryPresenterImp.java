/*
 * Runs the task-query fragment. It loads tasks from the model with an optional begin and end time
 * and keeps the last successful result in filterInfos, so the drawer's filter is applied locally
 * without another request. Clicking an item opens a detail activity chosen by task type, with a
 * can_edit flag. Any activity result reloads the whole list. Network work runs on io, and
 * callbacks run on the main thread.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.TaskListAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.QueryTaskRequest;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.QueryContract;
import com.zenlerio.reliancesmartfire.model.QueryModelImp;
import com.zenlerio.reliancesmartfire.ui.EditRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.EditRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.InspectDetialActivity;
import com.zenlerio.reliancesmartfire.ui.QueryFragment;
import com.zenlerio.reliancesmartfire.ui.ShowMeasurementSupplementTaskListActivity;
import com.zenlerio.reliancesmartfire.ui.ShowMeasurementTaskListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QueryPresenterImp extends BasePresenter<QueryFragment, QueryModelImp> implements
        QueryContract.QueryPresenterContract, View.OnClickListener,
        TaskListAdapter.OnClickItemContentListenr, QueryFragment.OnActivityResultListener {
    /**
     * Holds the full list from the last successful load. Local filtering starts from this list,
     * not from what is currently displayed. It stays empty until a load succeeds.
     */
    List<TaskInfo> filterInfos = new ArrayList<>();

    public QueryPresenterImp(QueryFragment view, QueryModelImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        mView.mQuery.setOnClickListener(this);
        // Passes null for both times and the keyword, with Integer.MAX_VALUE as the page size;
        // onResult uses the same arguments for its reload.
        loadTaskList(null, null, null, Integer.MAX_VALUE);
        mView.setOnActivityResultListener(this);
    }

    @Override
    public void destroy() {
        // Clears the model reference. The methods below dereference mModle, so they must not run
        // after destroy.
        mModle = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                queryTaskList();
                break;
            case R.id.task_ok:
                // The drawer is toggled before the filter is applied. The filter reads the same
                // inputs from getInputInfos that a server query would use.
                mView.toggleDrawer();
                selectionAdapterItem();
                break;
        }
    }

    private void selectionAdapterItem() {
        List<TaskInfo> infos = mModle.selectTaskList(mView.getInputInfos(), filterInfos);
        mView.changeListInfo(infos);
    }

    private void queryTaskList() {
        QueryTaskRequest request = mView.getInputInfos();
        // Only the time range goes to the server, and the keyword is always null. The other input
        // fields are used only by the local filter in selectionAdapterItem.
        loadTaskList(request.beginTime, request.endTime, null, Integer.MAX_VALUE);
    }

    private void loadTaskList(String beginTime, String endTime, String keyword, int pageSize) {
        mView.showProgress();
        mModle.getQueyList(beginTime, endTime, keyword, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskListData>>() {
                               @Override
                               public void call(NetworkResponds<TaskListData> listData) {
                                   // filterInfos is replaced only on status 1, so a failed load
                                   // keeps the previous snapshot for local filtering.
                                   if (listData.status == 1) {
                                       mView.dismissProgress();
                                       mView.changeListInfo(listData.data.task_list);
                                       filterInfos.clear();
                                       filterInfos.addAll(listData.data.task_list);
                                   } else {
                                       // Any non-1 status is treated as a lost session and shows
                                       // the login dialog.
                                       mView.dismissProgress();
                                       mView.showLoginDialog();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the displayed list and filterInfos are both left
                                // unchanged; only a toast and a log entry are produced.
                                mView.dismissProgress();
                                mView.showToast(mView.getString(R.string.error));
                                LogUtils.e("error", throwable.toString());
                            }
                        });
    }

    @Override
    public void onclickDetail(int position, View view, TaskInfo info, boolean canEdit) {
        // Types 2 and 3 open the same activity. Type 5 splits on complementary. Any other type
        // opens nothing.
        switch (info.task_type) {
            case 1:
                goToEditTask(info, EditRecheckActivity.class, canEdit);
                break;
            case 2:
                goToEditTask(info, InspectDetialActivity.class, canEdit);
                break;
            case 3:
                goToEditTask(info, InspectDetialActivity.class, canEdit);
                break;
            case 4:
                goToEditTask(info, EditRepairTaskActivity.class, canEdit);
                break;
            case 5:
                if (info.complementary == 1)//是否为补测任务
                    goToEditSupplementTask(info, ShowMeasurementSupplementTaskListActivity.class, canEdit);
                else
                    goToEditTask(info, ShowMeasurementTaskListActivity.class, canEdit);
                break;

        }
    }

    private void goToEditTask(TaskInfo info, Class clazz, boolean canEdit) {
        Intent intent = new Intent(mView.getContext(), clazz);
        int status = info.task_status;
        // can_edit is true only when the caller allows editing and the status is waiting-for-audit
        // or audit-not-passed. For example, canEdit true with any other status yields false.
        if (!canEdit) {
            intent.putExtra("can_edit", false);
        } else {
            intent.putExtra("can_edit",
                    Common.TASK_STATUS_WAIT_AUDIT == status
                            || Common.TASK_STATUS_AUDIT_NOTPASS == status);
        }
        intent.putExtra("task_id", info.task_uuid);
        // Every detail screen is started with request code 100. onResult ignores the code and
        // reloads anyway.
        mView.startActivityForResult(intent, 100);
    }

    /**
     * Builds the same intent as goToEditTask; the callers differ only in the class they pass.
     */
    private void goToEditSupplementTask(TaskInfo info, Class clazz, boolean canEdit) {
        Intent intent = new Intent(mView.getContext(), clazz);
        int status = info.task_status;
        if (!canEdit) {
            intent.putExtra("can_edit", false);
        } else {
            intent.putExtra("can_edit",
                    Common.TASK_STATUS_WAIT_AUDIT == status
                            || Common.TASK_STATUS_AUDIT_NOTPASS == status);
        }
        intent.putExtra("task_id", info.task_uuid);
        mView.startActivityForResult(intent, 100);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Reloads the unfiltered list whatever the request code, result code or data, dropping any
        // time range from the last query.
        loadTaskList(null, null, null, Integer.MAX_VALUE);
    }
}
