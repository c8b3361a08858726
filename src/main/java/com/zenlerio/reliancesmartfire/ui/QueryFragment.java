/*
 * Drives the task query screen: a right-side drawer collects a date range, projects picked in
 * FuzzyQueryActivity, task types and one review status, and a RecyclerView shows the matching
 * tasks. QueryPresenterImp handles the query and OK buttons and the adapter's item events.
 * getInputInfos packs the current filters into a QueryTaskRequest, and changeListInfo replaces the
 * listed tasks; both are contract methods for the presenter. Each option view keeps its selection
 * state in its tag, and types and statuses read that tag in opposite ways. The fragment registers
 * with MainActivity so the toolbar icon toggles the drawer, and it unregisters and destroys the
 * presenter when its view is torn down.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.TaskListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.bean.QueryTaskRequest;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.common.utils.Displayutil;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.SimpleCalendarDialogFragment;
import com.zenlerio.reliancesmartfire.common.widget.SpaceItemDecoration;
import com.zenlerio.reliancesmartfire.contract.QueryContract;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.model.QueryModelImp;
import com.zenlerio.reliancesmartfire.presenter.QueryPresenterImp;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @说明 查询功能
 **/
public class QueryFragment extends BaseFragment implements MainActivity.ToolbarControl, SimpleCalendarDialogFragment
        .OnSelectDate, QueryContract
        .QueryViewContract, View.OnClickListener {

    /**
     * Review-status options; a status view counts as chosen only when its tag is Boolean true, the
     * reverse of the rule for type options.
     */
    public TextView mNolimitState;
    public TextView mNopass;
    public TextView mNoAudit;
    public TextView mPass;
    public Button mOK;

    /**
     * Callback for results of request code 100. onActivityResult forwards those results before it
     * checks whether the result Intent is null.
     */
    public interface OnActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private OnActivityResultListener listener;

    /**
     * Comma-joined contract_uuid values from the project picker; null means no project filter and
     * is copied as-is into the request's projectId.
     */
    private String projectsIds;

    public DrawerLayout mDrawer;

    public TextView mStartTime;

    public TextView mEndTime;

    public Button mQuery;

    public TextView mProjectName;

    public RecyclerView mContent;

    public TextView mNolimit;

    /**
     * Held as a plain View because only its selection and tag are used.
     */
    private View mTestTask;

    public TextView mPaicha;

    public TextView mBaoxiu;

    public Button mReset;

    private QueryModelImp queryModelImp;

    private QueryPresenterImp queryPresenterImp;

    private SimpleCalendarDialogFragment simpleCalendarDialogFragment;

    /**
     * Backing list handed to the adapter; changeListInfo refills it in place.
     */
    private ArrayList<TaskInfo> taskListBeen = new ArrayList<>();

    private TaskListAdapter taskListAdapter;

    /**
     * Last known drawer state, refreshed from the drawer's tag before each toggle.
     */
    private boolean drawerIsOpen;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first, because every following step uses views found here.
        initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mContent.setLayoutManager(linearLayoutManager);
        mContent.addItemDecoration(new SpaceItemDecoration(Displayutil.dip2px(getContext(), 5)));
        taskListAdapter = new TaskListAdapter((AppCompatActivity) getActivity(), taskListBeen);
        mContent.setAdapter(taskListAdapter);
        ((MainActivity) getActivity()).registerListener(this);
        simpleCalendarDialogFragment = new SimpleCalendarDialogFragment();
        simpleCalendarDialogFragment.setSelectDateListener(this);
        queryModelImp = new QueryModelImp(getContext());
        queryPresenterImp = new QueryPresenterImp(this, queryModelImp);
        // The presenter becomes the listener for the query button, the OK button and the adapter's
        // item events, so it is built only after the views and the adapter exist.
        mQuery.setOnClickListener(queryPresenterImp);
        taskListAdapter.setListener(queryPresenterImp);
        mOK.setOnClickListener(queryPresenterImp);
        // Started only once all listeners are wired, so anything it does at start can reach the
        // views and the adapter.
        queryPresenterImp.create();
    }

    /**
     * Date fields, the project field, the type options, the status options and the reset button
     * all route clicks to onClick; the OK button is left to the presenter.
     */
    private void initView() {
        mDrawer = mRootView.findViewById(R.id.dl_drawer);
        mStartTime = mRootView.findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = mRootView.findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mQuery = mRootView.findViewById(R.id.select);
        mProjectName = mRootView.findViewById(R.id.tv_project_name);
        mProjectName.setOnClickListener(this);
        mContent = mRootView.findViewById(R.id.query_task_list);
        mNolimit = mRootView.findViewById(R.id.tv_nolimit);
        mNolimit.setOnClickListener(this);
        mTestTask = mRootView.findViewById(R.id.tv_test);
        mTestTask.setOnClickListener(this);
        mPaicha = mRootView.findViewById(R.id.tv_paicha);
        mPaicha.setOnClickListener(this);
        mBaoxiu = mRootView.findViewById(R.id.tv_baoxiu);
        mBaoxiu.setOnClickListener(this);
        //状态
        mNolimitState = mRootView.findViewById(R.id.tv_nolimit_state);
        mNolimitState.setOnClickListener(this);
        mNolimit.setOnClickListener(this);
        mNoAudit = mRootView.findViewById(R.id.tv_noaudit);
        mNoAudit.setOnClickListener(this);
        mPass = mRootView.findViewById(R.id.pass);
        mPass.setOnClickListener(this);
        mNopass = mRootView.findViewById(R.id.no_pass);
        mNopass.setOnClickListener(this);
        mReset = mRootView.findViewById(R.id.task_un);
        mReset.setOnClickListener(this);
        // No listener is set here; onActivityCreated hands this button to the presenter.
        mOK = mRootView.findViewById(R.id.task_ok);

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_old;
    }

    @Override
    public void onlickControlIocn(View view) {
        // Toolbar icon click, delivered because this fragment registered itself with MainActivity.
        toggleDrawer();
    }

    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).unRegisterListener();
        // Runs after MainActivity drops this fragment as its toolbar listener, so toolbar clicks
        // stop reaching the drawer before the presenter is torn down.
        queryPresenterImp.destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time: {
                // The dialog tag tells onSelectDate which field the picked date belongs to.
                showDataDialog("start_time");
                break;
            }
            case R.id.end_time: {
                showDataDialog("end_time");
                break;
            }
            case R.id.tv_project_name: {
                // The old project selection is cleared before the picker opens, so returning
                // without data leaves no project filter. Request code 11 is handled in
                // onActivityResult.
                projectsIds = null;
                mProjectName.setText("");
                Intent query = new Intent(getContext(), FuzzyQueryActivity.class);
                startActivityForResult(query, 11);
                break;
            }
            case R.id.tv_nolimit: {
                // "No limit" toggles itself and, once selected, clears the specific types.
                changSelectType(v);
                break;
            }
            case R.id.tv_test:
            case R.id.tv_paicha:
            case R.id.tv_baoxiu: {
                // Picking a specific type drops "no limit" and resets its tag to null, so its next
                // click selects it again.
                mNolimit.setSelected(false);
                mNolimit.setTag(null);
                changeButtonState(v);
                break;
            }
            case R.id.pass:
            case R.id.no_pass:
            case R.id.tv_nolimit_state:
            case R.id.tv_noaudit:
                // Statuses act like radio buttons: all are cleared, then only the clicked one is
                // marked selected with tag true.
                revertState();
                v.setSelected(true);
                v.setTag(true);
                break;
            case R.id.task_un: {
                // Reset clears the project, type and status filters; the date fields keep their
                // text.
                revertDrawerState();
                break;
            }
        }
    }

    /**
     * 改变selection的状态
     */
    private void changSelectType(View view) {
        // When "no limit" ends up selected, the three specific types are unselected with null
        // tags, so getSelectorTypes returns an empty list.
        changeButtonState(view);
        if (view.isSelected()) {
            mTestTask.setSelected(false);
            mTestTask.setTag(null);
            mPaicha.setSelected(false);
            mPaicha.setTag(null);
            mBaoxiu.setSelected(false);
            mBaoxiu.setTag(null);
        }
    }

    @Override
    public void onSelectDate(String date, CalendarDay calendarDay) {

        // The tag passed to show() identifies which date field opened the dialog.
        String tag = simpleCalendarDialogFragment.getTag();
        if (TextUtils.equals(tag, "start_time")) {
            mStartTime.setText(date);
        }
        if (TextUtils.equals(tag, "end_time")) {
            // An end date is kept only when TimeUtils.preparaToDate accepts it against the current
            // start text. Otherwise the old end text stays and a toast reports the error.
            boolean setTime = TimeUtils.preparaToDate(mStartTime.getText().toString(), date);
            if (setTime) {
                mEndTime.setText(date);
            } else {
                ToastUtils.shortToast(getContext(), getString(R.string.time_error));
            }
        }
    }


    @Override
    public void showDataDialog(String tag) {
        simpleCalendarDialogFragment.show(getChildFragmentManager(), tag);
    }

    @Override
    public void toggleDrawer() {
        // With no tag the drawer is assumed closed. The first call therefore opens it and stores
        // true; the next call reads true, closes it and stores false.
        if (mDrawer.getTag() != null) {
            drawerIsOpen = (boolean) mDrawer.getTag();
        }
        if (!drawerIsOpen) {
            mDrawer.openDrawer(Gravity.RIGHT);
        } else {
            mDrawer.closeDrawer(Gravity.RIGHT);
        }
        mDrawer.setTag(!drawerIsOpen);
    }


    @Override
    public void changeButtonState(View v) {
        // The tag holds the state to apply on the next click. A null tag selects the view and
        // stores false; false unselects it and stores true; true selects it and stores false. A
        // type therefore counts as chosen while its tag is false.
        Boolean isSelected = (Boolean) v.getTag();
        if (isSelected == null) {
            isSelected = true;
        }
        v.setSelected(isSelected);
        v.setTag(!isSelected);
    }

    @Override
    public QueryTaskRequest getInputInfos() {
        QueryTaskRequest queryTaskRequest = new QueryTaskRequest();
        // While a date field still shows its placeholder string, that bound is left unset in the
        // request.
        if (!TextUtils.equals(mStartTime.getText(), getString(R.string.start_time))) {
            queryTaskRequest.beginTime = mStartTime.getText().toString();
        }
        if (!TextUtils.equals(mEndTime.getText(), getString(R.string.end_time))) {
            queryTaskRequest.endTime = mEndTime.getText().toString();
        }
        queryTaskRequest.projectId = projectsIds;

        // Chosen type codes are passed to Utils.getTogeterInfos with a comma separator; when no
        // type is chosen the list is empty.
        queryTaskRequest.taskType = Utils.getTogeterInfos(getSelectorTypes(), ",");
        // Null when nothing is chosen or when "no limit" is the chosen status.
        queryTaskRequest.status = getSelectState();
        return queryTaskRequest;
    }

    /**
     * 根据输入的查询条件查到taskInfo
     */
    @Override
    public void changeListInfo(List<TaskInfo> list) {
        // Refills the same list object given to the adapter instead of replacing the field, then
        // notifies the adapter.
        taskListBeen.clear();
        taskListBeen.addAll(list);
        taskListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取选中的任务类型
     */
    private ArrayList<String> getSelectorTypes() {
        // A type is included when its tag is Boolean false, the state a selecting click leaves
        // behind; a null tag means never chosen or cleared. Example: one click on paicha leaves
        // its tag false and adds "1"; a second click stores true and drops it.
        ArrayList<String> selectTypes = new ArrayList<>();

        if (mTestTask.getTag() != null && !(boolean) mTestTask.getTag()) {
            selectTypes.add("5");
        }
        if (mPaicha.getTag() != null && !((boolean) mPaicha.getTag())) {
            selectTypes.add("1");
        }
        if (mBaoxiu.getTag() != null && !(boolean) mBaoxiu.getTag()) {
            selectTypes.add("4");
        }
        return selectTypes;
    }

    /**
     * 获取选中的审核状态
     */
    private String getSelectState() {

        // Maps the status whose tag is true to its code. The radio-style click handling leaves at
        // most one such status, and "no limit" or no choice gives null.
        String status = null;
        if (mPass.getTag() != null && (boolean) mPass.getTag()) {
            status = "6";
        }
        if (mNoAudit.getTag() != null && (boolean) mNoAudit.getTag()) {
            status = "5";
        }
        if (mNopass.getTag() != null && (boolean) mNopass.getTag()) {
            status = "-1";
        }

        return status;
    }

    /**
     * 审核状态恢复默认值
     */
    private void revertState() {
        // Clears the selection and sets tag false on every status view, so getSelectState finds
        // none chosen.
        mNolimitState.setSelected(false);
        mNolimitState.setTag(false);
        mNopass.setTag(false);
        mPass.setSelected(false);
        mPass.setTag(false);
        mNoAudit.setSelected(false);
        mNoAudit.setTag(false);
        mNopass.setSelected(false);
        mNopass.setTag(false);
    }

    /**
     * 重置筛选条件
     */
    private void revertDrawerState() {
        // Clears the project filter and the highlight of every type and status option; the status
        // tags are reset through revertState.
        mProjectName.setText("");
        projectsIds = null;
        mNolimit.setSelected(false);
        mNolimit.setTag(false);
        mTestTask.setSelected(false);
        mTestTask.setTag(null);
        mBaoxiu.setSelected(false);
        mBaoxiu.setTag(null);
        mPaicha.setSelected(false);
        mPaicha.setTag(null);
        revertState();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded even when data is null, because the null check comes after this step.
        if (requestCode == 100 && listener != null) {
            listener.onResult(requestCode, resultCode, data);
        }
        // A result without an Intent changes no filter.
        if (data == null)
            return;
        switch (requestCode) {

            case 11: {
                // The picker returns a serialized list of ProjectInfos. Names are shown
                // space-joined, while the contract_uuid values are comma-joined into projectsIds.
                ArrayList<ProjectInfos> projects_result = (ArrayList<ProjectInfos>) data.getSerializableExtra
                        ("projects_result");
                ArrayList<String> projectName = new ArrayList<>();
                ArrayList<String> projectUuid = new ArrayList<>();
                for (int i = 0; i < projects_result.size(); i++) {
                    projectName.add(projects_result.get(i).contract_name);
                    projectUuid.add(projects_result.get(i).contract_uuid);
                }
                mProjectName.setText(Utils.getTogeterInfos(projectName, " "));
                projectsIds = Utils.getTogeterInfos(projectUuid, ",");
                break;
            }
        }
    }

    /**
     * 设置页面返回结果的监听
     */
    public void setOnActivityResultListener(OnActivityResultListener l) {
        // Only one listener is kept: a later call replaces it, and null stops the forwarding.
        listener = l;
    }

}
