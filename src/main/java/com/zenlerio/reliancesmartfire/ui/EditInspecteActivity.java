/*
 * Shows the facility records of one inspection task in a list, lets the user add facilities and
 * view owner photos, and relabels the submit button depending on whether any owner photo is
 * selected. onCreate builds the model and presenter, hands them to BaseActivity through init, and
 * calls create() on the presenter. The activity implements the view contract methods such as
 * bindTaskName, changlistDate and the upload dialog calls. Returning from any started activity
 * reloads the records for the task id from the model.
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
import com.zenlerio.reliancesmartfire.contract.EditInspecteContract;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.model.EditInspecteModleImp;
import com.zenlerio.reliancesmartfire.presenter.EditInspectePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class EditInspecteActivity extends BaseActivity<EditInspecteModleImp,EditInspectePresenterImp>
        implements EditInspecteContract.EditInspecteViewContract,View.OnClickListener{
    public ListView mContent;
    public TextView mAddFac;
    public Button mSubmie;
    public TextView mTaskName;
    public String[] mTaskInfos;
    public PhotoImageView mOwnerPhotos;
    /**
     * The adapter keeps this same list object, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<InspectTaskRecord> fcmInspectResultList = new ArrayList<>();
    private CopyInspectAndTextAdapter copyInspectAndTextAdapter;
    /**
     * Read from the intent in intView, defaulting to -1 when the extra is missing. It is passed
     * both to the adapter and on to CreatedFacActivity.
     */
    private int taskType;
    private LoadingDialog loadingDialog;
    private UpLoadFileDialog upLoadFileDialog;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intView must run before the adapter is built, since the adapter receives taskType when
        // it is constructed.
        intView();
        mAddFac.setVisibility(View.VISIBLE);
        mAddFac.setText(getString(R.string.addfac));
        loadingDialog = new LoadingDialog();
        copyInspectAndTextAdapter = new CopyInspectAndTextAdapter(fcmInspectResultList,this,taskType);
        mContent.setAdapter(copyInspectAndTextAdapter);
        EditInspecteModleImp modle = new EditInspecteModleImp(this);
        EditInspectePresenterImp presenterImp = new EditInspectePresenterImp(this,modle);
        upLoadFileDialog = new UpLoadFileDialog();
        // The presenter also serves as the upload dialog's permission listener, and init is called
        // before create() so the base class holds model and presenter first.
        upLoadFileDialog.setPermissionListener(presenterImp);
        init(modle,presenterImp);
        presenterImp.create();
    }

    private void intView() {
        mOwnerPhotos = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhotos.setOnClickListener(this);
        mAddFac = (TextView) findViewById(R.id.tv_data);
        mAddFac.setOnClickListener(this);
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        mContent = (ListView) findViewById(R.id.lv_exe_task);
        mSubmie = (Button) findViewById(R.id.taskback);
        taskType = getIntent().getIntExtra(CreatedFacActivity.ADD_FAC_TYPE,-1);
    }

    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(),"loading");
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
        // mPresnter is the presenter given to init in onCreate.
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

    @Override
    public void changlistDate(List<InspectTaskRecord> mfInspectResultList) {
        // Refills rather than replaces fcmInspectResultList so the adapter sees the new rows.
        fcmInspectResultList.clear();
        fcmInspectResultList.addAll(mfInspectResultList);
        copyInspectAndTextAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindTaskName() {
        mTaskInfos = getIntent().getStringArrayExtra("task_info");
        // task_info index 1 is shown as the name, and index 0 is the task id used by onClick and
        // onActivityResult. Both read mTaskInfos, which stays null until this runs.
        mTaskName.setText(mTaskInfos[1]);
    }

    @Override
    public void goToAddInfos() {
        // Unlike the tv_data click, this start passes no task id or type and expects no result.
        Intent intent = new Intent(this,CreatedFacActivity.class);
        startActivity(intent);
    }

    @Override
    public void showUploadFail(String message) {
        // Sets the dialog's message and shows the dialog.
        upLoadFileDialog.setContent(message);
        upLoadFileDialog.show(getFragmentManager(), "fail");
    }

    @Override
    public void dismissUploadFail() {
        upLoadFileDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_data:
                Intent intent = new Intent(this,CreatedFacActivity.class);
                intent.putExtra("task_id",mTaskInfos[0]);
                intent.putExtra(CreatedFacActivity.ADD_FAC_TYPE,taskType);
                // Request code 1 has no branch below, but any return still triggers the list
                // reload in onActivityResult.
                startActivityForResult(intent,1);
                break;
            case R.id.iv_owner_photo:
                Intent intent1 = new Intent(getApplicationContext(), ShowBigImage.class);
                intent1.putExtra("image_url",mOwnerPhotos.getPhotos());
                // Returns under code 15, which onActivityResult handles together with 13.
                startActivityForResult(intent1,Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs before the null-data check, so even a result without data, such as a
        // return from CreatedFacActivity, refreshes the list.
        final List<InspectTaskRecord> list = mModel.getFaclist(mTaskInfos[0]);
        changlistDate(list);
        if (data == null) return;
        if (requestCode == Common.SHOW_OWNER_PHOTOS_REQUEST || requestCode == Common.GET_OWNER_PHOTOS_REQUEST){
            List<PhotoItem> list1 = data.getParcelableArrayListExtra("selectPhoto");
            if (list1 == null) list1 = new ArrayList<>();
            int count =0;
            for (PhotoItem item:list1) {
                if (item.isSelect())count++;
            }
            mOwnerPhotos.setPhotos(list1);
            // Any selected owner photo switches the button label to submit, and none selected sets
            // it back to the owner photo label. The full list is stored either way.
            if (count != 0){
                mSubmie.setText(getString(R.string.submit));
            }else {
                mSubmie.setText(getString(R.string.owner_photo));
            }
        }
    }


}
