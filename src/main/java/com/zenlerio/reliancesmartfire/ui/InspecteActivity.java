/*
 * Runs an inspection task: it shows the task name, lists the task's facility records, lets the
 * user add facilities and pick owner photos, and relabels the submit button by photo selection. A
 * model and presenter built here are passed to the base class through init. The presenter then
 * drives the screen through changlistDate, bindTaskName, the progress calls and the upload-failure
 * dialog. The records live in fcmInspectResultList, which the adapter is built over and which is
 * only refilled in place. mTaskInfos, set by bindTaskName, supplies the task id that adding
 * facilities and refreshing the list depend on.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.CopyInspectAndTextAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.UpLoadFileDialog;
import com.zenlerio.reliancesmartfire.contract.InspecteContract;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.model.InspecteModleImp;
import com.zenlerio.reliancesmartfire.presenter.InspectePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class InspecteActivity extends BaseActivity<InspecteModleImp,InspectePresenterImp>
        implements InspecteContract.InspecteViewContract, View.OnClickListener {
    public TextView mAddFac;
    public TextView mTaskName;
    public ListView mContent;
    public Button mSubmie;
    public PhotoImageView mOwnerPhoto;

    private UpLoadFileDialog upLoadFileDialog;
    private LoadingDialog loadingDialog;
    private int taskType;
    private CopyInspectAndTextAdapter copyInspectAndTextAdapter;
    private ArrayList<InspectTaskRecord> fcmInspectResultList = new ArrayList<>();

    public String[] mTaskInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads taskType from the intent, so it must run before the adapter is built
        // below. Without an ADD_FAC_TYPE extra, taskType is -1.
        initView();

        mAddFac.setVisibility(View.VISIBLE);
        mAddFac.setText(getString(R.string.addfac));

        loadingDialog = new LoadingDialog();

        //初始化Adapter
        copyInspectAndTextAdapter = new CopyInspectAndTextAdapter(fcmInspectResultList, this , taskType);
        mContent.setAdapter(copyInspectAndTextAdapter);

        InspecteModleImp model = new InspecteModleImp(this);
        InspectePresenterImp presenter = new InspectePresenterImp(this , model);

        upLoadFileDialog = new UpLoadFileDialog();
        // The presenter also receives the upload dialog's permission callbacks.
        upLoadFileDialog.setPermissionListener(presenter);

        init(model,presenter);

        // Started last, once the adapter, dialog and base wiring are in place, so callbacks from
        // the presenter find them ready.
        presenter.create();
    }

    private void initView() {
        mAddFac = (TextView) findViewById(R.id.tv_data);
        mAddFac.setOnClickListener(this);
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        mContent = (ListView) findViewById(R.id.lv_exe_task);
        mSubmie = (Button) findViewById(R.id.taskback);
        mOwnerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);

        taskType = getIntent().getIntExtra(CreatedFacActivity.ADD_FAC_TYPE,-1);
    }

    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(), "loading");
        super.showProgress();
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
        super.dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresnter.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_task;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.do_task;
    }

    /**
     * 改变ListView中数据
     *
     * @param reList 设施数据
     */
    @Override
    public void changlistDate(List<InspectTaskRecord> reList) {
        // The list is cleared and refilled rather than reassigned, since the adapter was built
        // over this list object.
        fcmInspectResultList.clear();
        fcmInspectResultList.addAll(reList);

        copyInspectAndTextAdapter.notifyDataSetChanged();
    }

    /**
     * 获取设施列表
     *
     * @return 设施列表
     */
    public List<InspectTaskRecord> getFacList() {
        // Returns the live list rather than a copy, so callers see later refreshes, and any change
        // they make reaches the adapter's data.
        return fcmInspectResultList;
    }

    /**
     * 显示任务名称
     */
    @Override
    public void bindTaskName() {
        // Index 0 is used elsewhere as the task id, and index 1 is the name shown here. The
        // add-facility click and the refresh in onActivityResult need this to have run first.
        mTaskInfos = getIntent().getStringArrayExtra("task_info");
        mTaskName.setText(mTaskInfos[1]);
    }

    @Override
    public void showUploadFail(String msg) {
        upLoadFileDialog.setContent(msg);
        // The same dialog instance is reused, with its text replaced on each failure.
        upLoadFileDialog.show(getFragmentManager(), "fail");
    }

    @Override
    public void dismissUploadFail() {
        upLoadFileDialog.dismiss();
    }

    @Override
    public void goToAddInfos() {
        // This path uses ADD_FACILITIES_FLAG and sends no task id or type, unlike the toolbar path
        // in onClick. So onActivityResult refreshes the list after it only if the two request
        // codes are equal.
        Intent intent = new Intent(this, CreatedFacActivity.class);
        startActivityForResult(intent, Common.ADD_FACILITIES_FLAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_owner_photo:
                Intent openBig = new Intent(InspecteActivity.this, ShowBigImage.class);
                openBig.putExtra("image_url", mOwnerPhoto.getPhotos());
                // Request code 14 brings the viewer's selection back into onActivityResult.
                startActivityForResult(openBig, 14);
                break;
            case R.id.tv_data://添加设施
                Intent v = new Intent(InspecteActivity.this, CreatedFacActivity.class);
                v.putExtra("task_id", mTaskInfos[0]);
                v.putExtra(CreatedFacActivity.ADD_FAC_TYPE,taskType);
                // The task id and type go to CreatedFacActivity. On return, the list is reloaded
                // from the model for this task id.
                startActivityForResult(v,Common.ADD_FACILITIES_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before the null-data check, so the list is reloaded on any return from adding
        // a facility, even a cancelled one or one without data.
        if (requestCode == Common.ADD_FACILITIES_REQUEST_CODE) {
            changlistDate(mModel.getFaclist(mTaskInfos[0]));
        }

        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Codes 12 and 14 share the same handling: the returned selectPhoto list replaces the
            // owner photos, then the selected photos are counted.
            case 12:
            case 14:
                ArrayList<PhotoItem> photoItems = data.getParcelableArrayListExtra("selectPhoto");
                mOwnerPhoto.setPhotos(photoItems);

                ArrayList<PhotoItem> list = mOwnerPhoto.getPhotos();
                if (list == null) {
                    list = new ArrayList<>();
                }

                int selectNum = 0;
                for (PhotoItem selectPhoto : list) {
                    if (selectPhoto.isSelect()) {
                        selectNum++;
                    }
                }

                // One or more selected photos label the button submit, and none labels it
                // owner_photo. For example, three photos with one selected gives submit.
                if (selectNum > 0) {
                    mSubmie.setText(R.string.submit);
                } else {
                    mSubmie.setText(R.string.owner_photo);
                }

                break;
        }
    }


}
