/*
 * Shows the measurement test contents of one facility in a task and marks which rows are complete.
 * onCreate wires the model and presenter, builds the views and then starts the presenter. The
 * presenter calls back into bindData for editable entry, or into binPreData and bindContentInfo
 * for a read-only preview. Completion is worked out row by row through getFacInfo, getFacData and
 * isFinish, from saved Dbmanager records or else from the shared template. Tapping a row opens
 * MeasurementSupplementTaskActivity, and onStart works out completion again when control comes
 * back.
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
import com.zenlerio.reliancesmartfire.bean.TemplateData.ContentBean.FtestContentsBean;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.SpinerPopWindow;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskAddFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskAddFacModelImp;
import com.zenlerio.reliancesmartfire.presenter.MeasurementSupplementTaskAddFacPresenterImp;

import java.util.ArrayList;
import java.util.List;

public class MeasurementSupplementTaskAddFacActivity extends BaseActivity<MeasurementSupplementTaskAddFacModelImp, MeasurementSupplementTaskAddFacPresenterImp>
        implements View.OnClickListener, MeasurementSupplementTaskAddFacContract.MeasurementTaskAddFacViewContract, AbstractSpinerAdapter.IOnItemSelectListener, MeasurementTaskAdapter.OnItemClickListener {
    /**
     * Holds the facility name as its text and the facility uuid as its tag; getFacInfo and
     * onItemClick read both back from here.
     */
    private TextView mFacility;
    private SpinerPopWindow mSpinerPopWindow;
    private RecyclerView mRecycleView;
    private MeasurementTaskAdapter measurementTaskAdapter;
    /**
     * Full test-content list of the current facility in template order; getRealOrder maps
     * displayed rows back to indexes in this list.
     */
    private ArrayList<TemplateData.ContentBean.FtestContentsBean> ftestContentsInfos;
    /**
     * Same list instance the adapter displays, so every binder clears and refills it in place and
     * then notifies the adapter instead of replacing it.
     */
    private List<TemplateData.ContentBean.FtestContentsBean> mFContents;
    private MeasurementSupplementTaskAddFacModelImp modelImp;
    private MeasurementSupplementTaskAddFacPresenterImp presenterImp;
    /**
     * Facility list from the presenter; changViewData indexes it by spinner position.
     */
    private List<TemplateData.ContentBean> info;
    /**
     * Non-empty only when launched with a "tfacility_uuid" extra; it decides whether the facility
     * can be picked and which launch a row tap uses.
     */
    private String tFacUuid;
    /**
     * Facility number, filled lazily from the intent and overwritten by results for request code
     * 10.
     */
    private String facNO;
    private boolean isShow = false; //是不是预览状态
    public static int ADDFAC_REQUEST_CODE = 1;
    private View mShowEdit;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modelImp = new MeasurementSupplementTaskAddFacModelImp(getApplicationContext());
        presenterImp = new MeasurementSupplementTaskAddFacPresenterImp(this, modelImp);
        // mPresnter.create() comes after initView because the presenter callbacks write into the
        // views and lists that initView creates.
        init(modelImp, presenterImp);
        initView();
        mPresnter.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped in preview, where setCompletContent has already marked every row finished.
        if (mFContents != null && mFContents.size() > 0 && !isShow) {
            setFinishContent();
        }
    }

    private void initView() {
        mLoadingDialog=new LoadingDialog();
        mFacility = findViewById(R.id.facility_name);
        // Posted so that mFacility has been measured before the popup is sized to its width.
        mFacility.post(new Runnable() {
            @Override
            public void run() {
                mSpinerPopWindow = new SpinerPopWindow(MeasurementSupplementTaskAddFacActivity.this, mFacility.getWidth());
                mSpinerPopWindow.setItemListener(MeasurementSupplementTaskAddFacActivity.this);
                mSpinerPopWindow.showQueryTab();
            }
        });
        tFacUuid = getIntent().getStringExtra("tfacility_uuid");
        // The name is clickable only when no tfacility_uuid extra was passed.
        if (TextUtils.isEmpty(tFacUuid)) { //默认为空就可以选择设施
            mFacility.setOnClickListener(this);
        }
        mRecycleView = findViewById(R.id.content);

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
      mLoadingDialog.show(getSupportFragmentManager(),"loading");
    }

    @Override
    public void dismissProgress() {
      mLoadingDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_supplement_task_addfac;
    }


    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    //新增跳转
    public static void startActivity(final Activity activity, String taskId, String facility_no) {
        Intent intent = new Intent(App.context, MeasurementSupplementTaskAddFacActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("facility_no", facility_no);
        activity.startActivityForResult(intent, ADDFAC_REQUEST_CODE);
    }

    //点击查看
    public static void startActivityOnShowDetail(Activity activity, String facUuid, String tFacui, String taskId) {
        Intent intent = new Intent(App.context, MeasurementSupplementTaskAddFacActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("tfacility_uuid", facUuid);
        intent.putExtra("facility_uuid", tFacui);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void showFacList(List<TemplateData.ContentBean> facs) {
        // Shows the picker only while facNO is empty; names are added in the order of facs, so a
        // selected index also indexes info.
        if (TextUtils.isEmpty(getTaskFacInfo()[1])) { //设施是否为空
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < facs.size(); i++) {
                list.add(facs.get(i).getFacility_name());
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
    public void bindData(TemplateData.ContentBean contentBean, List<TemplateData.ContentBean> infos) {
        if (contentBean == null) {
            return;
        }
        // Reads the task row matching task_id and takes taskAttr from the first result.
        List<TaskBaseInfo> taskBaseInfos = Dbmanager.query(TaskBaseInfo.class, "task_uuid = ?", getTaskFacInfo()[0]);
        int taskAttr = taskBaseInfos.get(0).taskAttr;
        info = infos;
        mFacility.setText(contentBean.getFacility_name());
        mFacility.setTag(contentBean.getFacility_uuid());
        // After clearing, mFContents gets only the one built "other test item" entry, while
        // ftestContentsInfos holds the facility's template contents.
        ftestContentsInfos.clear();
        mFContents.clear();
        ftestContentsInfos.addAll(contentBean.getFtest_contents());

        PreTemplate.ContentListBean contentListBean = new PreTemplate.ContentListBean("00000000-0000-0000-0000-000000000000", "其他测试项", "请结合本单位实际与国家、行业、地方相关标准规范，如实填写测试过程和结果");
        mFContents.add(new FtestContentsBean(contentListBean));

        // Completion is set before notifying, so the first redraw already shows finished rows.
        setFinishContent();

        measurementTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void binPreData(PreTemplate template, List<TemplateData.ContentBean> info) {
        // Preview mode: the edit icon is hidden and isShow stops onStart from recomputing
        // completion.
        mShowEdit.setVisibility(View.INVISIBLE);
        isShow = true;
        this.info = info;
        mFacility.setText(template.getFacility_name());
        mFacility.setTag(getIntent().getStringExtra("facility_uuid"));
        ftestContentsInfos.clear();
        for (int i = 0; i < template.getContent_list().size(); i++) {
            ftestContentsInfos.add(new FtestContentsBean(template.getContent_list().get(i)));
        }
        mFContents.clear();
        mFContents.addAll(ftestContentsInfos);
        // In preview every row is treated as finished.
        setCompletContent();
        Log.i("000", "展示 之前任务信息");
        measurementTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindContentInfo(String facilityName, List<PreTemplate.ContentListBean> contentInfos) {
        // Same preview binding as binPreData, but built from a facility name and a content list
        // instead of a PreTemplate.
        mShowEdit.setVisibility(View.INVISIBLE);
        isShow = true;
        mFacility.setText(facilityName);
        mFacility.setTag(getIntent().getStringExtra("facility_uuid"));
        ftestContentsInfos.clear();
        for (int i = 0; i < contentInfos.size(); i++) {
            ftestContentsInfos.add(new FtestContentsBean(contentInfos.get(i)));
        }
        mFContents.clear();
        mFContents.addAll(ftestContentsInfos);
        setCompletContent();
        Log.i("000", "展示 之前任务信息");
        measurementTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every position finished; three rows give [0, 1, 2].
     */
    private void setCompletContent() {
        List<Integer> finishPosition = new ArrayList<>();
        for (int i = 0; i < mFContents.size(); i++) {
            finishPosition.add(i);

        }
        measurementTaskAdapter.setFinishPosition(finishPosition);
    }


    /**
     * Collects the indexes that pass isFinish; if only rows 0 and 2 pass, the adapter receives [0,
     * 2].
     */
    private void setFinishContent() {
        List<Integer> finishPosition = new ArrayList<>();
        for (int i = 0; i < mFContents.size(); i++) {
            if (isFinish(i)) {
                finishPosition.add(i);
            }
        }
        measurementTaskAdapter.setFinishPosition(finishPosition);
    }

    /**
     * A row is finished only when each of its records has is_test set, has a result, has a value
     * for every item when tested, has a reason when not tested, and has photos when an attachment
     * is set.
     */
    private boolean isFinish(int position) {
        List<FtestContentsBean.RecordsBean> measureMentRecordsBeens = getFacData(getFacInfo(position));
        for (int i = 0; i < measureMentRecordsBeens.size(); i++) {
            FtestContentsBean.RecordsBean recordsBean = measureMentRecordsBeens.get(i);
            List<FtestContentsBean.RecordsBean.ItemBean> item = recordsBean.getItem();
            String isTest = recordsBean.getIs_test();
            // A record marked not tested ("0") with a reason counts as finished, and the check
            // moves on to the next record.
            if (TextUtils.equals(isTest, "0") && !TextUtils.isEmpty(recordsBean.getReason())) {
                continue;
            }
            for (int j = 0; j < item.size(); j++) {
                // A tested record ("1") with any empty item value is unfinished.
                if (TextUtils.isEmpty(item.get(j).getItem_value()) && TextUtils.equals(isTest,"1")) {
                    return false;
                }
            }
            if (TextUtils.isEmpty(isTest)){
                return false;
            }
            if (TextUtils.equals(isTest,"0") && TextUtils.isEmpty(recordsBean.getReason())){
                return false;
            }

            if (TextUtils.isEmpty(recordsBean.getResult())){
                return false;
            }
            // A non-empty attachment field requires at least one photo.
            if (!TextUtils.isEmpty(recordsBean.getAttachment()) && (recordsBean.getPhotos() == null || recordsBean.getPhotos().size() == 0 )){
                return false;
            }

        }
        // Also reached for an empty record list, so a row with no records counts as finished.
        return true;
    }

    /**
     * 获取 设施数据
     *
     * @param facInfo 设施信息
     */
    public List<FtestContentsBean.RecordsBean> getFacData(String[] facInfo) {
        List<FtestContentsBean.RecordsBean> items = new ArrayList<>();
        // Stored records are matched on facility number (facInfo[3]) and test order (facInfo[2]).
        List<MeasureMentRecordsBean> measureMentRecordsBeans = Dbmanager.query(MeasureMentRecordsBean.class, " fac_no=? and task_step=?", facInfo[3], facInfo[2]);
        // With no stored records, or a first record without ftcrUuid, the template record is used
        // instead.
        if (measureMentRecordsBeans == null || measureMentRecordsBeans.size() == 0 || measureMentRecordsBeans.get(0).ftcrUuid == null) {
            List<TemplateData.ContentBean> contents = TemplateManager.getTemplateInstance().getTempleta().getContent();
            for (int i = 0; i < contents.size(); i++) {
                if (TextUtils.equals(contents.get(i).getFacility_uuid(), facInfo[1])) {
                    // facInfo[2] is parsed as an index into the facility's ftest_contents; a new
                    // random foreign key is set on the template record itself before it is copied.
                    TemplateData.ContentBean.FtestContentsBean.RecordsBean records = contents.get(i).getFtest_contents().get(Integer.valueOf(facInfo[2])).getRecords();
                    records.setFacForeignKey(Utils.getRandomFileName());
                    items.add(new FtestContentsBean.RecordsBean(records));
                    return items;
                }
            }
            // No facility uuid matched, so the list stays empty and isFinish reports the row
            // finished.
            return items;
        }
        for (int i = 0; i < measureMentRecordsBeans.size(); i++) {
            // Judge rows are linked to each record through its facForeignKey.
            List<MeasureMentJudgeBean> judgeBeens = Dbmanager.query(MeasureMentJudgeBean.class, "fac_foreign_key = ?", measureMentRecordsBeans.get(i).facForeignKey);
            items.add(new FtestContentsBean.RecordsBean(measureMentRecordsBeans.get(i), judgeBeens));
        }

        return items;
    }


    /**
     * 获取 设施 信息 数据
     *
     * @param order 设施 在列表中 序号
     * @return 0 任务Id，1 设施ID，2 设施测试 序号，3 设施No，4 设施Name
     */
    private String[] getFacInfo(int order) {
        // Index 3 falls back to a fresh random name on every call when facNO is empty.
        return new String[]{getTaskFacInfo()[0], (String) mFacility.getTag(), getRealOrder(order) + "",
                TextUtils.isEmpty(facNO) ? Utils.getRandomFileName() : facNO,
                mFacility.getText().toString()};
    }


    @Override
    public String[] getTaskFacInfo() { //外部传入 进行要进入的任务设施信息
        // The task id is read from the intent on every call; only facNO is cached.
        String taskId = getIntent().getStringExtra("task_id");
        if (TextUtils.isEmpty(facNO)) {
            facNO = getIntent().getStringExtra("facility_no");
        }
        return new String[]{taskId, facNO};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facility_name:
                // Passes the current facility list to showFacList.
                showFacList(info);
                break;
        }

    }

    @Override
    public void onItemClick(int nPos) {
        changViewData(nPos);
    }

    private void changViewData(int nPos) {
        // nPos is the spinner index, which lines up with info because showFacList built the names
        // in the same order.
        TemplateData.ContentBean contentBean = info.get(nPos);
        mFacility.setText(contentBean.getFacility_name());
        mFacility.setTag(contentBean.getFacility_uuid());
        ftestContentsInfos.clear();
        mFContents.clear();
        ftestContentsInfos.addAll(contentBean.getFtest_contents());
        mFContents.addAll(ftestContentsInfos);
        setFinishContent();
        measurementTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {//单列 项目点击
        // Index 0 of the result is the task id passed on to the next screen.
        String[] strings = getTaskFacInfo();
        // Without tfacility_uuid the row opens for a result; otherwise it opens with the row's
        // ftc_uuid and tfacility_uuid.
        if (TextUtils.isEmpty(tFacUuid)) {
            Log.i("000", "由新建页面进入");
            MeasurementSupplementTaskActivity.startActivityForResult(this, strings[0], (String) mFacility.getTag(), getRealOrder(position), mFacility.getText().toString(), mFContents.get(position).getContent(), facNO);
        } else {
            MeasurementSupplementTaskActivity.startActivity(this, strings[0], (String) mFacility.getTag(), getRealOrder(position), mFacility.getText().toString(), mFContents.get(position).getContent(), facNO, mFContents.get(position).getFtc_uuid(), mFContents.get(position).getTfacility_uuid());
        }
    }

    @Override
    public void onItemClick(int position, int subPosition) {
    }

    /**
     * Finds the row's ftc_uuid in ftestContentsInfos; for example, if displayed row 1 matches
     * entry 4, the result is 4. With no match the result is 0.
     */
    private int getRealOrder(int nowOrder) {
        for (int i = 0; i < ftestContentsInfos.size(); i++) {
            if (TextUtils.equals(mFContents.get(nowOrder).getFtc_uuid(), ftestContentsInfos.get(i).getFtc_uuid())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10 are handled, and data is checked because a result can
        // arrive without an intent.
        if (requestCode == 10) {
            if (data != null) {
                facNO = data.getStringExtra("facility_no");
                setFinishContent();
            }
        }
    }
}
