/*
 * Shows an editable list of TaskBaseInfo entries supplied by ManageEditTaskPresenterImp, which
 * also receives content clicks from the adapter. onCreate wires the RecyclerView, model and
 * presenter, then calls create. The presenter calls back through changeTaskList and the progress
 * methods. Results from activities started from this screen are forwarded to a single optional
 * listener registered with setOnActivityReceiveResultListener.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.EditTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.contract.MangerEditTaskContract;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.MangerEditTaskModleImp;
import com.zenlerio.reliancesmartfire.presenter.ManageEditTaskPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class MangerEditActivity extends BaseActivity implements MangerEditTaskContract.MangerEditTaskViewContract {
    public RecyclerView mTaskList;
    private ArrayList<TaskBaseInfo> taskList = new ArrayList<>();
    /**
     * Null until set; onActivityResult skips notification while it is null.
     */
    private OnActivityReceiveResult listener = null;
    private EditTaskListAdapter editTaskListAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskList = (RecyclerView) findViewById(R.id.lv_content);
        MangerEditTaskModleImp mangerEditTaskModleImp = new MangerEditTaskModleImp(this);
        ManageEditTaskPresenterImp manageEditTaskPresenterImp = new ManageEditTaskPresenterImp(this, mangerEditTaskModleImp);
        init(mangerEditTaskModleImp, manageEditTaskPresenterImp);
        loadingDialog = new LoadingDialog();
        mTaskList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        editTaskListAdapter = new EditTaskListAdapter(taskList);
        // The presenter serves both as the contract's presenter and as the adapter's click
        // listener, so row taps reach it directly.
        editTaskListAdapter.setOnClikContenetListener(manageEditTaskPresenterImp);
        mTaskList.setAdapter(editTaskListAdapter);
        mPresnter.create();
    }


    /**
     * Shows the LoadingDialog under the tag loading without calling super.showProgress;
     * dismissProgress likewise only dismisses the dialog.
     */
    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void changeTaskList(List<TaskBaseInfo> taskList) {
        // Refilled in place because this list object is the one the adapter was built with;
        // notifyDataSetChanged then redraws all rows.
        this.taskList.clear();
        this.taskList.addAll(taskList);
        editTaskListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mange_edittask;
    }


    @Override
    public int getToolBarTitle() {
        return R.string.manger_edit_task;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of requestCode, resultCode or data, and the
        // listener receives none of these values.
        if (null != listener) {
            listener.onReceiveActivityResult();
        }
    }

    /**
     * set the listener notified whenever an activity result is received.
     */
    public void setOnActivityReceiveResultListener(OnActivityReceiveResult onActivityReceiveResult) {
        // Only one listener is kept: a later call replaces it, and passing null turns notification
        // off.
        this.listener = onActivityReceiveResult;
    }

    /**
     * this interface is used to receive notice of an activity result
     */
    public interface OnActivityReceiveResult {
        void onReceiveActivityResult();
    }
}
