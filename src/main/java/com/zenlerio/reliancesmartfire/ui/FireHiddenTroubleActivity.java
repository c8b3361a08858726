/*
 * Form for creating a fire hidden-trouble report, or for showing an existing JobDiary record
 * either read-only or editable. The static launchers set a shared static flag and pack extras, and
 * initView reads that flag to decide whether to bind an existing record. The project, photo-album
 * and image-viewer screens are started for result, and their answers arrive in onActivityResult,
 * which rebinds the views. Chosen project ids and an existing record's worklog id travel in view
 * tags. getInputInfos gathers the text, tags and selected photo URLs into a FireHiddenTrouble for
 * the presenter, which receives submit clicks directly.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.FireHiddenTrouble;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.FireHiddenTroubleContract;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.model.FireHiddenTroubleModel;
import com.zenlerio.reliancesmartfire.presenter.FireHiddenTroublePresenter;

import java.util.ArrayList;
import java.util.List;

public class FireHiddenTroubleActivity extends BaseActivity<FireHiddenTroubleModel, FireHiddenTroublePresenter> implements FireHiddenTroubleContract.FireHiddenTroubleViewContract, View.OnClickListener {

    /**
     * 选择的火灾隐患图片
     */
    private PhotoImageView mPhotos;
    /**
     * 火灾隐患内容输入框
     */
    private EditText mContent;
    /**
     * 添加照片按钮
     */
    private View mAddPhotosHander;
    /**
     * 自动生成的日期
     */
    private TextView mTime;
    /**
     * 火灾隐患提交按钮
     */

    private View mSendButton;
    /**
     * 项目名称
     */
    private TextView mProjectNames;
    /**
     * 项目名称选择按钮
     */
    private View mSelectorProject;
    /**
     * 提示信息
     */
    private TextView tip;

    /**
     * Kept in a field because initView needs it as the submit listener; onCreate assigns it before
     * calling initView.
     */
    private FireHiddenTroublePresenter fireHiddenTroublePresenter;

    /**
     * Passed to the big-image viewer so it knows whether editing is allowed; disableEdit and
     * availableEidt keep it in step with the form.
     */
    boolean canEdit = true;
    private LoadingDialog loadingDialog;
    /**
     * Intent extra keys shared by the launchers and initView.
     */
    private static String FIRE_HIDDEN_INfO = "fireHiddenInfo";
    /**
     * Static state shared by all instances: 1 for a new report, 2 for an existing one, set only by
     * the launchers.
     */
    private static int FIRE_HIDDEN_TOURBLE_FLAG = 1;
    private static String FIRE_HIDDEN_TYPE = "fire_show_type";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FireHiddenTroubleModel model = new FireHiddenTroubleModel(getApplicationContext());
        fireHiddenTroublePresenter = new FireHiddenTroublePresenter(this, model);
        init(model, fireHiddenTroublePresenter);
        initView();
        fireHiddenTroublePresenter.create();
    }

    private void initView() {
        mSelectorProject = findViewById(R.id.rl_project);
        mSelectorProject.setOnClickListener(this);
        mProjectNames = (TextView) findViewById(R.id.tv_show_project);
        mTime = (TextView) findViewById(R.id.tv_time);
        mContent = (EditText) findViewById(R.id.et_hidden_trouble);
        mAddPhotosHander = findViewById(R.id.iv_addimages);
        mAddPhotosHander.setOnClickListener(this);
        mPhotos = (PhotoImageView) findViewById(R.id.selectPhotos);
        mPhotos.setOnClickListener(this);
        mSendButton = findViewById(R.id.btn_submit);
        // Submit clicks go to the presenter, not to onClick.
        mSendButton.setOnClickListener(fireHiddenTroublePresenter);
        tip = (TextView) findViewById(R.id.tv_tip);
        // The generated time is always bound first; binding an existing record then overwrites it
        // with the record's update time.
        bindTime();
        // The flag reflects the most recent launcher call, so starting this screen any other way
        // reuses the previous value.
        if(FIRE_HIDDEN_TOURBLE_FLAG == 2 || getIntent().hasExtra(FIRE_HIDDEN_INfO)) {
            JobDiary fireHiddenTrouble = (JobDiary) getIntent().getSerializableExtra(FIRE_HIDDEN_INfO);
            int type = getIntent().getIntExtra(FIRE_HIDDEN_TYPE,0);
            // Both branches bind the record, which also disables editing; a non-zero type then
            // turns editing back on.
            if(type == 0) {
                bindFireHiddenInfos(fireHiddenTrouble);
            } else {
                bindFireHiddenInfos(fireHiddenTrouble);
                availableEidt();
            }
        }
        // Created last, so showProgress must not run before initView finishes.
        loadingDialog = new LoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fire_hidden_trouble;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
    }

    @Override
    public int getToolBarTitle() {
        return R.string.hidden_trouble;
    }

    @Override
    public void bindImages(List<PhotoItem> photoItems) {
        mPhotos.setPhotos(photoItems);
    }

    @Override
    public void showImages(ArrayList<PhotoItem> photoItems) {
        Intent intent  = new Intent(getApplicationContext(),ShowBigImage.class);
        intent.putExtra("image_url",photoItems);
        intent.putExtra("canEdit",canEdit);
        // Request code 14; the viewer's returned list is handled in onActivityResult.
        startActivityForResult(intent,Common.SHOW_GET_PHOTOS_REQUEST);
    }


    @Override
    public void getProjectsNames() {
        // Request code 10; the picker returns its choice under projects_result.
        startActivityForResult(new Intent(getApplicationContext(),FuzzyQueryActivity.class),10);
    }

    @Override
    public void bindProjectsInfo(List<ProjectInfos> projectsInfosList) {
       // Names are joined with spaces for display, and uuids are joined with commas for the tag
       // that getInputInfos sends as ProjectIs.
       ArrayList<String> list = new ArrayList<>();
       ArrayList<String> projectId = new ArrayList<>();
        for(int i = 0 ; i < projectsInfosList.size(); i++) {
            list.add(projectsInfosList.get(i).contract_name);
            projectId.add(projectsInfosList.get(i).contract_uuid);
        }
        String contract = Utils.getTogeterInfos(list," ");
        String projectIds = Utils.getTogeterInfos(projectId,",");
        mProjectNames.setText(contract);
        mProjectNames.setTag(projectIds);
    }

    @Override
    public void getImages() {
        // Sends the current photos so the album can show what is already chosen; request code 12.
        startActivityForResult(new Intent(this, PhotoAlbum.class).putExtra("have_selected_photo",mPhotos.getPhotos()),Common.GET_PHOTOS_REQUEST);
    }

    @Override
    public void bindTime() {
        mTime.setText(Utils.getServiceTime());
    }

    @Override
    public FireHiddenTrouble getInputInfos() {
        FireHiddenTrouble fireHiddenTrouble = new FireHiddenTrouble();
        fireHiddenTrouble.fireHiddenTroubleContent = mContent.getText().toString();
        // Null when no project has been chosen or bound, since only bindProjectsInfo and
        // bindFireHiddenInfos set this tag.
        fireHiddenTrouble.ProjectIs = (String) mProjectNames.getTag();
        fireHiddenTrouble.time = mTime.getText().toString();
        fireHiddenTrouble.fireHiddenTroublePhotos = getPhotos(mPhotos);
        // Only binding an existing record sets the time tag, so a new report leaves worklog_uuid
        // unset.
        if(mTime.getTag() != null) {
            fireHiddenTrouble.worklog_uuid = (String) mTime.getTag();
        }
        return fireHiddenTrouble;
    }

    /**
     * Keeps only items whose isSelect is true; a null photo list gives an empty result.
     */
    private List<String >getPhotos(PhotoImageView photoImageView) {
        ArrayList<PhotoItem> selectedPhotos = photoImageView.getPhotos();
        if(selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        List<String> photoUrls = new ArrayList<>();
        for(PhotoItem photoItem : selectedPhotos ) {
            if(photoItem.isSelect()) {
                photoUrls.add(photoItem.getUrl());
            }
        }
        return photoUrls;
    }

    @Override
    public void bindFireHiddenInfos(JobDiary fireHiddenTrouble) {
        // Fills the form from a record. Contracts are joined as in bindProjectsInfo, the record's
        // update time replaces the generated time, and its worklog uuid goes into the time tag.
        List<JobDiary.ContractInfo> contract_list = fireHiddenTrouble.contract_list;
        ArrayList<String>  contractNames = new ArrayList<>();
        ArrayList<String> contractUuid = new ArrayList<>();
        for(int i = 0; i < contract_list.size(); i++) {
           contractNames.add(contract_list.get(i).contract_name);
            contractUuid.add(contract_list.get(i).contract_uuid);
        }
        String contractName = Utils.getTogeterInfos(contractNames," ");
        String contractiuid = Utils.getTogeterInfos(contractUuid,",");

        mProjectNames.setText(contractName);
        mProjectNames.setTag(contractiuid);
        String time = fireHiddenTrouble.update_time;
        mTime.setText(time);
        mTime.setTag(fireHiddenTrouble.worklog_uuid);
        String content = fireHiddenTrouble.content;
        mContent.setText(content);
        // Each existing image URL becomes a PhotoItem built with true; a null URL list gives no
        // photos.
        List<PhotoItem> photoUrls = getPhotoItems(fireHiddenTrouble.attach_list.img_list);
        mPhotos.setPhotos(photoUrls);
        // Always ends read-only, so callers that allow editing must call availableEidt afterwards.
        disableEdit();
    }

    private List<PhotoItem> getPhotoItems(List<String> photoUrls) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        if(photoUrls == null) {
            return items;
        }
        for (String url : photoUrls ) {
            PhotoItem item = new PhotoItem(true,url);
            items.add(item);
        }
        return items;
    }

    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(),"loading");
        super.showProgress();
    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
    }

    /**
     * The send button is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void disableEdit() {
        canEdit = false;
        mAddPhotosHander.setClickable(false);
        mAddPhotosHander.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        mSelectorProject.setClickable(false);
        mContent.setEnabled(false);
        mSendButton.setVisibility(View.INVISIBLE);
    }

    private void availableEidt() {
        canEdit = true;
        mAddPhotosHander.setClickable(true);
        mAddPhotosHander.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
        mSelectorProject.setClickable(true);
        mContent.setEnabled(true);
        mSendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPhotos :
                showImages(mPhotos.getPhotos());
                break;
            case R.id.iv_addimages :
                getImages();
                break;
            case R.id.rl_project:
                getProjectsNames();
                break;
            case R.id.tv_data :
                availableEidt();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the opened screen returns no data, skips all handling.
        if(data == null) {
            return;
        }
        switch (requestCode) {
            // Album result; a missing list is replaced with an empty one, so bindImages clears the
            // photos.
            case Common.GET_PHOTOS_REQUEST :
                ArrayList<PhotoItem> selectPhotos = data.getParcelableArrayListExtra("selectPhoto");
                if(selectPhotos == null ) {
                    selectPhotos = new ArrayList<>();
                }
                bindImages(selectPhotos);
                break;
            // Viewer result; the list it returns replaces the current photos.
            case Common.SHOW_GET_PHOTOS_REQUEST:
                ArrayList<PhotoItem> selectedPhotos = data.getParcelableArrayListExtra("selectPhoto");
                bindImages(selectedPhotos);
                break;
            // Project picker result, read as a serialized ArrayList of ProjectInfos.
            case 10 :
                List<ProjectInfos> projectIds = (ArrayList<ProjectInfos>)data.getSerializableExtra("projects_result");
                bindProjectsInfo(projectIds);
                break;
        }
    }


    /**
     * 跳转到火灾隐患上班界面
     *
     * @param context
     * @param fireHiddenTrouble
     * @param requestCode
     */
    public static void startAcitivityForAddFireHiddenTrouble(Activity context, JobDiary fireHiddenTrouble, int requestCode,int canEdit) {
        // Set before startActivityForResult because the new instance reads it in initView. canEdit
        // travels as an int extra, where 0 means read-only.
        FIRE_HIDDEN_TOURBLE_FLAG = 2;
        Intent intent = new Intent(context, FireHiddenTroubleActivity.class);
        intent.putExtra(FIRE_HIDDEN_INfO, fireHiddenTrouble);
        intent.putExtra(FIRE_HIDDEN_TYPE,canEdit);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到火灾隐患上班界面
     *
     * @param context
     * @param requestCode
     */
    public static void startAcitivityForAddFireHiddenTrouble(Activity context, int requestCode) {
        // Resets the flag so a new screen does not bind a record from an earlier launch.
        FIRE_HIDDEN_TOURBLE_FLAG = 1;
        Intent intent = new Intent(context, FireHiddenTroubleActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresnter.destroy();
    }
}
