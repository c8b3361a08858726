/*
 * Offers four rows for creating tasks, each opening its own screen: a plan reminder, copying a
 * task, a new task list and a supplementary task. The rows are looked up in mRootView after the
 * base onCreateView has run, so initView must come after that call.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orm.util.NamingHelper;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

/**
 * 创建任务碎片
 * 计划提醒
 * 复制任务
 * 新建任务
 * 追加任务
 */
public class SelfCreatedFragment extends BaseFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return mRootView;
    }

    private void initView() {
        mRootView.findViewById(R.id.ll_plan_task).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_copy_task).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_new_created_task).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_add_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_task:
                startActivity(new Intent(getContext(), CreateSupplementTaskActivity.class));
                break;
            case R.id.ll_copy_task:
                // Started through the host activity with request code 100, so the result goes to
                // that activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), CreateTaskActivity.class), 100);
                break;
            case R.id.ll_new_created_task:
                // Logs the table name the ORM derives for TaskBaseInfo before the list opens.
                Log.i("000________________", NamingHelper.toSQLName(TaskBaseInfo.class));
                startActivity(new Intent(getContext(), CreateTaskListActivity.class));
                break;
            case R.id.ll_plan_task:
                startActivity(new Intent(getContext(), PlanRemindActivity.class));
                break;
        }
    }

    /**
     * This fragment shows no progress indicator, so both callbacks do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_created;
    }
}
