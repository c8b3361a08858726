/*
 * Drives a form screen for one recheck record: it fills facility, fault, location, recheck text,
 * media and two radio choices from a RecheckTaskRecord, lets the user edit them, and gathers them
 * back into an InputInfo. The presenter built in onCreate receives the send button, facility and
 * system field clicks and the spinner item picks, and calls back into bindRecheckResult,
 * bindFacDev and bindFacSys. Fields such as mInfos, devNo, result, canRepair and errorData carry
 * state between those callbacks, the click handler and getinputInfos. Photo, video and owner-photo
 * pickers return through onActivityResult by request code.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.FacSystemInfo;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.FaultPopWindow;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.NoticeDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.SpinerPopWindow;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog_1;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.ExeCreateRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.ExeCreateRecheckModelImp;
import com.zenlerio.reliancesmartfire.presenter.ExeCreateRecheckTaskPresentImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建复查任务Activity
 */
public class ExeCreateRecheckActivity extends BaseActivity<ExeCreateRecheckModelImp, ExeCreateRecheckTaskPresentImp> implements ExeCreateRecheckTaskContract.ExeCreateRecheckTaskViewContract, View.OnClickListener, AudioShowView.OnItemLongClickListener, AudioShowView.OnItemClickListener, MyDialogVoice.OnDisMisListener, View.OnLongClickListener, TextDialog_1.Dialogcallback, RadioGroup.OnCheckedChangeListener {

    private PhotoImageView mOwnerPhotos;
    private ImageView ivPaiZhao;
    public TextView mTvFacSysName;
    public TextView mTvFacName;
    public TextView mTvFacDes;
    public TextView mTvLocation;
    public TextView mRecheckDes;
    public PhotoImageView mPhotos;
    public VideoImageView mVideo;
    public AudioShowView mAudios;
    public Button mSend;
    /**
     * Intent extra "task_info"; only index 0 is read, as the task id in getinputInfos.
     */
    private String[] taskInfos;
    private String mUserName;
    public FaultPopWindow faultPopWindow;
    public SpinerPopWindow spinerPopWindow;
    public SpinerPopWindow systemPopWindow;
    /**
     * Set by bindRecheckResult and written again by bindFacDev; getinputInfos reads facilityUuid
     * from it, so it must be bound before input is collected.
     */
    private RecheckTaskRecord mInfos; //任务详情
    public ImageView mHander;
    RadioGroup mGroup;
    RadioButton mHasWork;
    RadioButton mRecheckMore;
    RadioButton mNeedRepair;
    RadioGroup mGroup2;
    RadioButton mCan;
    RadioButton mCannot;
    public TextView tvPicNotice;
    private TextView tvContentNotice;
    private PopupWindow popupWindow;
    private NoticeDialog noticeDialog;
    private TextDialog_1 textDialog;
    /**
     * Facility id sent as devNo: first taken from the record's tfacilityUuid, then replaced when
     * the user picks a facility in bindFacDev.
     */
    private String devNo;
    private LoadingDialog loadingDialog;
    private ImageView ivShowFault;

    /**
     * Wires views, model and presenter, then builds the three popups. The popups are created
     * inside posted runnables so each view has been laid out and getWidth returns its measured
     * width rather than 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadingDialog = new LoadingDialog();
        taskInfos = getIntent().getStringArrayExtra("task_info");
        mUserName = SpUtls.getString(this, "user_name", "");
        ExeCreateRecheckModelImp mExeCreateRechekModelImp = new ExeCreateRecheckModelImp(this);
        final ExeCreateRecheckTaskPresentImp mExeCreateRecheckTaskPresentImp = new ExeCreateRecheckTaskPresentImp(this, mExeCreateRechekModelImp);
        // init must run before mPresnter is used on the next lines, since it passes the model and
        // presenter to the base class.
        init(mExeCreateRechekModelImp, mExeCreateRecheckTaskPresentImp);
        mAudios.setOnItemClickListener(this);
        mAudios.setOnItemLongClickListener(this);
        textDialog = new TextDialog_1(this);
        noticeDialog = new NoticeDialog();
        textDialog.setDialogCallback(this);

        ivShowFault.setOnClickListener(this);
        mGroup.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        // The send button goes straight to the presenter, which is expected to pull the form data
        // through getinputInfos.
        mSend.setOnClickListener(mExeCreateRecheckTaskPresentImp);

        mPresnter.create();
        mTvFacSysName.post(new Runnable() {
            @Override
            public void run() {
                systemPopWindow = new SpinerPopWindow(ExeCreateRecheckActivity.this, mTvFacSysName.getWidth(), 0);
                systemPopWindow.setItemListener(mExeCreateRecheckTaskPresentImp);
                systemPopWindow.showQueryTab();
            }
        });
        mTvFacSysName.setOnClickListener(mExeCreateRecheckTaskPresentImp);



        mTvFacName.post(new Runnable() {
            @Override
            public void run() {
                spinerPopWindow = new SpinerPopWindow(ExeCreateRecheckActivity.this, mTvFacName.getWidth(), 1);
                spinerPopWindow.setItemListener(mExeCreateRecheckTaskPresentImp);
                spinerPopWindow.showQueryTab();
            }
        });
        mTvFacName.setOnClickListener(mExeCreateRecheckTaskPresentImp);

        mTvFacDes.post(new Runnable() {
            @Override
            public void run() {
                // The fault popup is sized to the facility name field's width and seeded with the
                // current fault text.
                faultPopWindow = new FaultPopWindow(ExeCreateRecheckActivity.this, mTvFacName.getWidth(), mTvFacDes.getText().toString());
                faultPopWindow.setItemListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Picks from the list are mapped through errorData, the same list last
                        // passed to refreshData in showFaultPop, so the positions line up.
                        mTvFacDes.setText(errorData.get(position));
                    }

                });

                FaultPopWindow.etFault.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Accepts free-typed fault text on the Send or Done IME action, or on an
                        // Enter key-down; event is null-checked because IME actions can arrive
                        // without a key event.
                        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                            mTvFacDes.setText(v.getText().toString());
                            faultPopWindow.dismiss();
                        }
                        // Returning false lets the default editor handling continue after the text
                        // is copied.
                        return false;
                    }
                });
            }
        });
    }


    /**
     * Looks up every form view and registers this activity as click listener for the local
     * actions; the send button and the spinner fields are wired to the presenter in onCreate
     * instead.
     */
    private void initView() {

        ivPaiZhao = (ImageView) findViewById(R.id.paizhao);
        ivPaiZhao.setOnClickListener(this);
        mOwnerPhotos = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhotos.setOnClickListener(this);
        mTvFacSysName = (TextView) findViewById(R.id.tv_fac_system_name);
        mTvFacName = (TextView) findViewById(R.id.et_name);
        mTvFacDes = (TextView) findViewById(R.id.a_et_faultdesc);
        mTvFacDes.setOnClickListener(this);

        mTvLocation = (TextView) findViewById(R.id.et_fac_location);
        mRecheckDes = (TextView) findViewById(R.id.recheck_result_des);
        //多媒体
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
        mHander.setOnClickListener(this);
        mSend = (Button) findViewById(R.id.taskback);

        ivShowFault = (ImageView) findViewById(R.id.ivShowFault);
        // Runs before any owner photo is bound, so it sets the starting choice between the photo
        // strip and the camera button.
        setmPhotoStatus();
        tvPicNotice = (TextView) findViewById(R.id.tv_picture_notice);
        tvPicNotice.setOnClickListener(this);
        tvContentNotice = (TextView) findViewById(R.id.tv_content_notice);
    }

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


    /**
     * Counts selected owner photos and shows either the photo strip or the camera button, never
     * both; for example, zero selected hides the strip and shows the camera icon, one or more does
     * the reverse.
     */
    private void setmPhotoStatus() {
        int phpid = 0;
        for (PhotoItem photo : mOwnerPhotos.getPhotos()) {
            if (photo.isSelect()) phpid++;
        }
        if (phpid == 0) {
            mOwnerPhotos.setVisibility(View.GONE);
            ivPaiZhao.setVisibility(View.VISIBLE);
        } else {
            mOwnerPhotos.setVisibility(View.VISIBLE);
            ivPaiZhao.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates the view a further 45 degrees on each call, keeping the running angle in the view's
     * tag; first call: tag is null, t becomes 45, animates 0 to 45 and stores 45; the next call
     * animates 45 to 90.
     */
    private void showBtnAnimation(final View mark) {
        //按钮的旋转动画
        Object tag = mark.getTag();
        Integer t = 0;
        if (tag == null) {
            t = 0 + 45;
        } else {
            t = (Integer) tag + 45;
        }

        ValueAnimator va = ValueAnimator.ofInt(new int[]{t - 45, t});
        //持续时长
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                mark.setRotation(animatedValue);
            }
        });
        va.start();
        mark.setTag(t);
    }

    private void showNotice() {
        if (noticeDialog != null) {
            noticeDialog.showDialog(getFragmentManager(), "notice", getString(R.string.dialog_content), "知道了");
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies a loaded record into the form and into the fields getinputInfos later reads back.
     */
    @Override
    public void bindRecheckResult(final RecheckTaskRecord infos) {
        mInfos = infos;
        mTvFacName.setText(infos.faclityName);
        mTvFacDes.setText(infos.descirption);
        // A record that already names a facility locks the system and facility selectors so that
        // facility cannot be changed.
        if (infos.tfacilityUuid!=null && !infos.tfacilityUuid.isEmpty()){
            mTvFacSysName.setEnabled(false);
            mTvFacName.setEnabled(false);
        }
        mTvFacSysName.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the template lookup and text update run after the pending layout work,
                // in the same queue as the popup setup in onCreate.
                mTvFacSysName.setText(getSysName(infos.facilityUuid));
            }
        });
        mTvLocation.setText(infos.location);
        devNo = infos.tfacilityUuid;
        mRecheckDes.setText(infos.recordDesc);
        // Fault choices are only loaded when the record has a facility id; otherwise errorData
        // keeps its current list.
        if (null != infos.tfacilityUuid) {
            getErrorData(infos.tfacilityUuid);
        }
        // Each comma-joined media field becomes a list via Utils.getPartInfo; photos are wrapped
        // as already-selected items.
        mPhotos.setPhotos(getPhotoItems(Utils.getPartInfo(infos.recordPhotos, ",")));
        mAudios.setAudio(Utils.getPartInfo(infos.recordAudios, ","));
        mVideo.setVideoUrl(Utils.getPartInfo(infos.recordVideos, ","));
        mOwnerPhotos.setPhotos(getPhotoItems(Utils.getPartInfo(infos.ownerPhoto, ",")));

        // The stored codes are copied first and then mirrored onto the radio buttons; checking a
        // button fires onCheckedChanged, which writes the same code back. Codes outside the
        // handled cases, such as -1, leave both groups unchecked.
        result = infos.result;
        setRecheckResult(result);
        canRepair = infos.environment;
        setCanRepair(canRepair);

        setmPhotoStatus();
    }

    /**
     * Wraps each path as a selected PhotoItem; a null list yields an empty list instead of
     * failing.
     */
    private List<PhotoItem> getPhotoItems(List<String> paths) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        if (null == paths) return items;
        for (String path : paths) {
            items.add(new PhotoItem(true, path));
        }
        return items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_createrecheck;
    }

    @Override
    public void onClickDelete(List<String> str) {

    }


    @Override
    public int getToolBarTitle() {
        return R.string.exe_recheck;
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

    /**
     * Builds the submission from the current view contents plus the result and canRepair codes;
     * media lists are joined with commas, and photos contribute only selected items.
     */
    @Override
    public InputInfo getinputInfos() {

        InputInfo inputinfos = new InputInfo();
        inputinfos.facilityUuid = mInfos.facilityUuid;
        inputinfos.taskId = taskInfos[0];
        inputinfos.fcDevPlace = mTvLocation.getText().toString();
        inputinfos.fcDevName = mTvFacName.getText().toString();
        inputinfos.problemDesc = mTvFacDes.getText().toString();
        inputinfos.devNo = devNo;
        inputinfos.taskId = taskInfos[0];
        // Empty recheck text leaves textRecord unset rather than sending an empty string.
        if (!TextUtils.isEmpty(mRecheckDes.getText()))
            inputinfos.textRecord = mRecheckDes.getText().toString();
        inputinfos.inspectAudioRecord = Utils.getTogeterInfos(mAudios.getAudioList(), ",");
        inputinfos.inspectPhotoRecord = Utils.getTogeterInfos(getPhotos(mPhotos), ",");
        inputinfos.ownerPhoto = Utils.getTogeterInfos(getPhotos(mOwnerPhotos), ",");
        inputinfos.inspectVideoRecord = Utils.getTogeterInfos(mVideo.getUrl(), ",");
        inputinfos.result = result;
        inputinfos.environment = canRepair;
        inputinfos.fcDecTime = Utils.getServiceTime();

        return inputinfos;
    }

    /**
     * Returns the URLs of selected items only, in list order; a null photo list is treated as
     * empty, so the result is never null.
     */
    private List<String> getPhotos(PhotoImageView mPhotos) {
        ArrayList<PhotoItem> photos = mPhotos.getPhotos();
        if (photos == null) photos = new ArrayList<>();

        List<String> list = new ArrayList<>();
        for (PhotoItem photo : photos) {
            if (photo.isSelect()) {
                list.add(photo.getUrl());
            }
        }
        return list;
    }

    /**
     * Produces "system-type" from the template entry, for example names "Water" and "Pump" give
     * "Water-Pump"; when the template has no entry for the id it returns a single space.
     */
    private String getSysName(String facilityUuid) {
        TemplateData.ContentBean facByfId = TemplateManager.getTemplateInstance().getFacByfId(facilityUuid);
        StringBuffer sb = new StringBuffer();
        if (null != facByfId) {
            sb.append(facByfId.getFsystem_name() + "-" + facByfId.getFs_type_name());
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }


    /**
     * Builds the media-entry popup once and reuses it; each of its buttons and the background
     * route back to onClick, which dismisses it after acting.
     */
    private void showPopUpWindow(View v) {
        if (popupWindow == null) {
            View contentView = View.inflate(this, R.layout.popup_window_layout, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            TextView ivText = (TextView) contentView.findViewById(R.id.iv_text);
            ivText.setOnClickListener(this);
            TextView ivVideo = (TextView) contentView.findViewById(R.id.btn_video);
            ivVideo.setOnClickListener(this);
            TextView ivPhoto = (TextView) contentView.findViewById(R.id.iv_photo);
            ivPhoto.setOnClickListener(this);
            TextView ivAudio = (TextView) contentView.findViewById(R.id.iv_audio);
            ivAudio.setOnClickListener(this);
            contentView.findViewById(R.id.rl_dialog_bg).setOnClickListener(this);
            // A transparent background is set together with outside-touchable so touches outside
            // the content can close the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));//设置透明Background
            popupWindow.setOutsideTouchable(true); // 设置外部可点击
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Clipping is switched off on every show so the full-screen window may extend past the
        // screen bounds.
        popupWindow.setClippingEnabled(false); //可以让popupWindow全屏显示
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Replaces the list reference held in errorData; later picks in the fault popup read from
     * whichever list was bound last.
     */
    private void bindErrorData(List<String> data) {
        errorData = data;
    }

    /**
     * Maps result code 0 to "needs repair" and 1 to "has work"; any other code changes nothing.
     */
    private void setRecheckResult(int result) {
        switch (result) {
            case 0:
                mNeedRepair.setChecked(true);
                break;
            case 1:
                mHasWork.setChecked(true);
                break;
        }
    }

    /**
     * Maps 1 to "can" and 2 to "cannot"; these are the same codes onCheckedChanged writes.
     */
    public void setCanRepair(int canRepair) {
        switch (canRepair) {
            case 1:
                mCan.setChecked(true);
                break;
            case 2:
                mCannot.setChecked(true);
                break;
        }
    }

    /**
     * Single click handler for form views and popup buttons, dispatched by view id. Request codes
     * tie each launch to onActivityResult: 12 and 14 return inspection photos, 13 and 15 return
     * owner photos.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.pi_photo:
                showPhotos(mPhotos.getPhotos(), Common.SHOW_GET_PHOTOS_REQUEST);
                break;
            case R.id.vv_video:
                mVideo.showVideos();
                break;
            case R.id.iv_chahao:
                showhanderDialog();
                break;
            case R.id.rl_dialog_bg:
                // The background and the media buttons reach here only from the popup, which
                // showPopUpWindow has created by then.
                popupWindow.dismiss();
                break;
            case R.id.iv_photo:
                setPhoto(Common.GET_PHOTOS_REQUEST, false, mPhotos);
                popupWindow.dismiss();
                break;
            case R.id.iv_owner_photo:
                showPhotos(mOwnerPhotos.getPhotos(), Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
            case R.id.tv_picture_notice:
                showNotice();
                break;
            case R.id.paizhao:
                // The owner photo picker is opened with the front-camera flag, which also caps it
                // at one image.
                setPhoto(Common.GET_OWNER_PHOTOS_REQUEST, true, mOwnerPhotos);
                break;
            case R.id.a_et_faultdesc:
                showFaultPop();
                break;
            case R.id.ivShowFault:
                showFaultPop();
                break;
            case R.id.btn_video:
                setVideo();
                popupWindow.dismiss();
                break;

            case R.id.iv_audio:
                setAudio();
                popupWindow.dismiss();
                break;
            case R.id.iv_text:
                if (textDialog == null) {
                    ToastUtils.shortToast(this, "设施名称尚未选择");
                } else {
                    // Any text already held by the dialog is set back as its content before it is
                    // shown again.
                    String text = textDialog.getText();
                    if (!TextUtils.isEmpty(text)) {
                        textDialog.setContent(text);
                    }
                    textDialog.show();
                }
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Fault choices depend on a chosen facility, so an empty facility name shows a toast instead
     * of the popup; otherwise the popup is refreshed with the current errorData and dropped below
     * the fault field.
     */
    private void showFaultPop() {
        if (mTvFacName.getText().length() == 0) {
            ToastUtils.shortToast(this, "设施名称尚未选择");
        } else {
            faultPopWindow.refreshData(errorData);
            faultPopWindow.showAsDropDown(mTvFacDes);
        }
    }

    /**
     * Opens the full-size viewer only when at least one item is selected; the whole list,
     * unselected items included, is passed, and the viewer's result returns under the given
     * request code.
     */
    private void showPhotos(ArrayList<PhotoItem> photos, int requestCode) {
        if (photos == null) return;
        int phpid = 0;
        for (PhotoItem photo : photos) {
            if (photo.isSelect()) phpid++;
        }
        if (phpid > 0) {
            Intent intent = new Intent(this, ShowBigImage.class);
            intent.putExtra("image_url", photos);
            startActivityForResult(intent, requestCode);
        }
    }

    private void setVideo() {
        VideoUtils.makeVideo(this);
    }

    private void setAudio() {
        MyDialogVoice voice = new MyDialogVoice(this);
        voice.show();
        voice.setDismisListener(this);
    }

    /**
     * Only the first item position opens the audio list; other positions are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {
            mAudios.showAudios();
        }
    }

    public void playAudio(String audioName) {
        AudioPlayer.getPlayer().play(audioName);
    }

    /**
     * Results are told apart by request code alone; a null data intent returns at once, so nothing
     * is applied without returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) return;
        String path = data.getStringExtra("path");
        // Request code 11 is a recorded video: the path replaces the video list only if the file
        // exists on disk.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(path)) {
            // 录像
            File file = new File(path);
            if (file.exists()) {
                List<String> list = new ArrayList<>();
                list.add(path);
                mVideo.setVideoUrl(list);
                mVideo.setOnLongClickListener(this);
            }

        }

        // Inspection photo results, from the album picker (12) or the viewer (14), replace the
        // whole photo list with the returned selection.
        if (requestCode == Common.GET_PHOTOS_REQUEST || requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            mPhotos.setPhotos(data.<PhotoItem>getParcelableArrayListExtra("selectPhoto"));
        }

        // Owner photo results (13, 15) also re-run setmPhotoStatus so the camera button returns
        // when the viewer leaves nothing selected.
        if (requestCode == Common.GET_OWNER_PHOTOS_REQUEST || Common.SHOW_OWNER_PHOTOS_REQUEST == requestCode) {
            mOwnerPhotos.setPhotos(data.<PhotoItem>getParcelableArrayListExtra("selectPhoto"));
            setmPhotoStatus();
        }
    }

    /**
     * Text dialog callback; the entered text replaces the recheck description.
     */
    @Override
    public void dialog(String info) {
        mRecheckDes.setText(info);
    }

    /**
     * Starts the album with the current photos so prior picks stay preselected; the limit is 1 for
     * owner photos and 5 for inspection photos.
     */
    private void setPhoto(int requestCode, boolean faceCamera, PhotoImageView photoImageView) {
        int maxNum = faceCamera ? 1 : 5;// 选择图片的最大数量
        ArrayList<PhotoItem> photos = photoImageView.getPhotos();
        PhotoAlbum.actionStart(this, maxNum, requestCode, photos);

    }

    /**
     * Recheck result code: 0 needs repair, 1 has work, -1 until a choice is made or a record is
     * bound.
     */
    int result = -1;
    /**
     * Repair environment code: 1 can, 2 cannot, -1 until set.
     */
    int canRepair = -1;

    /**
     * Shared by both radio groups; the checked id alone decides which code is written, so the two
     * groups never overwrite each other's field.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        }
    }

    /**
     * Adds the recorded clip only when the voice dialog returned a non-empty path; a cancelled or
     * empty recording adds nothing.
     */
    @Override
    public void onDisMis(MyDialogVoice.AudioInfo audioinfo) {
        if (!TextUtils.isEmpty(audioinfo.url)) {
            mAudios.addChildren(audioinfo.url);
        }

    }

    /**
     * Presenter callback for a facility pick: updates the name, devNo and the bound record's
     * facility id, then reloads fault choices for it. mInfos must already be bound.
     */
    public void bindFacDev(FacSystemInfo.FacilityInfo data) {
        mTvFacName.setText(data.name);
        devNo = data.uuid;
        mInfos.facilityUuid = data.uuid;
        getErrorData(data.uuid);
    }

    public void bindFacSys(String sysName) {
        mTvFacSysName.setText(sysName);
    }
    /**
     * Fault descriptions for the current facility, shown by the fault popup; starts empty so
     * refreshData has a list before any facility loads.
     */
    List<String> errorData = new ArrayList<>();

    /**
     * Posted to the main queue through mHander, so the database query runs on the UI thread after
     * current work; an empty id does nothing.
     */
    private void getErrorData(final String facId) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(facId)) {
                    return;
                }

                List<Trouble> troubles = Dbmanager.query(Trouble.class, "facility_uuid = ?", facId);
                // Rows are compared to the id again; every match calls bindErrorData, so the last
                // matching row's list wins, and no match keeps the previous list.
                for (Trouble trouble : troubles) {
                    if (TextUtils.equals(trouble.facilityUuid, facId)) {
                        bindErrorData(trouble.getDescList());
                    }
                }


            }
        });
    }

}
