/*
 * Shows one job diary entry and lets the user edit and submit it. onCreate finds the views, builds
 * the model and presenter, and starts the presenter. bindInfos fills the fields from a JobDiary,
 * and from == 1 switches the screen into edit mode through showEdit. In edit mode the project
 * picker (request 10), the photo picker (12) and the photo preview (14) return their results
 * through onActivityResult. Those results are written back into the views, so the views are the
 * shared state: mProjects' tag holds the comma-joined contract ids and mTime's tag holds the
 * worklog uuid, and getInputInfos reads both back into the request.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.SendJobDiaryRequest;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.UpLoadFileDialog;
import com.zenlerio.reliancesmartfire.contract.EditJobDiaryContract;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.model.EditJobDiaryModelImp;
import com.zenlerio.reliancesmartfire.presenter.EditJobDiaryPrensenterImp;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for the presenter and handles its own clicks, except the submit button, whose
 * click listener is the presenter.
 */
public class EditJobDiaryActivity extends BaseActivity implements EditJobDiaryContract.EditJobDiaryViewContract,View.OnClickListener {

    public TextView mProjects;
    public TextView mTime;
    public EditText mContent;
    private LoadingDialog loadingDialog;
    public PhotoImageView mImages;
    private List<JobDiary> workReportAttachmentList = new ArrayList<>();
    public ImageButton mAddImages;
    public TextView mAddImageTip;
    public Button mSendInfos;

    private EditJobDiaryPrensenterImp editJobDiaryPrensenterImp;
    public RelativeLayout mRlselectProjects;
    private String fcmWorkReportId;
    private UpLoadFileDialog upLoadFileDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_created_job;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.joblog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The same presenter instance is handed to the base class, attached to the submit button
        // in showEdit, and used as the upload dialog's permission listener.
        EditJobDiaryModelImp editJobDiaryModelImp = new EditJobDiaryModelImp(this);
        editJobDiaryPrensenterImp = new EditJobDiaryPrensenterImp(this, editJobDiaryModelImp);
        init(editJobDiaryModelImp, editJobDiaryPrensenterImp);
        this.mPresnter.create();
        upLoadFileDialog = new UpLoadFileDialog();
        upLoadFileDialog.setPermissionListener(editJobDiaryPrensenterImp);
    }



    /**
     * Submit, add-image and tip start hidden so the screen opens read-only; only showEdit reveals
     * them. The photo strip is clickable in both modes, while the project row only gets a listener
     * in showEdit.
     */
    private void initView() {
        mProjects = (TextView) findViewById(R.id.tv_show_project);
        mTime = (TextView) findViewById(R.id.tv_time);
        mContent = (EditText) findViewById(R.id.et_jobcontent);
        mAddImages = (ImageButton) findViewById(R.id.iv_addimages);
        mAddImageTip = (TextView) findViewById(R.id.tv_tip);
        mImages = (PhotoImageView) findViewById(R.id.selectPhotos);
        mImages.setOnClickListener(this);
        mSendInfos = (Button) findViewById(R.id.btn_submit);
        mRlselectProjects = (RelativeLayout) findViewById(R.id.rl_project);
        mSendInfos.setVisibility(View.GONE);
        mAddImages.setVisibility(View.GONE);
        mAddImageTip.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog();
    }

    @Override
    protected void onDestroy() {
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        super.showProgress();
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    /**
     * The request codes started here (10, 14, and the 12 passed to PhotoAlbum) are the ones
     * onActivityResult branches on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addimages:
                PhotoAlbum.actionStart(this, 5,Common.GET_PHOTOS_REQUEST,null);
                break;
            case R.id.rl_project:
                startActivityForResult(new Intent(this,FuzzyQueryActivity.class),10);
                break;
            case R.id.selectPhotos:
                if (mImages == null) {
                    return;
                }
                // The preview opens only if at least one photo is selected; a strip with no
                // selected items does nothing on click.
                boolean isAllDefault = true;
                for (PhotoItem photoItem : mImages.getPhotos()) {
                    if (photoItem.isSelect()) {
                        isAllDefault = false;
                    }
                }
               if(!isAllDefault){
                   Intent intent = new Intent(this, ShowBigImage.class);
                   intent.putExtra("image_url", mImages.getPhotos());
                   startActivityForResult(intent, Common.SHOW_GET_PHOTOS_REQUEST);
               }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below reads from data, so a result that brings back no Intent leaves the
        // screen unchanged.
        if(data == null){
            return;
        }
        if (requestCode == Common.GET_PHOTOS_REQUEST) {

            // New picks come first and the existing photos are appended after them, so existing
            // [A, B] plus picked [C] gives [C, A, B].
            ArrayList<PhotoItem> mPhotos = data.getParcelableArrayListExtra("selectPhoto");
            mPhotos.addAll(mImages.getPhotos());
            mImages.setPhotos(mPhotos);
        }

        if(requestCode == Common.SHOW_GET_PHOTOS_REQUEST){
            // The preview's result replaces the whole list, so photos removed in the preview are
            // dropped here.
            mImages.setPhotos(data.getParcelableArrayListExtra("selectPhoto"));
        }

        if(requestCode == 10){
            ArrayList<ProjectInfos> projects_result = (ArrayList<ProjectInfos>) data.getSerializableExtra("projects_result");
            List<String> projects = new ArrayList<>();
            List<String> contract_ids = new ArrayList<>();
            for (int i = 0; i < projects_result.size(); i++) {
                projects.add(projects_result.get(i).contract_name);
                contract_ids.add(projects_result.get(i).contract_uuid);
            }
            // Names are joined with one space for display only; the comma-joined ids go into the
            // tag, which getInputInfos later sends as projectIds.
            mProjects.setText(Utils.getTogeterInfos(projects," "));
            String contract_id_s = Utils.getTogeterInfos(contract_ids, ",");
            mProjects.setTag(contract_id_s);
        }
    }

    /**
     * Fills every field from a loaded entry; contract_list is iterated without a null check. When
     * from is 1, showEdit then overwrites the displayed time with the current date but keeps the
     * uuid tag.
     */
    public void bindInfos(JobDiary jobDiary, int from) {
        fcmWorkReportId = jobDiary.worklog_uuid;
        List<JobDiary.ContractInfo> contract_list = jobDiary.contract_list;
        List<String> projectNames = new ArrayList<>();
        List<String> contractIds = new ArrayList<>();
        for (int i = 0; i < contract_list.size(); i++) {
            JobDiary.ContractInfo contractInfo = contract_list.get(i);
            projectNames.add(contractInfo.contract_name);
            contractIds.add(contractInfo.contract_uuid);
        }
        mProjects.setText(Utils.getTogeterInfos(projectNames,"  "));
        mProjects.setTag(Utils.getTogeterInfos(contractIds,","));
        // The last update time is preferred, and the original log time is the fallback when
        // update_time is null or empty.
        if(!TextUtils.isEmpty(jobDiary.update_time)){
            mTime.setText(jobDiary.update_time);
        }else{
            mTime.setText(jobDiary.log_time);
        }
        // Kept as a tag so the submit request carries the uuid of the entry being edited.
        mTime.setTag(jobDiary.worklog_uuid);
        mContent.setText(jobDiary.content);
        if(jobDiary.attach_list != null){
            List<PhotoItem> photoItems = getPhotoItems(jobDiary.attach_list.img_list);
            mImages.setPhotos(photoItems);
        }
        if(from == 1){
            showEdit();
        }
    }

    /**
     * Loaded attachments are created as selected, so they count for the preview check and are
     * resent on submit. A null list yields an empty list.
     */
    private List<PhotoItem> getPhotoItems(List<String> img_list) {
        List<PhotoItem> photoItems = new ArrayList<>();
        if(img_list == null){
            return photoItems;
        }
        for (int i = 0; i < img_list.size(); i++) {
            photoItems.add(new PhotoItem(true,img_list.get(i)));
        }
        return photoItems;
    }

    @Override
    public void showEdit() {
        mRlselectProjects.setOnClickListener(this);
        mTime.setText(TimeUtils.getCurrentData());
        mAddImages.setVisibility(View.VISIBLE);
        mAddImages.setOnClickListener(this);
        mSendInfos.setVisibility(View.VISIBLE);
        mSendInfos.setOnClickListener(editJobDiaryPrensenterImp);
    }

    @Override
    public SendJobDiaryRequest getInputInfos() {
        SendJobDiaryRequest sendJobDiaryRequest = new SendJobDiaryRequest();
        sendJobDiaryRequest.workDate = mTime.getText().toString();
        sendJobDiaryRequest.workReportContent = mContent.getText().toString();
        ArrayList<PhotoItem> photos = mImages.getPhotos();
        if(photos == null){
            photos = new ArrayList<>();
        }
        List<String> image_urls = new ArrayList<>();
        for (PhotoItem photoItem : photos) {
            if(photoItem.isSelect()){
                image_urls.add(photoItem.getUrl());
            }
        }
        sendJobDiaryRequest.workReportAttachment = Utils.getTogeterInfos(image_urls,",");
        sendJobDiaryRequest.workLogUuid = (String) mTime.getTag();
        sendJobDiaryRequest.projectIds = (String) mProjects.getTag();
        return sendJobDiaryRequest;
    }

    @Override
    public void showUploadFail(String e) {
        // The error text is set before the dialog is shown, so each failure displays its own
        // message.
        upLoadFileDialog.setContent(e);
        upLoadFileDialog.show(getFragmentManager(), "fail");
    }

    @Override
    public void dismissUploadFail() {
        upLoadFileDialog.dismiss();
    }

    /**
     * Checks the project first, then the content, and stops at the first miss with a toast.
     * TextUtils.isEmpty checks only for null or zero length, so content made only of spaces
     * passes.
     */
    public boolean checkInfoCompleted(SendJobDiaryRequest body) {
        if(TextUtils.isEmpty(body.projectIds)){
            showToast(getString(R.string.project_name_null));
            return false;
        }

        if(TextUtils.isEmpty(body.workReportContent)){
            showToast(getString(R.string.diary_null));
            return false;
        }

        return true;
    }
}
