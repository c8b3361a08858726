/*
 * Lets the user pick a facility and record what was found on it as text, audio, photos, video and
 * a result choice, then gathers these fields into an InputInfo. The presenter drives the screen
 * through the view contract: it fills the facility dropdown, binds a chosen facility or a
 * previously saved record, and receives spinner selections. A full-screen popup opened from the
 * rotating + bar offers text, video, photo and audio input; each choice opens a dialog or another
 * activity whose result comes back through callbacks or onActivityResult. The radio group and
 * mInspectResult are kept in step, and getInputInfos reads the final state of every widget.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.FacilityInfos;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.SpinerPopWindow;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.CreatedFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.CreatedFacModelImp;
import com.zenlerio.reliancesmartfire.presenter.CreatedFacPresenterImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CreatedFacActivity extends BaseActivity implements CreatedFacContract.CreatedViewContract,
    View.OnClickListener, MyDialogVoice.OnDisMisListener, AudioShowView.OnItemClickListener, TextDialog
                                                                .Dialogcallback, AudioShowView.OnItemLongClickListener,
    View
                                                                                         .OnLongClickListener,
    VideoImageView
                                                                                         .OnclickDeleteListener,
    RadioGroup
                                                                                         .OnCheckedChangeListener {
    /**
     * Intent extra key for the task type; CreateTaskListActivity also writes the task type under
     * this same key.
     */
    public static String ADD_FAC_TYPE = "add_fac_type";

    public TextView mFacName;
    public TextView mStandard;
    public ImageView mHandeBar;
    public AudioShowView mAudio;
    public TextView mDes;//文字描述
    public PhotoImageView mPhotos;
    public VideoImageView mVideo;
    public EditText facPlace; //设备具体地点
    public Button mBtn;
    public RadioGroup mGroup;
    public RadioButton mApplyRecheck;
    public RadioButton mApplyRepair;
    public RadioButton mOk;
    public SpinerPopWindow mSpinerPopWindow;
    private TextDialog textDialog;
    private LoadingDialog loadingDialog;
    CreatedFacModelImp createdFacModelImp;

    private PopupWindow popupWindow;

    /**
     * Read from the intent in onCreate; -1 when absent. Values 2 and 3 choose which method text
     * bindFacName shows.
     */
    int addFacType;
    private FacilityInfos facilityInfos;
    /**
     * Inspection result code: 1 normal, 2 repair, 3 recheck, -1 when nothing has been chosen.
     */
    public int mInspectResult = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the presenter is created so bindFacName and bindPreInfos can use it.
        addFacType = getIntent().getIntExtra(ADD_FAC_TYPE, -1);
        initView();
        loadingDialog = new LoadingDialog();
        createdFacModelImp = new CreatedFacModelImp(this);
        final CreatedFacPresenterImp createTaskPresetnerImp = new CreatedFacPresenterImp(this, createdFacModelImp);
        //将生命周期绑定在BaseActivity
        init(createdFacModelImp, createTaskPresetnerImp);
        createTaskPresetnerImp.create();

        // Posted so it runs after layout, when mFacName has a measured width; before layout
        // getWidth returns 0 and the dropdown would have no width.
        mFacName.post(new Runnable() {
            @Override
            public void run() {
                mSpinerPopWindow = new SpinerPopWindow(CreatedFacActivity.this, mFacName.getWidth());
                mSpinerPopWindow.setItemListener(createTaskPresetnerImp);
                mSpinerPopWindow.showQueryTab();//加载需要显示在查询框的项目，其余的项目放在pop框
            }
        });
        // First call turns the bar from 0 to 45 degrees; later turns come from the popup's dismiss
        // listener.
        showBtnAnimation(mHandeBar);
        mAudio.setOnItemClickListener(this);
        mAudio.setOnItemLongClickListener(this);
        mVideo.setOnLongClickListener(this);
        mVideo.setOnclickDeleteListener(this);
        // Registered after presenter.create(), so a result bound during create is not echoed back
        // through onCheckedChanged; bindPreInfos sets mInspectResult directly for that reason.
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        mFacName = (TextView) findViewById(R.id.fault_check_name);
        mStandard = (TextView) findViewById(R.id.tv_check_method1);
        mHandeBar = (ImageView) findViewById(R.id.iv_chahao);
        mHandeBar.setOnClickListener(this);
        mAudio = (AudioShowView) findViewById(R.id.av_audio);
        mDes = (TextView) findViewById(R.id.textView2);
        mPhotos = (PhotoImageView) findViewById(R.id.pi_photo);
        mPhotos.setOnClickListener(this);
        mVideo = (VideoImageView) findViewById(R.id.vv_video);
        mVideo.setOnClickListener(this);
        facPlace = (EditText) findViewById(R.id.tv_dev_location);
        mGroup = (RadioGroup) findViewById(R.id.rg_group);

        mBtn = (Button) findViewById(R.id.faultcheck_save);
        mApplyRecheck = (RadioButton) findViewById(R.id.scene_solve); //申请复检
        mApplyRepair = (RadioButton) findViewById(R.id.need_repair); //申请修复
        mOk = (RadioButton) findViewById(R.id.is_ok);             //是否正常
    }

    // + 按钮动画
    private void showBtnAnimation(final View mark) {
        // The view's tag stores the current angle, so each call adds 45 degrees: with no tag it
        // animates 0 to 45 and stores 45, the next call animates 45 to 90 and stores 90.
        Object tag = mark.getTag();
        Integer currAngle = 45;
        if (tag == null) {
            currAngle = 45;
        } else {
            currAngle = (Integer) tag + 45;
        }
        int[] values = {currAngle - 45, currAngle};
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int now = (int) animation.getAnimatedValue();
                mark.setRotation(now);
            }
        });
        animator.start();
        // Stored right after start so the next call begins from the angle this animation ends on,
        // even if it is still running.
        mark.setTag(currAngle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.acitivity_facilities_add;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.do_task;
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
     * 显示消防设施的列表
     */
    @Override
    public void showFacNameList(List<FacilityInfos> list) {
        // Only the names go to the dropdown, in list order, so a selected position maps back to
        // the same index of list.
        ArrayList<String> facilityNames = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            facilityNames.add(list.get(i).facility_name);
        }
        mSpinerPopWindow.refreshData(facilityNames, 0);
        mSpinerPopWindow.showAsDropDown(mFacName);
    }

    @Override
    public void disMissProcessHander() {
        mSpinerPopWindow.dismiss();
    }

    @Override
    public void showProcessHander(View view) {
        showPopUpWindow(view);
    }

    @Override
    public void bindFacName(FacilityInfos facilityInfos) {
        // The uuid is kept as the view's tag; getInputInfos later reads it back into devNo.
        mFacName.setText(facilityInfos.facility_name);
        mFacName.setTag(facilityInfos.facility_uuid);
        getErrorData(facilityInfos.facility_uuid);
        // Type 3 shows the check method and type 2 the inspect method; any other type leaves the
        // standard text unchanged.
        if (addFacType == 3) {
            mStandard.setText(facilityInfos.check_method);
        }
        if (addFacType == 2) {//巡检
            mStandard.setText(facilityInfos.inspect_method);
        }
    }

    /**
     * 隐藏popwindow
     */
    @Override
    public void disMissFacNameList() {
        mSpinerPopWindow.dismiss();
    }

    @Override
    public void showAudioDialog() {
        setAudio();
    }

    private void getErrorData(final String facId) {
        // Runs later on the main thread; an empty uuid returns without a query.
        mHandeBar.post(new Runnable() {
            @Override
            public void run() {
                String id = facId;
                if (TextUtils.isEmpty(id)) return;
                // Rows are queried by facility_uuid and the match is rechecked in code; each
                // matching row hands its description list to bindErrorData, so the last match is
                // the one left in errorData.
                List<Trouble> troubles = Dbmanager.query(Trouble.class, "facility_uuid = ?", id);
                for (Trouble trouble : troubles) {
                    if (TextUtils.equals(trouble.facilityUuid, id))
                        bindErrorData(trouble.getDescList());
                }

            }
        });
    }

    List<String> errorData = new ArrayList<>();

    /**
     * The TextDialog is rebuilt on every call from the list given, which also replaces errorData.
     */
    private void bindErrorData(List<String> list) {
        errorData = list;
        textDialog = new TextDialog(this, errorData);
        textDialog.setDialogCallback(this);
    }

    private void setAudio() {
        MyDialogVoice audio = new MyDialogVoice(this);
        audio.show();
        audio.setDismisListener(this);
    }

    @Override
    public void playAudio(String path) {
        AudioPlayer.getPlayer().play(path);
    }

    @Override
    public void dismissAudioDialog() {

    }

    private String text;

    @Override
    public void bindPreInfos(InspectTaskRecord inspectTaskRecord) {
        // A null record leaves every field as it is.
        if (inspectTaskRecord == null) return;
        mFacName.setText(inspectTaskRecord.facilityName);
        mFacName.setTag(inspectTaskRecord.tfacilityUuid);
        facPlace.setText(inspectTaskRecord.location);

        // The method text is looked up asynchronously only when the record has a facility name but
        // no stored description; the result and any error text are set on the main thread.
        if (!TextUtils.isEmpty(inspectTaskRecord.facilityName) && TextUtils.isEmpty(inspectTaskRecord.descirption)) {
            Utils.getDetectionMethod(inspectTaskRecord.facilityName, addFacType)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    mStandard.setText(s);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mStandard.setText(throwable.toString());// 查询失败时显示错误信息
                }
            });
        } else {
            mStandard.setText(inspectTaskRecord.descirption);
        }
        mDes.setText(inspectTaskRecord.recordDesc);
        mAudio.setAudio(Utils.getPartInfo(inspectTaskRecord.audios, ","));

        // The video view is only updated when the record has at least one video path.
        ArrayList<String> videoUrls = Utils.getPartInfo(inspectTaskRecord.video, ",");
        if (videoUrls.size() > 0) {
            mVideo.setVideoUrl(videoUrls);
        }
        // Every stored image path is wrapped in a PhotoItem created with the flag true.
        List<String> photos = Utils.getPartInfo(inspectTaskRecord.images, ",");
        mPhotos.setPhotos(getPhotoItems(photos));
        // The field is set directly as well as through the radio buttons, so it holds the record's
        // value whatever the listener state.
        mInspectResult = inspectTaskRecord.result;
        setchoResult(mInspectResult);
    }

    private List<PhotoItem> getPhotoItems(List<String> photos) {
        ArrayList<PhotoItem> photoItem = new ArrayList<>();
        if (photos == null) return photoItem;
        for (String s : photos) {
            photoItem.add(new PhotoItem(true, s));
        }
        return photoItem;
    }


    @Override
    public void changeFacOrderByKeyword(String key) {
        mSpinerPopWindow.changeSequenceByKeyword(key);
    }

    /**
     * Inverse of onCheckedChanged; any value other than 1, 2 or 3, such as -1, leaves every button
     * as it was.
     */
    private void setchoResult(int result) {
        switch (result) {
            case 1:
                mOk.setChecked(true);
                break;
            case 2:
                mApplyRepair.setChecked(true);
                break;
            case 3:
                mApplyRecheck.setChecked(true);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresnter.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chahao://显示弹窗
                showProcessHander(v);
                break;
            case R.id.iv_text://显示描述详情
                // The dialog's current text is pushed back as its content before showing, unless
                // that text is empty.
                if (textDialog == null) bindErrorData(errorData);
                text = textDialog.getText();
                if (!TextUtils.isEmpty(text)) textDialog.setContent(text);
                textDialog.show();
                break;
            case R.id.btn_video:
                setVideo();
                break;
            case R.id.iv_photo:
                setPhoto();
                break;
            case R.id.iv_audio:
                showAudioDialog();
                break;
            case R.id.pi_photo:
                showPhotos();
                break;
            case R.id.vv_video:
                mVideo.showVideos();
                break;
            default:
                break;
        }
    }

    /**
     * 显示图片
     */
    private void showPhotos() {
        // With no photos there is nothing to view, so the viewer is not opened; request code 14
        // returns through onActivityResult.
        ArrayList<PhotoItem> photes = mPhotos.getPhotos();
        if (photes == null || photes.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, ShowBigImage.class);
        intent.putExtra("image_url", photes);
        startActivityForResult(intent, Common.SHOW_GET_PHOTOS_REQUEST);
    }

    private void setVideo() {
        Intent intent = new Intent(this, SelectVideoActivity.class);
        startActivityForResult(intent, Common.GET_VIDEO_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results carry no data and change nothing.
        if (data == null) {
            return;
        }
        String path = data.getStringExtra("path");
        List<String> list = new ArrayList<>();
        if (requestCode == Common.GET_VIDEO_REQUEST) {
            // Request 11 is the video picker; the returned path is used only if it is non-empty
            // and the file exists, and it replaces the video list with that one path.
            if ((!TextUtils.isEmpty(path)) && new File(path).exists()) {
                list.add(path);
                mVideo.setVideoUrl(list);
            }
        }
        // Both the album (12) and the image viewer (14) return the full list under "selectPhoto",
        // which replaces the current photos.
        if (requestCode == Common.GET_PHOTOS_REQUEST || requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> select = data.getParcelableArrayListExtra("selectPhoto");
            mPhotos.setPhotos(select);
        }
    }

    private void setPhoto() {
        PhotoAlbum.actionStart(this, 5, Common.GET_PHOTOS_REQUEST, mPhotos.getPhotos());
    }


    private void showPopUpWindow(final View mark) {
        // The popup is inflated once and reused; its four entries all route to this activity's
        // onClick.
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.popup_window_layout, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
            TextView tvText = (TextView) view.findViewById(R.id.iv_text);
            tvText.setOnClickListener(this);
            TextView tvVideo = (TextView) view.findViewById(R.id.btn_video);
            tvVideo.setOnClickListener(this);
            TextView tvPhoto = (TextView) view.findViewById(R.id.iv_photo);
            tvPhoto.setOnClickListener(this);
            TextView tvAudio = (TextView) view.findViewById(R.id.iv_audio);
            tvAudio.setOnClickListener(this);
            // The transparent background lets outside touches reach the popup so it can close
            // itself.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        popupWindow.showAtLocation(mark, Gravity.CENTER, 0, 0);
        popupWindow.setClippingEnabled(false);
        // Set on every show; each dismiss turns the + bar another 45 degrees through
        // showBtnAnimation.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showBtnAnimation(mark);
            }
        });
    }

    /**
     * 录音的回调
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Only the item at position 0 opens the audio list; other positions do nothing.
        if (position == 0) mAudio.showAudios();
    }

    @Override
    public void dialog(String message) {
        // Text chosen in the description dialog becomes the record's text, and the facility
        // dropdown is closed.
        mDes.setText(message);
        disMissProcessHander();
    }

    @Override
    public void onDelete(List<String> list) {

    }


    @Override
    public void onDisMis(MyDialogVoice.AudioInfo audioInfo) {
        // Each finished recording is appended to the audio view by its url.
        mAudio.addChildren(audioInfo.url);
    }

    @Override
    public void onClickDelete(List<String> list) {
        // Fires when a video is deleted and sets the audio view's state to true.
        mAudio.setAudioState(true);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.vv_video:
                // TODO: 长按事件

                break;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the result code setchoResult understands: is_ok 1,
        // need_repair 2, scene_solve 3.
        switch (checkedId) {
            case R.id.scene_solve:
                mInspectResult = 3;
                break;
            case R.id.need_repair:
                mInspectResult = 2;
                break;
            case R.id.is_ok:
                mInspectResult = 1;
                break;
            default:
        }
    }

    public InputInfo getInputInfos() {
        InputInfo inputInfo = new InputInfo();

        inputInfo.fcDevName = mFacName.getText().toString();
        // The inner order comes from the intent; when absent, the current time in milliseconds is
        // used, so each call without the extra gives a new value.
        inputInfo.innerOrder = String.valueOf(getIntent().getLongExtra(Common.GET_FAC_FLAG, System
            .currentTimeMillis()));
        inputInfo.taskId = getIntent().getStringExtra("task_id");
        inputInfo.fcDevPlace = facPlace.getText().toString();
        //此处对位置信息进行单独输入
        inputInfo.devNo = inputInfo.fcDevPlace;
        inputInfo.problemDesc = mStandard.getText().toString();

        inputInfo.textRecord = mDes.getText().toString();
        ArrayList<String> audios = mAudio.getAudioList();
        // Lists are joined into single comma-separated strings, matching the comma splitting in
        // bindPreInfos.
        inputInfo.inspectAudioRecord = Utils.getTogeterInfos(audios, ",");
        ArrayList<PhotoItem> allPhotoItems = mPhotos.getPhotos();
        if (allPhotoItems == null) {
            allPhotoItems = new ArrayList<>();
        }
        List<String> selectPhotoUrl = new ArrayList<>();
        // Only photos whose isSelect is true are saved; the rest are dropped from the record.
        for (PhotoItem item : allPhotoItems) {
            if (item.isSelect()) {
                selectPhotoUrl.add(item.getUrl());
            }
        }
        inputInfo.inspectPhotoRecord = Utils.getTogeterInfos(selectPhotoUrl, ",");
        inputInfo.inspectVideoRecord = Utils.getTogeterInfos(mVideo.getUrl(), ",");
        inputInfo.result = mInspectResult;
        // This assignment replaces the location copied into devNo above, so devNo ends up holding
        // the facility uuid stored as mFacName's tag, or null if no facility was bound.
        inputInfo.devNo = (String) mFacName.getTag();
        // The time comes from Utils.getServiceTime at the moment the fields are gathered.
        inputInfo.fcDecTime = Utils.getServiceTime();

        return inputInfo;
    }

}
