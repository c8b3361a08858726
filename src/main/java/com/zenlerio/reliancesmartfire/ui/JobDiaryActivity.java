/*
 * Shows job diary entries for a chosen date range and lets the user open the screen for creating a
 * new entry. onCreate builds a JobDiaryModelImp and a JobDiaryPrensenterImp, wires the views, and
 * hands both objects to the base class before the presenter's create runs. The start and end
 * fields open one shared calendar dialog, and the fragment tag it is shown with records which
 * field is being set. The query button is handled directly by the presenter, which reads the range
 * through getInputData and pushes results back through changeListData.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.JobDiaryListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.SimpleCalendarDialogFragment;
import com.zenlerio.reliancesmartfire.contract.JobDiaryContract;
import com.zenlerio.reliancesmartfire.model.JobDiaryModelImp;
import com.zenlerio.reliancesmartfire.presenter.JobDiaryPrensenterImp;

import java.util.ArrayList;
import java.util.List;

public class JobDiaryActivity extends BaseActivity implements JobDiaryContract.JobDiaryViewContract, SimpleCalendarDialogFragment.OnSelectDate, View.OnClickListener {
    public TextView mStartData;
    public TextView mEndData;
    public Button mQuery;
    public RecyclerView mContent;
    /**
     * Created in onCreate before initView, because initView registers it as the query button's
     * click listener.
     */
    private JobDiaryPrensenterImp jobDiaryPrensenterImp;
    /**
     * This list is given to the adapter once, then refilled in place by changeListData and never
     * reassigned.
     */
    private List<JobDiary> list = new ArrayList<>();
    private JobDiaryListAdapter mJobDiaryListAdapter;
    /**
     * One calendar dialog serves both date fields; the tag passed when it is shown tells
     * onSelectDate which field to fill.
     */
    private SimpleCalendarDialogFragment mSimpleCalendarDialogFragment;
    private LoadingDialog mLoadingDialog;
    public TextView mTitle;
    public TextView mDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JobDiaryModelImp jobDiaryModelImp = new JobDiaryModelImp(this);
        // This must exist before initView, which passes it to mQuery.setOnClickListener; built any
        // later, the query button would get a null listener.
        jobDiaryPrensenterImp = new JobDiaryPrensenterImp(this, jobDiaryModelImp);
        initView();
        init(jobDiaryModelImp, jobDiaryPrensenterImp);
        // create runs only after init has handed the model and presenter to the base class.
        mPresnter.create();

    }

    @Override
    protected void onDestroy() {
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        super.showProgress();
        mLoadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        mLoadingDialog.dismiss();
        super.dismissProgress();
    }

    private void initView() {
        mStartData = (TextView) findViewById(R.id.tv_star_time);
        mEndData = (TextView) findViewById(R.id.tv_end_time);
        mQuery = (Button) findViewById(R.id.btn_query);
        mContent = (RecyclerView) findViewById(R.id.lv_logcontent);
        mTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mDate = (TextView) findViewById(R.id.tv_data);
        mSimpleCalendarDialogFragment = new SimpleCalendarDialogFragment();
        mSimpleCalendarDialogFragment.setSelectDateListener(this);
        mLoadingDialog = new LoadingDialog();
        mContent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mJobDiaryListAdapter = new JobDiaryListAdapter(list);
        mContent.setAdapter(mJobDiaryListAdapter);
        mStartData.setOnClickListener(this);
        mEndData.setOnClickListener(this);
        mQuery.setOnClickListener(jobDiaryPrensenterImp);
        // The tv_data view is reused as a create action: it gets the create label, is made visible
        // and sends clicks to toNext.
        mDate.setText(getString(R.string.create));
        mDate.setVisibility(View.VISIBLE);
        mDate.setOnClickListener(this);
    }

    @Override
    public void onSelectDate(String date, CalendarDay calendarDay) {
        // The tag is the one showCalendarView passed to show. For example, tapping tv_end_time
        // shows the dialog as "end_time", so the chosen date lands in mEndData. Any other tag
        // leaves both fields unchanged.
        String tag = mSimpleCalendarDialogFragment.getTag();
        if (TextUtils.equals("start_time", tag)) {
            mStartData.setText(date);
        } else if (TextUtils.equals("end_time", tag)) {
            mEndData.setText(date);
        }
    }

    @Override
    public void showCalendarView(String time) {
        mSimpleCalendarDialogFragment.show(getSupportFragmentManager(), time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_job;
    }


    @Override
    public int getToolBarTitle() {
        return R.string.joblog;
    }

    @Override
    public void disMissCalendarView() {
        mSimpleCalendarDialogFragment.dismiss();
    }

    @Override
    public String[] getInputData() {
        String startTime = mStartData.getText().toString();
        String endTime = mEndData.getText().toString();

        if (checkCompleteInfos(startTime, endTime)) {
            return new String[]{startTime, endTime};
        }
        // An empty array means the range failed validation; checkCompleteInfos has already shown
        // the reason as a toast.
        return new String[]{};
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. A start field
     * that is empty or still equals its fixed literal fails first, then the same for the end
     * field, then a pair rejected by TimeUtils.preparaToDate, which gets the begin-after-end
     * message.
     */
    private boolean checkCompleteInfos(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.equals("开始日期", startTime)) {
            showToast(getString(R.string.start_time_null));
            return false;
        } else if (TextUtils.isEmpty(endTime) || TextUtils.equals("结束日期", endTime)) {
            showToast(getString(R.string.end_time_null));
            return false;
        } else if (!TimeUtils.preparaToDate(startTime, endTime)) {
            showToast(getString(R.string.begintime_after_endttime));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void changeListData(List<JobDiary> list) {
        // The list is refilled in place rather than reassigned because this list object is the one
        // given to the adapter; notifyDataSetChanged then makes the RecyclerView rebind every row.
        this.list.clear();
        this.list.addAll(list);
        mJobDiaryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the two date fields and tv_data are handled here; the query button's clicks go to
        // the presenter instead.
        switch (v.getId()) {
            case R.id.tv_star_time:
                showCalendarView("start_time");
                break;
            case R.id.tv_end_time:
                showCalendarView("end_time");
                break;
            case R.id.tv_data:
                toNext();
                break;
        }
    }

    private void toNext() {
        startActivity(new Intent(this, CreatedJobDiary.class));
    }
}
