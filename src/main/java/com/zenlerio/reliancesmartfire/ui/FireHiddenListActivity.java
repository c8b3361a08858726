/*
 * Lists fire hidden-trouble records (JobDiary items) between an optional start and end date, and
 * opens the detail screen to create a record or view one. Tapping either date label shows one
 * shared calendar dialog, tagged START_TIME or END_TIME. onSelectDate reads that tag back, checks
 * the range with checkDate and stores the chosen CalendarDay as the label's tag. The query button
 * is wired to the presenter, which reads the dates through getInputInfos and pushes results back
 * through notifyDataChange into the adapter's list.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.FireHiddenTroubleAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.SimpleCalendarDialogFragment;
import com.zenlerio.reliancesmartfire.contract.FireHiddenListContract;
import com.zenlerio.reliancesmartfire.model.FireHiddenListModelImp;
import com.zenlerio.reliancesmartfire.presenter.FireHiddenListPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class FireHiddenListActivity extends
        BaseActivity<FireHiddenListModelImp, FireHiddenListPresenterImp> implements FireHiddenListContract.FireHiddenListViewContract, View.OnClickListener, SimpleCalendarDialogFragment.OnSelectDate, FireHiddenTroubleAdapter.OnItemClickListener {

    /**
     * 工具栏中添加火灾隐患按钮
     */
    private TextView mAddFireHiddenTrouble;
    private TextView mStartTime,mEndTime;
    private final String LOADING = "loading";
    private RecyclerView mContentList;
    private View mQuery;
    private SimpleCalendarDialogFragment mCalendar;
    private final String START_TIME = "startTime";
    private final String END_TIME = "endTime";
    private LoadingDialog mLoading;
    /**
     * The same request code is used both for creating a record and for opening an existing one.
     */
    private int START_FIRE_HIDDEN_TROUBLE_REQUEST = 10;
    private FireHiddenTroubleAdapter fireHiddenTroubleAdapter;
    /**
     * The adapter is given this same list instance, so it must be refilled in place rather than
     * replaced.
     */
    private List<JobDiary> fireToubleList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FireHiddenListModelImp model = new FireHiddenListModelImp(getApplicationContext());
        FireHiddenListPresenterImp presenter = new FireHiddenListPresenterImp(this,model);
        init(model,presenter);
        initView();
        // This is set after initView because mQuery is only assigned there; doing it earlier would
        // hit a null field.
        mQuery.setOnClickListener(presenter);
        presenter.create();
    }

    private void initView() {
        mStartTime = (TextView) findViewById(R.id.tv_star_time);
        mEndTime = (TextView) findViewById(R.id.tv_end_time);
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mQuery = findViewById(R.id.btn_query);
        mContentList = (RecyclerView) findViewById(R.id.lv_content);
        mContentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fireHiddenTroubleAdapter = new FireHiddenTroubleAdapter(fireToubleList);
        mContentList.setAdapter(fireHiddenTroubleAdapter);
        fireHiddenTroubleAdapter.setOnItemClickListener(this);

        // One calendar fragment serves both dates, and which label it fills is decided by the tag
        // it was last shown with.
        mCalendar = new SimpleCalendarDialogFragment();
        mCalendar.setSelectDateListener(this);
        mLoading = new LoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fire_hidden_trouble_list;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // The toolbar view tv_data is shown, labelled with the create string and routed to
        // onClick, where it opens an empty detail screen.
        mAddFireHiddenTrouble = (TextView) findViewById(R.id.tv_data);
        mAddFireHiddenTrouble.setVisibility(View.VISIBLE);
        mAddFireHiddenTrouble.setText(getString(R.string.create));
        mAddFireHiddenTrouble.setOnClickListener(this);
    }


    @Override
    public int getToolBarTitle() {
        return R.string.hidden_trouble;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Adds a loading dialog fragment, tagged "loading", on top of the base progress handling.
        mLoading.show(getSupportFragmentManager(),LOADING);
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        mLoading.dismiss();
    }

    @Override
    public void showCalendar(String tag) {
        mCalendar.show(getSupportFragmentManager(),tag);
    }

    @Override
    public void notifyDataChange(List<JobDiary> fireHiddenTrouble) {
        // Clearing and then calling addAll keeps the adapter's list reference, and
        // notifyDataSetChanged redraws the whole list.
        fireToubleList.clear();
        fireToubleList.addAll(fireHiddenTrouble);
        fireHiddenTroubleAdapter.notifyDataSetChanged();
    }

    @Override
    public String[] getInputInfos() {
        // Element 0 is the start and element 1 the end, and an unpicked date stays null. Values
        // come from the stored CalendarDay's toString, not from the label text.
        String[] dates = new String[2];
        if(mStartTime.getTag() != null) dates[0] = ((CalendarDay)mStartTime.getTag()).toString();
        if(mEndTime.getTag() != null) dates[1] = ((CalendarDay)mEndTime.getTag()).toString();
        return dates;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data :
                gotoAddFireHiddenTrouble();
                break;
            case R.id.tv_star_time:
                showCalendar(START_TIME);
                break;
            case R.id.tv_end_time:
                showCalendar(END_TIME);
                break;


        }
    }

    /**
     * 去添加火灾隐患
     */
    private void gotoAddFireHiddenTrouble() {
        FireHiddenTroubleActivity.startAcitivityForAddFireHiddenTrouble(this,START_FIRE_HIDDEN_TROUBLE_REQUEST);
    }

    @Override
    public void onSelectDate(String date, CalendarDay calendarDay) {
        // getTag returns the tag passed to show, START_TIME or END_TIME, which tells which label
        // to update.
        String tag = mCalendar.getTag();
        if(checkDate(tag,calendarDay)) {
            if(TextUtils.equals(tag,START_TIME)) {
                mStartTime.setText(date);
                mStartTime.setTag(calendarDay);
            } else {
                mEndTime.setText(date);
                mEndTime.setTag(calendarDay);
            }
        } else {
            // A rejected pick keeps the previous date and only shows a toast.
            showToast(getString(R.string.begintime_after_endttime));
        }

    }

    /**
     * The start must fall strictly before the end, while the end may equal or follow the start,
     * and either side is free when the other is unset. Example: with the end at day 10, a start of
     * day 10 fails because isBefore is false, and day 9 passes; with the start at day 10, an end
     * of day 10 passes. An unknown tag returns false.
     */
    private boolean checkDate(String tag,CalendarDay value) {
        if(TextUtils.equals(tag,START_TIME)) {
            if(mEndTime.getTag() == null ) {
                return true;
            }
            if(mEndTime.getTag() != null && value.isBefore((CalendarDay)mEndTime.getTag())) {
                return true;
            }
        } else if(TextUtils.equals(tag,END_TIME)) {
            if(mStartTime.getTag() == null) {
                return true;
            }
            if(mStartTime.getTag() != null && !value.isBefore((CalendarDay)mStartTime.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresnter.destroy();
    }


    @Override
    public void onItemClick(int postion,int type) {
        // Passes the tapped record and the adapter's type, which the detail screen reads as its
        // edit mode (0 keeps it read-only).
        FireHiddenTroubleActivity.startAcitivityForAddFireHiddenTrouble(this,fireToubleList.get(postion),START_FIRE_HIDDEN_TROUBLE_REQUEST,type);
    }
}
