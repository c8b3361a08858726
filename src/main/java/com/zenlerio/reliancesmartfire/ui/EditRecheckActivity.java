/*
 * Shows one facility's recheck record within a task and lets the user edit and submit it. onCreate
 * builds the model and presenter, wires the widgets to them, and then calls present.create().
 * bindNetInfos fills the form from a TaskDetail, and makeEdit unlocks editing. Edits come in
 * through the add popup, the text dialog, the voice dialog, the photo album and video capture, and
 * their results return through onActivityResult by request code. The radio groups keep result and
 * canRepair in step, and getinputInfos gathers all widget state plus those two fields into one
 * InputInfo.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.bean.RecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.GoBackDialog;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog_1;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.EditRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.EditRecheckModelImp;
import com.zenlerio.reliancesmartfire.presenter.EditRecheckTaskPresentImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 复查编辑的界面
 */
public class EditRecheckActivity extends BaseActivity<EditRecheckModelImp, EditRecheckTaskPresentImp> implements EditRecheckTaskContract.EditRecheckTaskViewContract, View.OnClickListener, AudioShowView.OnItemLongClickListener, AudioShowView.OnItemClickListener, MyDialogVoice.OnDisMisListener, View.OnLongClickListener, VideoImageView.OnclickDeleteListener, TextDialog_1.Dialogcallback, RadioGroup.OnCheckedChangeListener, GoBackDialog.GoBackJudge {

    public static String CAN_EDIT = "can_edit";
    public static String IS_UPDATIN = "is_updateing";
    //文字描述
    public TextView mRecheckDes;
    /**
     * Owner-confirmation photos. This view is shown only when at least one item is selected;
     * otherwise the ivPaiZhao camera button takes its place (see setmPhotoStatus).
     */
    PhotoImageView mOwnerPhotos;
    //语音按钮
    public AudioShowView mAudios;
    //视频
    public VideoImageView mVideo;
    //图片
    public PhotoImageView mPhotos;

    //拍照按钮
    private ImageView ivPaiZhao;


    //编辑按钮
    public TextView mEdit;
    /**
     * Submit button. It stays hidden until makeEdit, and its clicks go straight to the presenter
     * rather than to onClick.
     */
    public Button mSend;
    //添加
    public ImageView mHander;


    /**
     * Set only by makeEdit. It decides whether the back arrow asks for confirmation and is passed
     * to the big-image viewer as canEdit.
     */
    private boolean mEditAble;
    private View mExplainParentView;
    private View mStatusParentView;
    private TextView mAuditExplain;
    private TextView mAuditStatus;
    public TextView mTvFacSysName;
    public TextView mTvFacName;
    public TextView mTvFacDes;
    public TextView mTvLocation;
    //点击添加按钮弹出的dialog
    private PopupWindow popupWindow;
    private TextDialog_1 textDialog;
    private String mUserName;

    /**
     * Replaced by the trouble descriptions that getErrorData loads for the bound facility.
     */
    List<String> errorData = new ArrayList<>();

    /**
     * Recheck conclusion: 1 when cb_has_work is checked, 0 for cb_need_repair, and -1 while
     * nothing is chosen. onCheckedChanged keeps it in step with mGroup.
     */
    int result = -1;
    /**
     * 1 for cb_can, 2 for cb_cannot, -1 until one is chosen. getinputInfos sends it as
     * InputInfo.environment.
     */
    int canRepair = -1;
    private GoBackDialog goBackDialog;

    RadioGroup mGroup;
    RadioButton mHasWork;

    RadioButton mNeedRepair;
    RadioGroup mGroup2;
    RadioButton mCan;
    RadioButton mCannot;
    /**
     * Facility record from the last bindNetInfos. While it is null, getinputInfos leaves
     * facilityUuid unset.
     */
    RecheckFacilityRecord tfacility_info;
    private LoadingDialog loadingDialog;

    @Override
    public void initToolBar() {
        mTvTitle.setText(getString(getToolBarTitle()));
        // The back arrow is wired only when the base class provides it. Its clicks land in the
        // iv_left_arrow case of onClick.
        if (mArrow != null) {
            mArrow.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the listeners attached below use the views it looks up.
        initView();
        loadingDialog = new LoadingDialog();
        final EditRecheckModelImp model = new EditRecheckModelImp(this);
        final EditRecheckTaskPresentImp present = new EditRecheckTaskPresentImp(this, model);
        // Edit clicks are handled by the presenter, not by this activity's onClick.
        mEdit.setOnClickListener(present);
        init(model, present);
        mAudios.setOnItemClickListener(this);
        mAudios.setOnItemLongClickListener(this);
        textDialog = new TextDialog_1(this);
        textDialog.setDialogCallback(this);
        mGroup.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        // Send stays hidden until makeEdit reveals it.
        mSend.setVisibility(View.GONE);
        mSend.setOnClickListener(present);
        mVideo.setOnLongClickListener(this);
        // Called last, after every listener is attached, so the screen is fully wired before the
        // presenter starts.
        present.create();
    }

    private void initView() {
        //获得状态显示的父布局和项
        mExplainParentView = findViewById(R.id.ll_audit_explain);
        mStatusParentView = findViewById(R.id.ll_audit_status);
        mAuditExplain = (TextView) findViewById(R.id.audit_explain);
        mAuditStatus = (TextView) findViewById(R.id.audit_status);

        mTvFacName = (TextView) findViewById(R.id.et_name);
        mTvFacDes = (TextView) findViewById(R.id.a_et_faultdesc);
        mTvLocation = (TextView) findViewById(R.id.et_fac_location);
        mRecheckDes = (TextView) findViewById(R.id.recheck_result_des);

        mPhotos = (PhotoImageView) findViewById(R.id.pi_photo);
        mPhotos.setOnClickListener(this);

        mVideo = (VideoImageView) findViewById(R.id.vv_video);
        mVideo.setOnClickListener(this);

        mAudios = (AudioShowView) findViewById(R.id.av_audio);
        mGroup = (RadioGroup) findViewById(R.id.rg_group1);
        mHasWork = (RadioButton) findViewById(R.id.cb_has_work);
        mNeedRepair = (RadioButton) findViewById(R.id.cb_need_repair);
        mGroup2 = (RadioGroup) findViewById(R.id.rg_group2);
        mCan = (RadioButton) findViewById(R.id.cb_can);
        mCannot = (RadioButton) findViewById(R.id.cb_cannot);

        mHander = (ImageView) findViewById(R.id.iv_chahao);
        // The add (+) button stays hidden, and its click listener is attached only in makeEdit.
        mHander.setVisibility(View.GONE);
        mSend = (Button) findViewById(R.id.taskback);
        mEdit = (TextView) findViewById(R.id.tv_data);

        mOwnerPhotos = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhotos.setOnClickListener(this);
        ivPaiZhao = (ImageView) findViewById(R.id.paizhao);
        ivPaiZhao.setOnClickListener(this);
        goBackDialog = new GoBackDialog();
        goBackDialog.setJudge(this);

        // Applies the owner-photo or camera visibility for whatever mOwnerPhotos holds at this
        // point. bindNetInfos and onActivityResult run it again after photos change.
        setmPhotoStatus();
        mTvFacSysName = (TextView) findViewById(R.id.tv_fac_system_name);
        // Only makeEdit sets mEditAble, so it is still false here and the location field always
        // starts non-focusable.
        if (!mEditAble) {
            mTvLocation.setFocusable(false);
            mTvLocation.setFocusableInTouchMode(false);
        }
    }

    public void makeEdit() {
        // Stores the editable flag through SpUtls under the "edit_able" and "other" keys, as well
        // as setting the field.
        SpUtls.put(getApplicationContext(), "edit_able", "other", true);
        mEditAble = true;
        mEdit.setVisibility(View.GONE);
        mHander.setVisibility(View.VISIBLE);
        mHander.setOnClickListener(this);
        mSend.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true consumes every long click on mVideo, so no other long-press handling runs.
     */
    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showhanderDialog() {
        showPopUpWindow(mHander);
    }

    @Override
    public void bindNetInfos(TaskDetail info) {
        // The audit explanation and status rows are only made visible here and are never hidden
        // again. Empty values leave them as the layout set them.
        if (!TextUtils.isEmpty(info.mark)) {
            mExplainParentView.setVisibility(View.VISIBLE);
            mAuditExplain.setText(info.mark);
        }
        // Utils.getTaskStatus turns the numeric status into display text. An empty result keeps
        // the status row as it was.
        String status = Utils.getTaskStatus(String.valueOf(info.task_status));
        if (!TextUtils.isEmpty(status)) {
            mStatusParentView.setVisibility(View.VISIBLE);
            mAuditStatus.setText(status);
        }
        tfacility_info = info.tfacility_info;
        // Without a facility record, the rest of the form stays unfilled and result and canRepair
        // keep their earlier values.
        if (tfacility_info == null) {
            return;
        }
        if (!TextUtils.isEmpty(tfacility_info.facility_name)) {
            mTvFacName.setText(tfacility_info.facility_name);
            // The tag carries tfacility_uuid, which getinputInfos later reads back as devNo.
            mTvFacName.setTag(tfacility_info.tfacility_uuid);
            // Troubles are loaded only when the facility has a name.
            getErrorData(tfacility_info.tfacility_uuid);
            // Joins the two names with a dash, e.g. "A" and "B" give "A-B". A null part becomes
            // the text "null" through string concatenation.
            String sysName = tfacility_info.fsystem_name + "-" + tfacility_info.fs_type_name;
            if (TextUtils.isEmpty(sysName)) {
                sysName = "测试系统" + "-" + "无分类";
            }
            mTvFacSysName.setText(sysName);
        }
        mTvFacDes.setText(tfacility_info.description);
        mTvLocation.setText(tfacility_info.location);
        mRecheckDes.setText(tfacility_info.record_desc);
        MultimediaInfo multimediaInfo = tfacility_info.record_attach;
        // record_attach must be non-null here. Its image URLs are wrapped as selected PhotoItems.
        mPhotos.setPhotos(getPhotoItems(multimediaInfo.img_list));
        mAudios.setAudio(multimediaInfo.audio_list);
        // Set only when the list has entries, so an empty or null list leaves the current video
        // untouched.
        if (multimediaInfo.video_list != null && multimediaInfo.video_list.size() > 0) {
            mVideo.setVideoUrl(multimediaInfo.video_list);
        }

        // owner_confirm_photo is a comma-separated string that is split into URLs.
        List<String> owners = Utils.getPartInfo(info.owner_confirm_photo, ",");
        mOwnerPhotos.setPhotos(getPhotoItems(owners));
        // Runs again now that owner photos are bound, so the camera icon hides when any exist.
        setmPhotoStatus();

        //检查结论
        result = tfacility_info.result;
        // Checking a radio button here fires onCheckedChanged, which writes the same value back
        // into result or canRepair.
        setRecheckResult(result);
        canRepair = tfacility_info.environment;
        setCanRepair(canRepair);
    }

    /**
     * Returns a new list, empty for null input, with every URL marked selected so that the photo
     * views and the selection counts include them.
     */
    private List<PhotoItem> getPhotoItems(List<String> photos) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        if (photos == null) {
            return items;
        }
        for (String photo : photos) {
            items.add(new PhotoItem(true, photo));
        }
        return items;
    }

    /**
     * 是否显示整个photos view 还是只显示默认的拍照
     */
    private void setmPhotoStatus() {
        // Counts only selected items. For example, two items of which one is selected gives 1,
        // which shows the photo view and hides the camera button.
        int size = 0;
        for (PhotoItem photo : mOwnerPhotos.getPhotos()) {
            if (photo.isSelect()) {
                size++;
            }
        }
        if (size == 0) {
            mOwnerPhotos.setVisibility(View.GONE);
            ivPaiZhao.setVisibility(View.VISIBLE);
        } else {
            mOwnerPhotos.setVisibility(View.VISIBLE);
            ivPaiZhao.setVisibility(View.GONE);
        }
    }

    /**
     * 系统名-设备类型名称
     *
     * @param tf_id
     * @return
     */
    private String getSysName(String tf_id) {
        // Looks the facility up in the template data by tf_id and falls back to a fixed
        // placeholder pair when it is not found.
        TemplateData.ContentBean facility = TemplateManager.getTemplateInstance().getFacByTfId(tf_id);
        StringBuffer sb = new StringBuffer();
        if (facility == null) {
            sb.append("测试系统" + "-" + "无分类");
        } else {
            sb.append(facility.getFsystem_name() + "-" + facility.getFs_type_name());
        }
        return sb.toString();
    }

    /**
     * 按钮旋转的动画效果
     *
     * @param mark
     */
    private void showBtnAnimation(final View mark) {
        // The view's tag stores the cumulative rotation in degrees. The first call animates 0 to
        // 45 and stores 45; the next animates 45 to 90 and stores 90.
        Object tag = mark.getTag();
        // The tag must be null or an Integer, or this cast throws.
        Integer value = (tag == null) ? 45 : (Integer) tag + 45;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(value - 45, value);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mark.setRotation((int) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
        mark.setTag(value);
    }

    @Override
    public void showProgress() {
        //点击创建后显示加载
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        // Closes this screen's loading dialog before handing over to the base class's own dismiss
        // logic.
        loadingDialog.dismiss();
        super.dismissProgress();
    }

    @Override
    public InputInfo getinputInfos() {
        InputInfo info = new InputInfo();
        if (tfacility_info != null) {
            info.facilityUuid = tfacility_info.facility_uuid;
        }
        // task_id comes from the launching intent and is null if it is absent.
        info.taskId = getIntent().getStringExtra("task_id");
        //复查记录
        if (!TextUtils.isEmpty(mRecheckDes.getText())) {
            info.textRecord = mRecheckDes.getText().toString();
        }
        //音频记录
        info.inspectAudioRecord = Utils.getTogeterInfos(mAudios.getAudioList(), ",");
        //复查照片记录
        ArrayList<PhotoItem> photos = mPhotos.getPhotos();
        // Treats a missing list as empty so the loop below never sees null.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        List<String> photosItems = new ArrayList<>();
        for (PhotoItem photo : photos) {
            // Only selected photos are sent.
            if (photo.isSelect()) {
                photosItems.add(photo.getUrl());
            }
        }
        info.inspectPhotoRecord = Utils.getTogeterInfos(photosItems, ",");
        //业主确认图片
        ArrayList<PhotoItem> ownerPhotos = mOwnerPhotos.getPhotos();
        if (ownerPhotos == null) {
            ownerPhotos = new ArrayList<>();
        }
        List<String> ownerPhotoItems = new ArrayList<>();
        // Same filtering as for the recheck photos, applied to the owner-confirmation set.
        for (PhotoItem photo : ownerPhotos) {
            if (photo.isSelect()) {
                ownerPhotoItems.add(photo.getUrl());
            }
        }
        info.ownerPhoto = Utils.getTogeterInfos(ownerPhotoItems, ",");
        //视频记录
        info.inspectVideoRecord = Utils.getTogeterInfos(mVideo.getUrl(), ",");
        //获取设备编号
        info.devNo = (String) mTvFacName.getTag();
        //故障信息，设备故障描述
        info.problemDesc = mTvFacDes.getText().toString();
        info.fcDevName = mTvFacName.getText().toString();
        info.fcDevPlace = mTvLocation.getText().toString();
        // Sends -1 for any radio group left unchosen.
        info.result = result;
        info.environment = canRepair;
        // The timestamp comes from Utils.getServiceTime when the info is built, not when the
        // record was loaded.
        info.fcDecTime = Utils.getServiceTime();
        return info;
    }

    @Override
    public void showEdit() {
        mEdit.setVisibility(View.VISIBLE);
        mEdit.setText(getString(R.string.edit));
    }

    /**
     * @param v 点击添加(+)之后的dialog
     */
    private void showPopUpWindow(View v) {
        // The popup is built once and reused. Its four option labels and its background all send
        // clicks to onClick.
        if (popupWindow == null) {
            View pop = View.inflate(this, R.layout.popup_window_layout, null);
            // Full-screen in both directions, and the third argument makes it focusable so it
            // takes input while shown.
            popupWindow = new PopupWindow(pop,
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.MATCH_PARENT, true);
            TextView text = (TextView) pop.findViewById(R.id.iv_text);
            text.setOnClickListener(this);
            TextView video = (TextView) pop.findViewById(R.id.btn_video);
            video.setOnClickListener(this);
            TextView photo = (TextView) pop.findViewById(R.id.iv_photo);
            photo.setOnClickListener(this);
            TextView audio = (TextView) pop.findViewById(R.id.iv_audio);
            audio.setOnClickListener(this);
            pop.findViewById(R.id.rl_dialog_bg).setOnClickListener(this);
            // Gives the popup a transparent background, set together with setOutsideTouchable.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        // Shown centred over the add button's window every time the add button is tapped.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        //使popupWindow能显示在状态栏之下
        popupWindow.setClippingEnabled(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Values other than 0 and 1 leave both buttons as they are.
     */
    private void setRecheckResult(int value) {
        switch (value) {
            case 0:
                mNeedRepair.setChecked(true);
                break;
            case 1:
                mHasWork.setChecked(true);
                break;
            default:
                break;
        }
    }

    //设置结论
    public void setCanRepair(int value) {
        // Values other than 1 and 2, such as the -1 default, leave both buttons as they are.
        switch (value) {
            case 1:
                mCan.setChecked(true);
                break;
            case 2:
                mCannot.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // One handler serves the form widgets, the popup options and the toolbar arrow, switching
        // on the view id.
        switch (v.getId()) {
            case R.id.iv_photo://拍照
                // Request 12 opens the album for the recheck photos and passes 5 as its count
                // argument. onActivityResult replaces mPhotos with the selection.
                setPhoto(Common.GET_PHOTOS_REQUEST, false, mPhotos);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_video://视频
                setVideo();
                break;
            case R.id.paizhao://照相
                // Owner photos use request 13 and pass 1 instead of 5, because onlySource is true.
                setPhoto(Common.GET_OWNER_PHOTOS_REQUEST, true, mOwnerPhotos);
                break;
            case R.id.rl_dialog_bg: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.iv_text: {//文字描述
                String msg = mRecheckDes.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    textDialog.setContent(msg);
                }
                textDialog.show();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.iv_audio: {//语音
                setAudio();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
            break;
            case R.id.iv_chahao:
                showhanderDialog();
                break;
            case R.id.iv_left_arrow:
                // While editable, leaving goes through goBackDialog, whose goBack callback
                // finishes the activity; otherwise the activity finishes directly.
                if (mEditAble) {
                    goBackDialog.show(getFragmentManager(), "goback");
                } else {
                    finish();
                }
                break;
            case R.id.pi_photo:
                // Requests 14 and 15 open the big-image viewer for the recheck and owner photos;
                // the returned lists replace the current ones.
                showPhotos(mPhotos.getPhotos(), Common.SHOW_GET_PHOTOS_REQUEST);
                break;
            case R.id.iv_owner_photo:
                showPhotos(mOwnerPhotos.getPhotos(), Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
            case R.id.vv_video:
                mVideo.showVideos();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the viewer only if at least one selected photo exists. It passes the whole list and
     * mEditAble, and the result comes back under requestCode.
     */
    private void showPhotos(ArrayList<PhotoItem> photos, int requestCode) {
        if (photos == null || photos.size() <= 0) {
            return;
        }
        int size = 0;
        for (PhotoItem photoItem : photos) {
            if (photoItem.isSelect()) {
                size++;
            }
        }
        if (size <= 0) {
            return;
        }
        Intent intent = new Intent(this, ShowBigImage.class);
        intent.putExtra("image_url", photos);
        intent.putExtra("canEdit", mEditAble);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 选择视频
     */
    private void setVideo() {
        VideoUtils.makeVideo(this);
    }

    /**
     * 音频
     */
    private void setAudio() {
        // A new voice dialog each time. Its dismissal reaches onDisMis, which adds the recorded
        // url.
        MyDialogVoice audio = new MyDialogVoice(this);
        audio.show();
        audio.setDismisListener(this);
    }

    @Override
    public void onDelete(List<String> audio) {
    }

    @Override
    public void onClickDelete(List<String> video) {
        // After a video is deleted, the audio view is put back into the state set by
        // setAudioState(true).
        mAudios.setAudioState(true);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the first item opens the audio list.
        if (position == 0) {
            mAudios.showAudios();
        }
    }

    public void playAudio(String url) {
        AudioPlayer.getPlayer().play(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data changes nothing, whatever its request code.
        if (data == null) {
            return;
        }
        String videoPath = data.getStringExtra("path");
        // Request 11 returns a video path. It is bound only if the file exists, and it replaces
        // any previous video with a one-item list.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(videoPath)) {
            //创建文件，判断是否存在
            File file = new File(videoPath);
            if (file.exists()) {
                List<String> videoUrls = new ArrayList<>();
                videoUrls.add(videoPath);
                mVideo.setVideoUrl(videoUrls);
            }
        }
        // Requests 12 and 14 both replace the recheck photos with the returned selection.
        if (requestCode == Common.GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> selectPhoto = data.getParcelableArrayListExtra("selectPhoto");
            mPhotos.setPhotos(selectPhoto);
        }
        if (requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            mPhotos.setPhotos(data.<PhotoItem>getParcelableArrayListExtra("selectPhoto"));
        }
        // Requests 13 and 15 replace the owner photos and then refresh the camera and photo
        // visibility.
        if (requestCode == Common.GET_OWNER_PHOTOS_REQUEST || requestCode == Common.SHOW_OWNER_PHOTOS_REQUEST) {
            mOwnerPhotos.setPhotos(data.<PhotoItem>getParcelableArrayListExtra("selectPhoto"));
            setmPhotoStatus();
        }
    }


    @Override
    public void dialog(String msg) {
        // Text confirmed in TextDialog_1 replaces the recheck description.
        mRecheckDes.setText(msg);
    }

    //拍照、相册
    private void setPhoto(int requestCode, boolean onlySource, PhotoImageView target) {
        // Passes the target view's current photos so the album opens with them already chosen; its
        // result is keyed by requestCode.
        PhotoAlbum.actionStart(this, onlySource ? 1 : 5, requestCode, target.getPhotos());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener. Their button ids are distinct, so one switch
        // serves both.
        switch (checkedId) {
            case R.id.cb_can:
                canRepair = 1;
                break;
            case R.id.cb_cannot:
                canRepair = 2;
                break;
            case R.id.cb_has_work:
                result = 1;
                break;
            case R.id.cb_need_repair:
                result = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisMis(MyDialogVoice.AudioInfo info) {
        // Results with an empty url add nothing to the audio list.
        if (!TextUtils.isEmpty(info.url)) {
            mAudios.addChildren(info.url);
        }
    }

    private void getErrorData(final String id) {
        // Posted to mHander's queue, so the database query runs later on the UI thread, after
        // bindNetInfos has returned.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // The query already filters by facility_uuid and the equality check repeats that
                // test. When several rows match, the last one's descriptions win.
                List<Trouble> troubles = Dbmanager.query(Trouble.class, "facility_uuid = ?", id);
                for (Trouble trouble : troubles) {
                    if (TextUtils.equals(trouble.facilityUuid, id)) {
                        bindErrorData(trouble.getDescList());
                    }
                }
            }
        });
    }

    private void bindErrorData(List<String> errors) {
        // Keeps the caller's list itself, so later changes to that list show up in errorData.
        errorData = errors;
    }

    @Override
    public void goBack() {
        // Callback from goBackDialog once the user confirms leaving an editable screen.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_recheck;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.recheck_task_detial;
    }
}
