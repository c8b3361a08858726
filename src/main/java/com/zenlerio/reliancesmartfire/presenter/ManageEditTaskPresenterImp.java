/*
 * Presenter for the list of editable tasks. On create it reads the list from the model, passes it
 * to the view and registers itself for activity results. A delete click calls the model's remote
 * delete, then clears that task's local records off the main thread, then drops the row. An edit
 * click opens an editor chosen by task type, always with request code 100. When that editor
 * returns, the whole list is reloaded. The editTaskList field is shared by all callbacks, and
 * click positions index into it.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.EditTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.contract.MangerEditTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.MangerEditTaskModleImp;
import com.zenlerio.reliancesmartfire.ui.CreatedFacActivity;
import com.zenlerio.reliancesmartfire.ui.EditInspecteActivity;
import com.zenlerio.reliancesmartfire.ui.EditRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.EditRepairTaskActivity;
import com.zenlerio.reliancesmartfire.ui.MangerEditActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskFacListActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ManageEditTaskPresenterImp extends BasePresenter<MangerEditActivity, MangerEditTaskModleImp> implements EditTaskListAdapter.OnClikContenetListener, MangerEditActivity.OnActivityReceiveResult, MangerEditTaskContract.MangerEditTaskPresentContract {

    /**
     * The list the view is showing. Adapter positions from clicks are used directly as indexes
     * here, so every new list handed to the view must also be stored in this field.
     */
    private List<TaskBaseInfo> editTaskList;

    public ManageEditTaskPresenterImp(MangerEditActivity view, MangerEditTaskModleImp modle) {
        super(view, modle);
    }

    @Override
    public void create() {
        editTaskList = mModle.getEditTaskList();
        ((MangerEditActivity)mView).changeTaskList(editTaskList);
        // Registering lets the activity call onReceiveActivityResult when an editor started below
        // returns.
        mView.setOnActivityReceiveResultListener(this);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClickDelete(View view, final int position) {
        // Read before the request so the map step can still reach this task's uuid on the io
        // thread.
        final TaskBaseInfo taskBaseInfo = editTaskList.get(position);
        mView.showProgress();
        // subscribeOn puts the request and the map step on the io thread. The local records are
        // therefore removed only after the server response arrives. The status in that response is
        // not checked.
        mModle.deleteTask(editTaskList.get(position).taskUuid)
                .map(new Func1<NetworkResponds<Object>, NetworkResponds<Object>>() {
                    @Override
                    public NetworkResponds<Object> call(NetworkResponds<Object> objectNetworkResponds) {
                        mModle.deleteTaskInfos(taskBaseInfo.taskUuid);
                        return objectNetworkResponds;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<Object>>() {
                    @Override
                    public void call(NetworkResponds<Object> objectNetworkResponds) {
                        mView.dismissProgress();
                        // Removes by the position captured at click time, on the main thread. For
                        // example, deleting position 2 of 5 rows leaves 4, and the rows after it
                        // shift down by one.
                        editTaskList.remove(position);
                        ((MangerEditActivity)mView).changeTaskList(editTaskList);
                    }
                }, new Action1<Throwable>() {
                    // Failures from the request or from the local delete end here. The list is
                    // left as it was and only a generic error toast is shown.
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                        LogUtils.e("error",throwable.toString());
                    }
                });
    }

    /**
     * Any taskType other than 1 to 5 matches no case, so the click does nothing.
     */
    @Override
    public void onClickEdit(View view, int position) {
        TaskBaseInfo taskBaseInfo = editTaskList.get(position);
        int taskType = taskBaseInfo.taskType;
        switch(taskType){
            case 1:
                Intent intent1 = new Intent(mView.getApplicationContext(), EditRecheckActivity.class);
                intent1.putExtra("task_id", taskBaseInfo.taskUuid);
                intent1.putExtra(EditRecheckActivity.IS_UPDATIN, true);
                mView.startActivityForResult(intent1, 100);
                break;
            case 2:
            case 3:

                Intent intent2 = new Intent(mView.getApplicationContext(), EditInspecteActivity.class);

                // Types 2 and 3 share one editor, so the type itself is passed for it to tell them
                // apart.
                intent2.putExtra(CreatedFacActivity.ADD_FAC_TYPE, taskType);

                // The editor reads the uuid at index 0 and the task name at index 1.
                String[] TRANSINFO = new String[]{taskBaseInfo.taskUuid , taskBaseInfo.taskName};

                intent2.putExtra("task_info", TRANSINFO);

                mView.startActivityForResult(intent2, 100);
                break;
            case 4:
                Intent intent3 = new Intent(mView.getApplicationContext(), EditRepairTaskActivity.class);

                intent3.putExtra("task_id", taskBaseInfo.taskUuid);
                intent3.putExtra("has_edit", true);

                mView.startActivityForResult(intent3, 100);
                break;
            case 5:
                Intent intent4 = new Intent(mView.getApplicationContext(), MeasurementTaskFacListActivity.class);

                String[] TRANSMITINFO5 = new String[]{taskBaseInfo.taskUuid , taskBaseInfo.taskName};

                intent4.putExtra("task_info", TRANSMITINFO5);
                intent4.putExtra("is_plan_task", true);

                mView.startActivityForResult(intent4, 100);
                break;

        }
    }

    /**
     * The list is reread from the model and kept in editTaskList, so later clicks index the list
     * that is shown.
     */
    @Override
    public void onReceiveActivityResult() {
        editTaskList = mModle.getEditTaskList();
        ((MangerEditActivity)mView).changeTaskList(editTaskList);
    }
}
