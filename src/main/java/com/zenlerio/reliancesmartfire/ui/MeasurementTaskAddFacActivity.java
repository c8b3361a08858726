/*
 * Shows one facility of a measurement task and the list of test contents under it, and marks which
 * contents already have complete records. The presenter built in onCreate drives the screen
 * through the view callbacks bindData, binPreData and showFacList. Those callbacks fill two lists
 * that work together: ftestContentsInfos holds every content of the chosen facility, and
 * mFContents holds the subset shown in the adapter. getRealOrder maps a shown row back to its
 * index in the full list. That index is used as the task step when records are looked up in the
 * database and when a row opens MeasurementTaskActivity.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.adapter.MeasurementTaskAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.SpinerPopWindow;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskAddFacModelImp;
import com.zenlerio.reliancesmartfire.presenter.MeasurementTaskAddFacPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class MeasurementTaskAddFacActivity extends BaseActivity<MeasurementTaskAddFacModelImp, MeasurementTaskAddFacPresenterImp> implements View.OnClickListener, MeasurementTaskAddFacContract.MeasurementTaskAddFacViewContract, AbstractSpinerAdapter.IOnItemSelectListener, MeasurementTaskAdapter.OnItemClickListener {
    /**
     * Request code used by startActivity; startActivityOnShowDetail passes the same value 1 as a
     * literal.
     */
    public static int ADDFAC_REQUEST_CODE = 1;
    private TextView mFacility;
    private MeasurementTaskAddFacPresenterImp measurementTaskAddFacPresenterImp;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Facility templates last handed over by the presenter; spinner positions and changViewData
     * index into this list in the same order.
     */
    private List<TemplateData.ContentBean> info;
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRecycleView;
    private View mShowEdit;
    /**
     * Full ordered content list of the current facility; getRealOrder and getFacData treat indexes
     * in it as task steps.
     */
    private ArrayList<TemplateData.ContentBean.FtestContentsBean> ftestContentsInfos;
    private MeasurementTaskAdapter measurementTaskAdapter;
    /**
     * Subset of ftestContentsInfos the adapter displays; the adapter holds this same list
     * instance, so it is cleared and refilled, never replaced.
     */
    private List<TemplateData.ContentBean.FtestContentsBean> mFContents;
    /**
     * Non-empty only when opened through startActivityOnShowDetail; it selects edit mode in
     * onItemClick and locks the facility picker.
     */
    private String tFacUuid;
    /**
     * Set by binPreData so that onStart doesn't overwrite its all-finished marks with computed
     * ones.
     */
    private boolean isShow = false;
    /**
     * Facility number, filled lazily from the intent by getTaskFacInfo or from a result with
     * request code 10.
     */
    private String facNO;
    private String facUuid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model and presenter must exist before init and initView, and mPresnter.create() runs
        // last because its callbacks touch the views set up in initView.
        MeasurementTaskAddFacModelImp measurementTaskAddFacModel = new MeasurementTaskAddFacModelImp(getApplicationContext());
        measurementTaskAddFacPresenterImp = new MeasurementTaskAddFacPresenterImp(this, measurementTaskAddFacModel);
        init(measurementTaskAddFacModel, measurementTaskAddFacPresenterImp);
        initView();
        mPresnter.create();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Finish marks are recomputed each time the screen comes back to the foreground, since
        // records may have been saved meanwhile; previous-task detail mode keeps its fixed marks.
        if (mFContents != null && mFContents.size() > 0 && !isShow) {
            setFinishContent();
        }
    }

    private void initView() {
        mLoadingDialog = new LoadingDialog();
        mFacility = (TextView) findViewById(R.id.facility_name);
        // The popup needs the measured width of the facility field, which is only known after
        // layout, so it is built in a posted runnable.
        mFacility.post(new Runnable() {//处理内部匿名类使用外部方法
            @Override
            public void run() {
                mSpinerPopWindow = new SpinerPopWindow(MeasurementTaskAddFacActivity.this, mFacility.getWidth());
                mSpinerPopWindow.setItemListener(MeasurementTaskAddFacActivity.this);
                mSpinerPopWindow.showQueryTab();
            }
        });
        tFacUuid = getIntent().getStringExtra("tfacility_uuid");
        // The facility can be changed by tapping its name only when not opened in detail mode.
        if (TextUtils.isEmpty(tFacUuid)) {
            mFacility.setOnClickListener(this);
        }
        mRecycleView = (RecyclerView) findViewById(R.id.content);
        ftestContentsInfos = new ArrayList<>();
        mFContents = new ArrayList<>();
        measurementTaskAdapter = new MeasurementTaskAdapter(mFContents);
        measurementTaskAdapter.setOnItemClickListener(this);
        mRecycleView.setAdapter(measurementTaskAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mShowEdit = findViewById(R.id.iv_show_edit);
    }

    @Override
    public void showProgress() {
        mLoadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        mLoadingDialog.dismiss();
    }

    /**
     * Opens the screen to add or edit contents of a task's facility; an empty fac_no means a new
     * facility, which lets the user pick one from the list.
     */
    public static void startActivity(Activity activity, String task_id, String fac_no) {
        Intent intent = new Intent(App.context, MeasurementTaskAddFacActivity.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("facility_no", fac_no);
        activity.startActivityForResult(intent, ADDFAC_REQUEST_CODE);
    }

    /**
     * Opens the screen to show an earlier task's facility; tfacility_uuid switches row taps to
     * edit mode.
     */
    public static void startActivityOnShowDetail(Activity activity, String tfacility_uuid, String facility_uuid) {
        Intent intent = new Intent(App.context, MeasurementTaskAddFacActivity.class);
        intent.putExtra("tfacility_uuid", tfacility_uuid);
        intent.putExtra("facility_uuid", facility_uuid);
        activity.startActivityForResult(intent, 1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_task_addfac;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    @Override
    public void showFacList(List<TemplateData.ContentBean> content) {
        // The list only opens when no facility number is known, so an existing facility can't be
        // swapped for another.
        String[] strings = getTaskFacInfo();
        if (TextUtils.isEmpty(strings[1])) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                list.add(content.get(i).getFacility_name());
            }
            mSpinerPopWindow.refreshData(list, 0);
            mSpinerPopWindow.showAsDropDown(mFacility);
        }
    }

    @Override
    public void dismissFacList() {
        mSpinerPopWindow.dismiss();
    }

    @Override
    public void bindData(TemplateData.ContentBean info, List<TemplateData.ContentBean> content) {
        if (null == info) {
            return;
        }
        // Takes the first TaskBaseInfo row for the task id, so such a row must already exist; its
        // taskAttr and isPlan choose which contents are shown.
        TaskBaseInfo byTaskId = (TaskBaseInfo) Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", getTaskFacInfo()[0]).get(0);
        int mIsAttr = byTaskId.taskAttr;
        this.info = content;
        mFacility.setText(info.getFacility_name());
        mFacility.setTag(info.getFacility_uuid());
        ftestContentsInfos.clear();
        mFContents.clear();
        ftestContentsInfos.addAll(info.getFtest_contents());
        // No facility number means a new facility: with a positive taskAttr only contents whose
        // task_attr doesn't exceed it are kept, e.g. taskAttr 2 keeps items with attr 1 and 2 but
        // drops 3; with taskAttr 0 or less every content is kept.
        if (TextUtils.isEmpty(facNO)) {
            Log.i("000", "～～～～～～～～～～～～～～～～TextUtils.isEmpty(facNO)");
            for (TemplateData.ContentBean.FtestContentsBean item : ftestContentsInfos) {
                if (mIsAttr > 0) {
                    if (item.getTask_attr() <= mIsAttr) {
                        mFContents.add(item);

                    }
                } else {
                    mFContents.add(item);
                }
            }
        } else if (byTaskId.isPlan == 1) {//计划
            List<MeasureMentRecordsBean> mdata = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=?", facNO);
            Log.i("000", "～～～～～～～～～～～～复制任务，或是未完成计划任务");
            if (mdata != null && mdata.size() > 0) {
                for (TemplateData.ContentBean.FtestContentsBean item : ftestContentsInfos) {
                    for (MeasureMentRecordsBean itme1 : mdata) {
                        if (TextUtils.equals(itme1.ftcUuid, item.getFtc_uuid())) {
                            // Several records can share one ftc_uuid, so the contains check keeps
                            // each content from being added once per record.
                            if (!mFContents.contains(item)) {
                                mFContents.add(item);
                            }
                        }
                    }

                }
            }

        } else if (byTaskId.isPlan == 0) {//非新建
            Log.i("000", "非计划，非新建");
            for (TemplateData.ContentBean.FtestContentsBean item : ftestContentsInfos) {
                if (item.getTask_attr() <= mIsAttr) {
                    mFContents.add(item);
                }
            }
        }
        setFinishContent();
        measurementTaskAdapter.notifyDataSetChanged();
    }


    @Override
    public void binPreData(PreTemplate template, List<TemplateData.ContentBean> info) {
        // Detail mode: the edit icon is hidden and every content of the earlier task counts as
        // finished.
        mShowEdit.setVisibility(View.INVISIBLE);
        isShow = true;
        this.info = info;
        mFacility.setText(template.getFacility_name());
        mFacility.setTag(getIntent().getStringExtra("facility_uuid"));
        ftestContentsInfos.clear();
        for (int i = 0; i < template.getContent_list().size(); i++) {
            // Each earlier content entry is converted into a FtestContentsBean so the same adapter
            // can show it.
            ftestContentsInfos.add(new TemplateData.ContentBean.FtestContentsBean((PreTemplate.ContentListBean) template.getContent_list().get(i)));
        }
        mFContents.clear();
        mFContents.addAll(ftestContentsInfos);
        setCompletContent();
        Log.i("000", "展示 之前任务信息");
        measurementTaskAdapter.notifyDataSetChanged();
    }

    private void setCompletContent() {
        // Marks all positions, 0 to size−1, as finished.
        List<Integer> mpos = new ArrayList<>();
        for (int i = 0; i < mFContents.size(); i++) {
            mpos.add(i);
        }
        measurementTaskAdapter.setFinishPosition(mpos);
    }

    private void setFinishContent() {
        // Collects the shown positions whose records pass isFinish and hands them to the adapter
        // as finished.
        List<Integer> mpos = new ArrayList<>();
        for (int i = 0; i < mFContents.size(); i++) {
            if (isFinish(i)) {
                mpos.add(i);
            }
        }
        measurementTaskAdapter.setFinishPosition(mpos);
    }

    /**
     * A content counts as finished when each of its records is either skipped with a reason
     * (is_test "0") or tested (is_test "1") with every item value, a result and, if an attachment
     * is expected, at least one photo. An empty record list counts as finished.
     */
    private boolean isFinish(int position) {
        String[] facInfo = getFacInfo(position);
        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> data = getFacData(facInfo);
        for (int i = 0; i < data.size(); i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = data.get(i);
            List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = recordsBean.getItem();
            String is_test = recordsBean.getIs_test();
            // A skipped record that has a reason is complete, and the check moves on to the next
            // record.
            if (TextUtils.equals(is_test, "0") && !TextUtils.isEmpty(recordsBean.getReason())) {
                continue;//多条测量，部分
            }

            // A tested record with any empty item value is unfinished.
            for (int j = 0; j < item.size(); j++) {
                if (TextUtils.isEmpty(item.get(j).getItem_value())) {
                    if (TextUtils.equals(is_test, "1")) {
                        return false;
                    }
                }
            }



            // A record whose is_test was never set is unfinished.
            if (TextUtils.isEmpty(is_test)) {
                return false;
            } else {
                if (TextUtils.equals(is_test, "0")) {
                    if (TextUtils.isEmpty(recordsBean.getReason())) {
                        return false;
                    }
                } else if (TextUtils.isEmpty(recordsBean.getResult())) {
                    return false;
                } else if (!TextUtils.isEmpty(recordsBean.getAttachment())) {
                    if (null == recordsBean.getPhotos() || recordsBean.getPhotos().size() == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * facInfo holds task id, facility uuid, task step, facility number and facility name, as built
     * by getFacInfo. Stored records for the number and step are returned, each joined with its
     * judge rows. Otherwise a single copy of the template's record for that step is returned.
     */
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getFacData(String[] facInfo) {
        List<TemplateData.ContentBean> infoee;
        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> data = new ArrayList<>();
        List<MeasureMentRecordsBean> measureMentRecordsBeanList = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", facInfo[3], facInfo[2]);
        Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", facInfo[0]);
        if (measureMentRecordsBeanList != null && measureMentRecordsBeanList.size() != 0) {
            // Rows whose first entry has no ftcrUuid are treated like no rows, and the template
            // record is used.
            if (measureMentRecordsBeanList.get(0).ftcrUuid == null) {
                infoee = TemplateManager.getTemplateInstance().getTempleta().getContent();
                for (int i = 0; i < infoee.size(); i++) {
                    if (TextUtils.equals(infoee.get(i).getFacility_uuid(), facInfo[1])) {
                        // The step string is parsed back into an index into the template's content
                        // list, matching the order in ftestContentsInfos.
                        TemplateData.ContentBean.FtestContentsBean.RecordsBean records = infoee.get(i).getFtest_contents().get(Integer.valueOf(facInfo[2])).getRecords();
                        // A fresh random foreign key is set on the template's own records object
                        // before it is copied, so the copy and the template share the new key.
                        records.setFacForeignKey(Utils.getRandomFileName());
                        data.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(records));
                        break;
                    }
                }
            } else {
                for (int i = 0; i < measureMentRecordsBeanList.size(); i++) {
                    // Judge rows are linked to a record only through its facForeignKey.
                    List<MeasureMentJudgeBean> judge = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", measureMentRecordsBeanList.get(i).facForeignKey);
                    data.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(measureMentRecordsBeanList.get(i), judge));

                }
            }

        } else {
            infoee = TemplateManager.getTemplateInstance().getTempleta().getContent();

            for (int i = 0; i < infoee.size(); i++) {
                if (TextUtils.equals(infoee.get(i).getFacility_uuid(), facInfo[1])) {
                    TemplateData.ContentBean.FtestContentsBean.RecordsBean records = infoee.get(i).getFtest_contents().get(Integer.valueOf(facInfo[2])).getRecords();
                    records.setFacForeignKey(Utils.getRandomFileName());
                    data.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(records));
                    break;
                }
            }
        }

        return data;
    }


    private String[] getFacInfo(int position) {
        // Facility number comes from facNO; when it is empty a random name is used,
        // which matches no stored row, so getFacData falls back to the template record.
        String[] strings = {getTaskFacInfo()[0], (String) mFacility.getTag(), getRealOrder(position) + "",
                TextUtils.isEmpty(facNO) ? Utils.getRandomFileName() : facNO, mFacility.getText().toString()};
        return strings;
    }

    @Override
    public String[] getTaskFacInfo() {
        String task_id = getIntent().getStringExtra("task_id");

        // facNO is only filled from the intent while empty, so a value set by onActivityResult is
        // kept.
        if (TextUtils.isEmpty(facNO))
            facNO = getIntent().getStringExtra("facility_no");

        String[] strings = {task_id, facNO};
        return strings;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.facility_name){
            // Reopens the facility list with the last templates from the presenter.
            showFacList(info);
        }
    }

    @Override
    public void onItemClick(int position) {
        changViewData(position);
    }

    /**
     * Switches to another facility and shows all its contents unfiltered, with finish marks
     * recomputed for it.
     */
    private void changViewData(int position) {
        TemplateData.ContentBean info1 = info.get(position);
        mFacility.setText(info1.getFacility_name());
        mFacility.setTag(info1.getFacility_uuid());
        ftestContentsInfos.clear();
        mFContents.clear();
        ftestContentsInfos.addAll(info1.getFtest_contents());
        mFContents.addAll(ftestContentsInfos);
        setFinishContent();
        measurementTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        String[] taskFacInfo = getTaskFacInfo();
        // With no tFacUuid the content is opened for a result as a new entry; otherwise it is
        // opened for editing with its ftc_uuid and tfacility_uuid.
        if (TextUtils.isEmpty(tFacUuid)) {//新增
            Log.i("000", "由新建页面进入");
            MeasurementTaskActivity.startActivityForResult(MeasurementTaskAddFacActivity.this, taskFacInfo[0],
                    (String) mFacility.getTag(), getRealOrder(position), mFacility.getText().toString(),
                    mFContents.get(position).getContent(), facNO);
        } else {//修改
            Log.i("000", "修改，页面进入");
            MeasurementTaskActivity.startActivity(MeasurementTaskAddFacActivity.this, taskFacInfo[0],
                    (String) mFacility.getTag(), getRealOrder(position), mFacility.getText().toString(),
                    mFContents.get(position).getContent(), facNO, mFContents.get(position).getFtc_uuid(), mFContents.get(position).getTfacility_uuid());
        }
    }

    @Override
    public void onItemClick(int position, int pos) {

    }

    /**
     * Maps a shown row to its index in the full list by ftc_uuid, e.g. full [A, B, C] shown as [A,
     * C]: position 1 gives 2. Returns 0 when no match is found.
     */
    private int getRealOrder(int position) {
        int real_order = 0;
        for (int j = 0; j < ftestContentsInfos.size(); j++) {
            if (TextUtils.equals(mFContents.get(position).getFtc_uuid(), ftestContentsInfos.get(j).getFtc_uuid())) {
                real_order = j;
                return real_order;
            }
        }
        return real_order;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 10 updates the facility number used by later getTaskFacInfo
        // calls.
        if (requestCode == 10) {
            if (data != null) {
                facNO = data.getStringExtra("facility_no");
                setFinishContent();
            }
        }
    }
}
