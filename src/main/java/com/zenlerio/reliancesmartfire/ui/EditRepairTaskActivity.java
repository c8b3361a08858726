/*
 * Shows a facility repair record from a task and lets it be edited and sent back. onCreate builds
 * the views, creates the model and presenter, hands the presenter the submit clicks and calls
 * presenter.create(). The presenter then calls back into bindNetInfo to fill the form, showEdit to
 * offer an edit button, and handleRespond or changeEditState to switch to edit mode. Text, photos,
 * video and audio are added through a popup; results come back through dialog callbacks or through
 * onActivityResult keyed by request code. getInputInfos reads the whole form into an InputInfo,
 * using the shared fields data, repairResult and repairagain.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenlerio.reliancesmartfire.common.widget.NoticeDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog_1;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.EditRepairContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.EditRepairTaskModelImp;
import com.zenlerio.reliancesmartfire.presenter.EditRepairTaskPresenterImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, radio groups, the text and voice dialogs, audio
 * items, video deletion and the go-back dialog, so each of those callbacks is implemented below.
 */
public class EditRepairTaskActivity extends BaseActivity implements EditRepairContract.EditRepairViewContract,
                         View.OnClickListener,
                         TextDialog_1.Dialogcallback, MyDialogVoice.OnDisMisListener,
                         AudioShowView.OnItemClickListener,
                         AudioShowView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener, View.OnLongClickListener, VideoImageView.OnclickDeleteListener, GoBackDialog.GoBackJudge {

    public PhotoImageView mRepairPhotos;
    public TextView mFacLocation;
    public TextView mTvRepairdes;
    public TextView mTvFcmName;
    public ImageView mHander;
    public Button mSubmitResult;
    public RadioGroup mGroup1;
    public RadioButton mHasWork;
    public RadioButton mRepair;
    public RadioGroup mGroup2;
    public RadioButton mCan;
    public RadioButton mCannot;
    public TextView mRepairDes;
    public TextView mData;
    public AudioShowView mAudios;
    public VideoImageView mVideos;
    public PhotoImageView mOwnerPhoto;
    /**
     * Row holding the send controls; it stays hidden until handleRespond makes it visible.
     */
    public LinearLayout mllSend;
    private ImageView ivPaiZhao;

    private TextDialog_1 textDialog;
    private PopupWindow popupWindow;
    private NoticeDialog noticeDialog;

    /**
     * False until handleRespond runs; it is passed to ShowBigImage as "canEdit", so the image
     * viewer opens read-only before edit mode.
     */
    private boolean modifyStatus;
    private GoBackDialog goBackDialog;
    private TextView tvPicNotice;
    private LoadingDialog loadingDialog;
    private View llSecodView;
    private TextView mAuditExplain;
    private TextView mAuditStatus;
    private View mAuditExplainParentView;
    private View mAuditStatusParentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadingDialog = new LoadingDialog();
        // The model and presenter are built only after initView, and presenter.create() runs last,
        // so every view, dialog and listener exists before the presenter can call back into this
        // activity.
        EditRepairTaskModelImp model = new EditRepairTaskModelImp(this);
        EditRepairTaskPresenterImp presenter = new EditRepairTaskPresenterImp(this, model);
        init(model, presenter);
        // The submit button is handled by the presenter, not by this activity's onClick.
        mSubmitResult.setOnClickListener(presenter);
        // Both radio groups report to onCheckedChanged, which tells them apart by the checked
        // button id rather than by group.
        mGroup1.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        textDialog = new TextDialog_1(this);
        textDialog.setDialogCallback(this);
        mAudios.setOnItemClickListener(this);
        mAudios.setOnItemLongClickListener(this);
        mVideos.setOnLongClickListener(this);
        mVideos.setOnclickDeleteListener(this);
        presenter.create();
    }

    private void initView() {
        mAuditExplainParentView = findViewById(R.id.ll_audit_explain);
        mAuditExplain = findViewById(R.id.tv_audit_explain);
        mAuditStatusParentView = findViewById(R.id.ll_audit_status);
        mAuditStatus = findViewById(R.id.tv_audit_status);
        mTvFcmName = findViewById(R.id.et_name);
        mTvRepairdes = findViewById(R.id.et_faultdesc);
        mFacLocation = findViewById(R.id.et_location);
        mllSend = findViewById(R.id.ll_btn);
        mllSend.setVisibility(View.GONE);
        mRepairDes = findViewById(R.id.repair_result_des);
        mRepairPhotos = findViewById(R.id.pi_photo);
        mRepairPhotos.setOnClickListener(this);
        mVideos = findViewById(R.id.vv_video);
        mVideos.setOnClickListener(this);
        mAudios = findViewById(R.id.av_audio);
        mOwnerPhoto = findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);
        mGroup1 = findViewById(R.id.rg_group1);
        mHasWork = findViewById(R.id.cb_has_work);
        mRepair = findViewById(R.id.cb_need_repair);
        mGroup2 = findViewById(R.id.rg_group2);
        mCan = findViewById(R.id.cb_can);
        mCannot = findViewById(R.id.cb_cannot);
        mData = findViewById(R.id.tv_data);
        mHander = findViewById(R.id.iv_chahao);
        // The cross icon stays hidden until edit mode. It is also the view whose message queue
        // getErrorData posts to, and its visibility does not affect that.
        mHander.setVisibility(View.GONE);
        mSubmitResult = findViewById(R.id.taskback);
        ivPaiZhao = findViewById(R.id.paizhao);
        // This is the same view as ivPaiZhao; clicks on it open the camera for owner photos with
        // request code 13.
        findViewById(R.id.paizhao).setOnClickListener(this);
        goBackDialog = new GoBackDialog();
        goBackDialog.setJudge(this);
        noticeDialog = new NoticeDialog();
        tvPicNotice = findViewById(R.id.tv_picture_notice);
        tvPicNotice.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editrepair;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.repair_task;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Paired with dismissProgress, which dismisses the same LoadingDialog instance created in
        // onCreate.
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    public static final String HAS_EDIT = "has_edit";
    public static final String CAN_EDIT = "can_edit";

    @Override
    public void showProcessHander(View v) {
        showPopUpWindow(v);
    }

    @Override
    public void handleRespond() {
        // Enters edit mode: unlocks editing in the image viewer, stores a preference flag, and
        // shows the cross icon and send row. Clicking the cross icon then opens the media popup.
        modifyStatus = true;
        SpUtls.put(getApplicationContext(), "edit_able", "other", true);
        mHander.setVisibility(View.VISIBLE);
        mHander.setOnClickListener(this);
        mllSend.setVisibility(View.VISIBLE);
    }

    private void showPopUpWindow(View v) {
        // The popup is inflated once and reused; its four action entries and its background all
        // route to onClick, where most cases dismiss it.
        if (popupWindow == null) {
            View dialogView = View.inflate(this, R.layout.popup_window_layout, null);
            popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ((TextView) (dialogView.findViewById(R.id.iv_text))).setOnClickListener(this);
            ((TextView) (dialogView.findViewById(R.id.btn_video))).setOnClickListener(this);
            ((TextView) (dialogView.findViewById(R.id.iv_photo))).setOnClickListener(this);
            ((TextView) (dialogView.findViewById(R.id.iv_audio))).setOnClickListener(this);
            dialogView.findViewById(R.id.rl_dialog_bg).setOnClickListener(this);
            // A transparent background together with setOutsideTouchable lets a touch outside the
            // content dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.setClippingEnabled(false);
        // A new, empty dismiss listener is attached on every show, so dismissing the popup does
        // nothing else.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showBtnAnimation(final View mark) {
        // The view's tag holds its rotation so far, so each call turns it 45 degrees further. For
        // example, the first call animates 0 to 45 and stores 45; the next animates 45 to 90 and
        // stores 90.
        Object tag = mark.getTag();
        Integer target = (tag == null) ? 45 : (Integer) tag + 45;
        ValueAnimator animator = ValueAnimator.ofInt(target - 45, target);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mark.setRotation((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        mark.setTag(target);
    }

    @Override
    public void showAudioDialog() {
        setAudio();

    }

    @Override
    public InputInfo getInputInfos() {
        InputInfo info = new InputInfo();
        // facilityUuid is filled only after bindNetInfo has stored data; before that it stays
        // unset.
        if (data != null && data.tfacility_info != null) {
            info.facilityUuid = data.tfacility_info.facility_uuid;
        }
        info.taskId = getIntent().getStringExtra("task_id");
        info.fcDevName = mTvFcmName.getText().toString();
        // devNo comes from the tag that bindNetInfo sets to tfacility_uuid, so it is null if
        // nothing has been bound.
        info.devNo = (String) mTvFcmName.getTag();
        info.problemDesc = mTvRepairdes.getText().toString();
        info.fcDevPlace = mFacLocation.getText().toString();
        info.textRecord = mRepairDes.getText().toString();
        // Only selected photos count, and each list is joined with commas.
        info.inspectPhotoRecord = Utils.getTogeterInfos(getPhotos(mRepairPhotos), ",");
        info.inspectAudioRecord = Utils.getTogeterInfos(mAudios.getAudioList(), ",");
        info.inspectVideoRecord = Utils.getTogeterInfos(mVideos.getUrl(), ",");
        // Both values are -1 until a radio button is checked, either by the user or by bindNetInfo
        // through setRepairResult and setAgaintResult.
        info.environment = repairagain;
        info.result = repairResult;
        info.ownerPhoto = Utils.getTogeterInfos(getPhotos(mOwnerPhoto), ",");
        return info;
    }

    private List<String> getPhotos(PhotoImageView image) {
        // A null list from the view is treated as empty, and unselected items are left out, so the
        // result is never null.
        ArrayList<PhotoItem> photos = image.getPhotos();
        photos = photos == null ? new ArrayList<PhotoItem>() : photos;
        List<String> mPhoto = new ArrayList<>();
        for (PhotoItem item : photos) {
            if (item.isSelect()) {
                mPhoto.add(item.getUrl());
            }
        }
        return mPhoto;
    }

    @Override
    public void showEdit() {
        mData.setVisibility(View.VISIBLE);
        mData.setText(R.string.edit);
        // mData becomes an edit button whose click goes to the presenter.
        mData.setOnClickListener((EditRepairTaskPresenterImp) mPresnter);
    }

    private void setAudio() {
        // A new voice dialog is created on each call; the recorded clip comes back through
        // onDisMis.
        MyDialogVoice mydialog = new MyDialogVoice(this);
        mydialog.show();
        mydialog.setDismisListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chahao:
                // Request codes used below: 12 picks repair photos, 14 views repair photos, 13
                // takes owner photos and 15 views owner photos. onActivityResult handles each one.
                showProcessHander(v); //弹出编辑对话框
                break;
            case R.id.pi_photo:
                showPhoto(mRepairPhotos.getPhotos(), Common.SHOW_GET_PHOTOS_REQUEST);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_left_arrow:
                // The go-back dialog reports through setJudge, which calls goBack and finishes the
                // activity.
                goBackDialog.show(getFragmentManager(), "goback");
                break;
            case R.id.vv_video:
                mVideos.showVideos();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_video:
                setVideo();
                break;
            case R.id.iv_text:
                String content = mRepairDes.getText().toString();
                // Existing description text is preloaded into the text dialog; the edited text
                // returns through dialog(content).
                if (!TextUtils.isEmpty(content)) {
                    textDialog.setContent(content);
                }
                textDialog.show();
                break;
            case R.id.iv_photo:
                // Repair photos use the album path (mode 5, since the flag is false) and the
                // current list is passed along; the popup is then dismissed.
                setPhoto(Common.GET_PHOTOS_REQUEST, false, mRepairPhotos);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_audio:
                showAudioDialog();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.rl_dialog_bg:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.iv_owner_photo:
                showPhoto(mOwnerPhoto.getPhotos(), Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
            case R.id.paizhao:
                setPhoto(Common.GET_OWNER_PHOTOS_REQUEST, true, mOwnerPhoto);
                break;
            case R.id.tv_picture_notice:
                showNotice();
                break;
        }
    }

    private void showNotice() {
        if (noticeDialog != null) {
            // The dialog is created in initView, so this check holds once the views are set up.
            noticeDialog.showDialog(getFragmentManager(), "notice", getString(R.string.dialog_content), "知道了");
        }
    }


    private void showPhoto(ArrayList<PhotoItem> photos, int requestCode) {
        // The viewer opens only if at least one item is selected. For example, a list of three
        // unselected items gives count 0 and nothing happens. The full list, unselected items
        // included, is sent to the viewer.
        if (photos == null) {
            return;
        }
        int count = 0;
        for (PhotoItem item : photos) {
            if (item.isSelect()) {
                count++;
            }
        }
        if (count > 0) {
            Intent show = new Intent(this, ShowBigImage.class);
            show.putExtra("image_url", photos);
            show.putExtra("canEdit", modifyStatus);
            startActivityForResult(show, requestCode);
        }
    }

    @Override
    public void onItemClick(View item, int position) {
        // Only the first position is handled; it opens the audio list view.
        switch (position) {
            case 0:
                mAudios.showAudios();
                break;
        }
    }

    public void playAudio(String audioPath) {
        AudioPlayer player = AudioPlayer.getPlayer();
        player.play(audioPath);
    }

    private void setPhoto(int requestCode, boolean isCameraOrAlbume, PhotoImageView imageView) {
        // The flag picks mode 1 for the camera and mode 5 otherwise, and the view's current photos
        // are passed in.
        PhotoAlbum.actionStart(this, isCameraOrAlbume ? 1 : 5, requestCode, imageView.getPhotos());
    }

    private void setVideo() {
        // onActivityResult treats request code 11 as a recorded video and reads its file path from
        // the "path" extra.
        VideoUtils.makeVideo(this);
    }

    private void setRepairResult(int result) {
        // Maps the stored result to a radio button: 0 checks need repair and 1 checks has work;
        // any other value leaves both unchecked. Checking a button fires onCheckedChanged, which
        // sets repairResult to the same value.
        switch (result) {
            case 0:
                mRepair.setChecked(true);
                break;
            case 1:
                mHasWork.setChecked(true);
                break;
        }
    }

    private void setAgaintResult(int result) {
        // Maps environment 1 to can and 2 to cannot; other values check nothing and leave
        // repairagain at -1.
        switch (result) {
            case 1:
                mCan.setChecked(true);
                break;
            case 2:
                mCannot.setChecked(true);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored for every request code, so a result sent back without an
        // Intent changes nothing.
        if (data == null) {
            return;
        }
        String video_path = data.getStringExtra("path");
        // A video is accepted only when the path is non-empty and the file exists, and it replaces
        // the list with that single path.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(video_path)) {
            File videoFile = new File(video_path);
            if (videoFile.exists()) {
                List<String> urls = new ArrayList<>();
                urls.add(video_path);
                mVideos.setVideoUrl(urls);
            }
        }
        // Picking (12) and viewing (14) both replace the repair photos with the returned list,
        // which lets the viewer's changes carry back.
        if (requestCode == Common.GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mRepairPhotos.setPhotos(photos);
        }
        if (requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mRepairPhotos.setPhotos(photos);
        }
        // Owner photos from the camera (13) or the viewer (15) replace the list, then the
        // visibility of the photo strip and the camera icon is updated.
        if (requestCode == Common.GET_OWNER_PHOTOS_REQUEST || requestCode == Common.SHOW_OWNER_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mOwnerPhoto.setPhotos(photos);
            setmPhotoStatus();
        }
    }

    private void setmPhotoStatus() {
        // If no owner photo is selected, the strip is hidden and the camera icon shown; otherwise
        // the reverse. For example, two selected photos give count 2, so the strip shows and the
        // icon hides.
        int count = 0;
        List<PhotoItem> photoItems = mOwnerPhoto.getPhotos();
        for (PhotoItem item : photoItems) {
            if (item.isSelect()) {
                count++;
            }
        }
        if (count == 0) {
            mOwnerPhoto.setVisibility(View.GONE);
            ivPaiZhao.setVisibility(View.VISIBLE);
        } else {
            mOwnerPhoto.setVisibility(View.VISIBLE);
            ivPaiZhao.setVisibility(View.GONE);
        }
    }

    @Override
    public void dialog(String content) {
        mRepairDes.setText(content);
    }

    /**
     * -1 means no choice yet; onCheckedChanged stores 0 or 1 here, and 1 or 2 for repairagain.
     */
    private int repairResult = -1;
    private int repairagain = -1;

    @Override
    public void onDelete(List<String> paths) {
    }

    @Override
    public void onClickDelete(List<String> paths) {
        mAudios.getAudioList().removeAll(paths);
        mAudios.setAudioState(true);
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group reports -1, which matches no case, so the last stored value is kept.
        switch (checkedId) {
            case R.id.cb_need_repair:
                repairResult = 0;
                break;
            case R.id.cb_has_work:
                repairResult = 1;
                break;
            case R.id.cb_can:
                repairagain = 1;
                break;
            case R.id.cb_cannot:
                repairagain = 2;
                break;
        }
    }


    private TaskDetail data;

    @Override
    public void bindNetInfo(TaskDetail data) {
        // Stored so that getInputInfos can read the facility uuid later.
        this.data = data;
        final RecheckFacilityRecord info = data.tfacility_info;
        // The audit remark and status rows appear only when they have text; they are never hidden
        // again here.
        if (!TextUtils.isEmpty(data.mark)) {
            mAuditExplainParentView.setVisibility(View.VISIBLE);
            mAuditExplain.setText(data.mark);
        }
        String statu = Utils.getTaskStatus(String.valueOf(data.task_status));
        if (!TextUtils.isEmpty(statu)) {
            mAuditStatusParentView.setVisibility(View.VISIBLE);
            mAuditStatus.setText(statu);
        }
        mTvFcmName.setText(info.facility_name);
        // The uuid is kept as a tag so getInputInfos can return it as devNo.
        mTvFcmName.setTag(info.tfacility_uuid);
        getErrorData(info.tfacility_uuid);
        mTvRepairdes.setText(info.description);
        mFacLocation.setText(info.location);
        mRepairDes.setText(info.record_desc);
        setRepairResult(info.result);
        MultimediaInfo attachInfo = info.record_attach;
        mAudios.setAudio(attachInfo.audio_list);
        // The video view is set only when the list is non-empty, so the view keeps its earlier
        // contents otherwise.
        if (attachInfo.video_list.size() > 0) {
            mVideos.setVideoUrl(attachInfo.video_list);
        }
        mRepairPhotos.setPhotos(getPhotoItems(attachInfo.img_list));
        String confirm_photo = data.owner_confirm_photo;
        // The owner photo paths are stored as one comma-separated string, which is split into a
        // list before being turned into photo items.
        List<String> photoInfos = Utils.getPartInfo(confirm_photo, ",");
        mOwnerPhoto.setPhotos(getPhotoItems(photoInfos));
        setAgaintResult(data.tfacility_info.environment);
        // Runs after both photo lists are set, so the camera icon shows when the task has no owner
        // photos.
        setmPhotoStatus();
    }

    private List<PhotoItem> getPhotoItems(List<String> photos) {
        // A null list gives an empty result. Every item is created as selected, so getPhotos and
        // showPhoto count all bound photos.
        List<PhotoItem> items = new ArrayList<>();
        if (photos == null) {
            return items;
        }
        for (String photo : photos) {
            items.add(new PhotoItem(true, photo));
        }
        return items;
    }

    @Override
    public void onDisMis(MyDialogVoice.AudioInfo audioInfo) {
        // An empty url, for example from a dialog closed without recording, adds nothing.
        if (!TextUtils.isEmpty(audioInfo.url)) {
            mAudios.addChildren(audioInfo.url);
        }
    }

    public void changeEditState() {
        // Enters edit mode as handleRespond does and also hides the edit button that showEdit
        // displayed.
        this.handleRespond();
        mData.setVisibility(View.GONE);
    }

    List<String> errorData = new ArrayList<>();

    private void getErrorData(final String facId) {
        // The query is posted to the main thread's message queue, so it runs after the current
        // work instead of inside bindNetInfo.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(facId)) {
                    return;
                }
                List<Trouble> infos = Dbmanager.query(Trouble.class, "facility_uuid = ?", facId);
                // Each row whose facility uuid matches replaces errorData, so when several rows
                // match, the last one wins.
                for (Trouble info : infos) {
                    if (TextUtils.equals(info.facilityUuid, facId)) {
                        bindErrorData(info.getDescList());
                    }
                }
            }
        });
    }

    private void bindErrorData(List<String> errorData) {
        this.errorData = errorData;
    }

    @Override
    public void goBack() {
        finish();
    }
}
