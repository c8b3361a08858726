/*
 * Shows the list of tasks the user has created and routes a tapped task to the screen that
 * executes it. onCreate builds the model and presenter, hands them to BaseActivity, then registers
 * the presenter as the adapter's click listener, the delete dialog's judge and the receiver of
 * activity results before calling create(). The presenter pushes data back through changTaskList,
 * and when that list is empty all stored geofence state is wiped. Results from the create-task
 * screen are forwarded to the presenter before the base class sees them.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.CreateTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.DelectDialog;
import com.zenlerio.reliancesmartfire.contract.CreateTaskListContract;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFenceAction;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.CreateTaskListModleImp;
import com.zenlerio.reliancesmartfire.presenter.CreateTaskListPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class CreateTaskListActivity extends BaseActivity implements CreateTaskListContract.CreateTaskListViewContract,
    View.OnClickListener {

    private static final String TAG = "CreateTaskListActivity";
    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    public ArrayList<TaskBaseInfo> list = new ArrayList<>();
    public RecyclerView mRecycle;
    private CreateTaskListAdapter createTaskListAdapter;
    public DelectDialog mDeletDialog;
    public TextView mTvCreate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model and presenter are built before initView, but the listeners below need the
        // adapter and dialog that initView creates, so these lines must stay in this order.
        CreateTaskListModleImp createTaskListModleImp = new CreateTaskListModleImp(this);
        CreateTaskListPresenterImp createTaskListPresenterImp = new
            CreateTaskListPresenterImp(this, createTaskListModleImp);
        //将生命周期绑定在BaseActivity
        init(createTaskListModleImp, createTaskListPresenterImp);
        initView();
        createTaskListAdapter.setOnClickContentListener(createTaskListPresenterImp);
        mDeletDialog.setDeletJudge(createTaskListPresenterImp);

        setOnReceiveActivityBackListener(createTaskListPresenterImp);
        // Called last so every view and listener is in place before the presenter starts loading
        // tasks.
        mPresnter.create();
    }

    private void initView() {
        mTvCreate = (TextView) findViewById(R.id.tv_data);
        mTvCreate.setOnClickListener(this);
        mRecycle = (RecyclerView) findViewById(R.id.lv_content);
        // The create button starts hidden; nothing in this class shows it again.
        mTvCreate.setVisibility(View.INVISIBLE);
        mTvCreate.setText(getString(R.string.create));
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        createTaskListAdapter = new CreateTaskListAdapter(list);
        mRecycle.setAdapter(createTaskListAdapter);
        mDeletDialog = new DelectDialog();

    }

    @Override
    protected void onDestroy() {
        mPresnter.destroy();
        super.onDestroy();

    }

    /**
     * 更新数据源
     *
     * @param tasks
     */
    @Override
    public void changTaskList(List<TaskBaseInfo> tasks) {
        // A null list is treated like an empty one: the list is cleared and nothing is added.
        list.clear();
        if (tasks != null) {
            list.addAll(tasks);
        }
        createTaskListAdapter.notifyDataSetChanged();
        // An empty or null result also triggers the cleanup below, posted to run later on the main
        // thread after the adapter refresh.
        if (tasks == null || tasks.isEmpty()) {
            //清除缓存与地理围栏的所有信息
            mTvCreate.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.test(TAG, "未提交任务为 null 时清除围栏、删除保存的最近创建围栏的信息、所有已创建的创建围栏的信息、未提交的围栏事件信息");
                    // 删除创建围栏时的地理围栏触发事件
                    SpUtls.remove(App.context, "last_fence_action", "geofence");
                    // 地理围栏清除
                    GeoFenceClientInstance.getInstance().removeGeoFence();
                    // 删除创建围栏时的围栏对象表
                    SpUtls.remove(App.context, App.getUserBaseInfo().uuid, "geofence");
                    // 删除数据表中所有围栏数据
                    LocationFence.deleteAll(LocationFence.class);
                    // 删除数据表中所有围栏事件数据
                    LocationFenceAction.deleteAll(LocationFenceAction.class);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result first, including the request code 100 result from the
        // create button.
        if (receiveActivityBackListener != null) {
            receiveActivityBackListener.onReceiveActivityBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_maketask;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.mange_newtask;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:
                // Request code 100 comes back through onActivityResult to the presenter.
                startActivityForResult(new Intent(this, CreateTaskActivity.class), 100);
                break;
            default:
                break;
        }
    }

    /**
     * Set once in onCreate to the presenter; null before that, so results are then only passed to
     * the base class.
     */
    private ReceiveActivityBackListener receiveActivityBackListener;

    public interface ReceiveActivityBackListener {
        void onReceiveActivityBack(int requestCode, int resultCode, Intent data);
    }

    public void setOnReceiveActivityBackListener(ReceiveActivityBackListener listener) {
        receiveActivityBackListener = listener;
    }

    @Override
    public void toExecuteTask(String taskName, String taskId, int taskType, int measureTaskType) {
        Intent intent = null;
        // Types 2 and 3 share the inspection screen; type 5 picks a screen by measureTaskType,
        // e.g. taskType 5 with measureTaskType 1 opens MeasurementTaskFacListActivity, while 2
        // opens the supplement screen.
        switch (taskType) {
            case 1://复检
                intent = new Intent(this, ExeCreateRecheckActivity.class);
                break;
            case 2://巡检
            case 3:
                intent = new Intent(this, InspecteActivity.class);
                break;
            case 4://修复任务
                intent = new Intent(this, ExeRepairTaskActivity.class);
                break;
            case 5://测量任务

                if (measureTaskType == 2) {
                    intent = new Intent(this, MeasurementSupplementTaskFacListActivity.class);//补充消防设施
                } else {
                    intent = new Intent(this, MeasurementTaskFacListActivity.class);
                }

                break;
        }

        // The target screen receives name and id together as a two-element array under
        // "task_info", and the task type under the ADD_FAC_TYPE key.
        String[] strings = new String[]{taskName, taskId};
        intent.putExtra("task_info", strings);
        intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE, taskType);
        startActivity(intent);
    }
}
