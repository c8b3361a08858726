/*
 * Runs the screen for carrying out a recheck of one facility fault. Through the view contract,
 * bindRecheckResult fills the text fields, media views and two radio groups from a
 * RecheckTaskRecord, and getinputInfos later reads everything back into an InputInfo. Onscreen
 * edits flow through that round trip: the popup opened from the hand icon adds text, photos, audio
 * or video, and pickers report back through onActivityResult keyed by request codes 11 to 15. The
 * fields result and canRepair are shared between the radio listener, the binder and getinputInfos.
 * The send button is wired straight to the presenter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.FaultPopWindow;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.NoticeDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog_1;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.ExeRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.ExeRecheckModelImp;
import com.zenlerio.reliancesmartfire.presenter.ExeRecheckTaskPresentImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for clicks, long clicks, both radio groups, audio items, the
 * voice dialog's dismissal and the text dialog's callback, so most routing happens by view id
 * inside the handlers below.
 */
public class ExeRecheckActivity extends BaseActivity<ExeRecheckModelImp, ExeRecheckTaskPresentImp> implements ExeRecheckTaskContract.ExeRecheckTaskViewContract, View.OnClickListener, AudioShowView.OnItemLongClickListener, AudioShowView.OnItemClickListener, MyDialogVoice.OnDisMisListener, View.OnLongClickListener, VideoImageView.OnclickDeleteListener, TextDialog_1.Dialogcallback, RadioGroup.OnCheckedChangeListener {
    public TextView mTvFsysName;
    public TextView mTvFacName;
    public TextView mTvFacDes;
    public EditText mTvLocation;
    public TextView mRecheckDes;
    public VideoImageView mVideo;
    public AudioShowView mAudios;
    /**
     * mHasWork and mNeedRepair sit in mGroup and drive result; mCan and mCannot sit in mGroup2 and
     * drive canRepair.
     */
    RadioButton mHasWork, mNeedRepair, mCan, mCannot;
    RadioGroup mGroup, mGroup2;
    private String mUserName;
    private LoadingDialog loadingDialog;
    private TextDialog_1 textDialog;
    private PopupWindow popupWindow;
    private PhotoImageView mOwenerPhoto;
    public PhotoImageView mPhotos;
    public Button mSend;
    public ImageView mHander;
    private NoticeDialog noticeDialog;
    private ImageView ivPaiZhao;
    /**
     * Comes from the "task_info" intent extra; getinputInfos reads element 0 as the task id.
     */
    private String[] taskInfos;
    /**
     * Holds the fault description suggestions that feed the FaultPopWindow items. bindErrorData
     * replaces it after the database lookup, and until then it is an empty list.
     */
    List<String> errorData = new ArrayList<>();
    public FaultPopWindow faultPopWindow;
    public TextView tvPictureNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_recheck;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.exe_recheck;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the listener wiring below, because every listener is attached
        // to a view it looks up.
        initView();
        loadingDialog = new LoadingDialog();
        taskInfos = getIntent().getStringArrayExtra("task_info");
        mUserName = SpUtls.getString(this, "user_name", "");
        ExeRecheckModelImp model = new ExeRecheckModelImp(this);
        ExeRecheckTaskPresentImp presenter = new ExeRecheckTaskPresentImp(this, model);
        init(model, presenter);
        mAudios.setOnItemClickListener(this);
        mAudios.setOnItemLongClickListener(this);
        textDialog = new TextDialog_1(this);
        textDialog.setDialogCallback(this);
        mGroup.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        // Send clicks go to the presenter rather than to this activity's onClick, which has no
        // case for this button.
        mSend.setOnClickListener(presenter);
        // Called last, after model, presenter and all listeners are in place.
        presenter.create();
    }

    private void initView() {
        mTvFsysName = (TextView) findViewById(R.id.tv_fac_system_name);
        mTvFacName = (TextView) findViewById(R.id.et_name);
        mOwenerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwenerPhoto.setOnClickListener(this);
        ivPaiZhao = (ImageView) findViewById(R.id.paizhao);
        ivPaiZhao.setOnClickListener(this);
        mTvFacDes = (TextView) findViewById(R.id.a_et_faultdesc);
        mTvLocation = (EditText) findViewById(R.id.et_fac_location);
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
        mHander.setOnClickListener(this);
        mSend = (Button) findViewById(R.id.taskback);
        // Needs both mOwenerPhoto and ivPaiZhao already assigned. It starts the screen showing
        // either the camera button or the owner photo strip.
        setmPhotoStatus();
        tvPictureNotice = (TextView) findViewById(R.id.tv_picture_notice);
        tvPictureNotice.setOnClickListener(this);
        noticeDialog = new NoticeDialog();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.vv_video:
                break;
        }
        return true;
    }

    @Override
    public void onDelete(List<String> deletes) {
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
     * Counts the selected owner photos. With zero, it hides the strip and shows the camera button;
     * with one or more, it does the opposite. Only the owner photo views are affected.
     */
    private void setmPhotoStatus() {
        int count = 0;
        for (PhotoItem item : mOwenerPhoto.getPhotos()) {
            if (item.isSelect()) {
                count++;
            }
        }
        if (count == 0) {
            mOwenerPhoto.setVisibility(View.GONE);
            ivPaiZhao.setVisibility(View.VISIBLE);
        } else {
            mOwenerPhoto.setVisibility(View.VISIBLE);
            ivPaiZhao.setVisibility(View.GONE);
        }
    }

    /**
     * Rotates the view a further 45 degrees on each call, keeping the last angle in the view's
     * tag. For example, the first call (tag null) animates 0 to 45 and stores 45, and the next
     * animates 45 to 90 and stores 90.
     */
    private void showBtnAnimation(final View mark) {
        Object tag = mark.getTag();
        int start = 0;
        Object end = null;
        if (tag == null) {
            start = 0;
            end = start + 45;
        } else {
            start = (int) tag;
            end = start + 45;
        }
        // end - 45 is the previous angle, so each animation starts where the last one stopped.
        ValueAnimator anim = ValueAnimator.ofInt(((int) end - 45), (int) end);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator dd) {
                mark.setRotation((Integer) dd.getAnimatedValue());
            }
        });
        anim.start();
        mark.setTag((int) end);
    }

    @Override
    public void bindRecheckResult(final RecheckTaskRecord infos) {
        // A null record leaves every view as it was.
        if (infos == null) {
            return;
        }
        mInfos = infos;
        // Queues the lookup of fault suggestions for tfacilityUuid; the FaultPopWindow items will
        // read errorData once it arrives.
        getErrorData(infos.tfacilityUuid);
        LogUtils.e("bind", infos.toString());
        mTvFsysName.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout. The "facility_uuid" intent extra wins over the record's
                // facilityUuid, and the record value is used only when the extra is empty.
                String facId = getIntent().getStringExtra("facility_uuid");
                if (TextUtils.isEmpty(facId)) {
                    facId = infos.facilityUuid;
                }
                mTvFsysName.setText(getSysName(facId));
            }
        });
        mTvFacName.setText(infos.faclityName);
        // The tag carries tfacilityUuid, which getinputInfos reads back as devNo.
        mTvFacName.setTag(infos.tfacilityUuid);
        mTvFacDes.setText(infos.descirption);
        mTvLocation.setText(infos.location);
        mRecheckDes.setText(infos.recordDesc);
        // Each media field is a comma-separated string split by Utils.getPartInfo. Photos restored
        // from the record are all marked selected.
        mPhotos.setPhotos(getPhotoItems(Utils.getPartInfo(infos.recordPhotos, ",")));
        mAudios.setAudio(Utils.getPartInfo(infos.recordAudios, ","));
        mVideo.setVideoUrl(Utils.getPartInfo(infos.recordVideos, ","));
        mOwenerPhoto.setPhotos(getPhotoItems(Utils.getPartInfo(infos.ownerPhoto, ",")));
        // The field is set before the button is checked. Checking fires onCheckedChanged, which
        // writes the same value again. A stored value outside 0 and 1 checks nothing and stays in
        // the field as is.
        result = infos.result;
        setRecheckResult(result);
        canRepair = infos.environment;
        setCanRepair(canRepair);
        // Rerun because the owner photos were just replaced.
        setmPhotoStatus();
        // Only when the record has no description: after layout, a suggestion popup is built as
        // wide as the name field. Picking an item copies errorData at that position into the
        // description. Typing and pressing send, done or enter copies the typed text and closes
        // the popup.
        if (infos.descirption == null || infos.descirption.isEmpty()) {
            mTvFacDes.post(new Runnable() {
                @Override
                public void run() {
                    faultPopWindow = new FaultPopWindow(ExeRecheckActivity.this, mTvFacName.getWidth(), mTvFacDes.getText().toString());
                    faultPopWindow.setItemListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            mTvFacDes.setText(errorData.get(position));
                        }
                    });
                    // etFault is reached through the class, not the instance. Returning false lets
                    // the editor still apply its default action handling.
                    FaultPopWindow.etFault.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                                mTvFacDes.setText(v.getText().toString());
                                faultPopWindow.dismiss();
                            }
                            return false;
                        }
                    });
                }
            });
        }
    }

    /**
     * A null url list gives an empty list. Each url becomes a PhotoItem marked selected, so it
     * counts as a chosen photo.
     */
    private List<PhotoItem> getPhotoItems(List<String> urls) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        if (urls == null) {
            return items;
        }
        for (String url : urls) {
            items.add(new PhotoItem(true, url));
        }
        return items;
    }

    /**
     * Builds "system name-type name" from the template entry for the id, or a fixed fallback text
     * when the template has no entry for it.
     */
    private String getSysName(String id) {
        TemplateData.ContentBean bean = TemplateManager.getTemplateInstance().getFacByfId(id);
        StringBuffer sb = new StringBuffer();
        if (bean != null) {
            sb.append(bean.getFsystem_name() + "-" + bean.getFs_type_name());
        } else {
            sb.append("测试系统-无分类");
        }
        return sb.toString();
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
     * Takes a fresh snapshot of the screen each time it is called. For owner photos, the loop
     * keeps overwriting, so the last selected url wins. The media lists are rejoined with commas,
     * matching the split in bindRecheckResult.
     */
    @Override
    public InputInfo getinputInfos() {
        InputInfo infos = new InputInfo();
        infos.problemDesc = mTvFacDes.getText().toString();
        infos.fcDevName = mTvFacName.getText().toString();
        infos.fcDevPlace = mTvLocation.getText().toString();
        infos.devNo = (String) (mTvFacName.getTag());
        ArrayList<PhotoItem> items = mOwenerPhoto.getPhotos();
        if (items != null) {
            for (PhotoItem item : items) {
                if (item.isSelect()) {
                    infos.ownerPhoto = item.getUrl();
                }
            }
        }
        infos.taskId = taskInfos[0];
        // textRecord stays unset when the recheck description is empty.
        if (!TextUtils.isEmpty(mRecheckDes.getText())) {
            infos.textRecord = mRecheckDes.getText().toString();
        }
        infos.fcDecTime = Utils.getServiceTime();
        infos.inspectAudioRecord = Utils.getTogeterInfos(mAudios.getAudioList(), ",");
        infos.inspectPhotoRecord = Utils.getTogeterInfos(getPhotos(mPhotos), ",");
        infos.inspectVideoRecord = Utils.getTogeterInfos(mVideo.getUrl(), ",");
        // Either value can still be -1 if no radio button was ever checked.
        infos.environment = canRepair;
        infos.result = result;
        return infos;
    }

    /**
     * Returns only the urls of selected items. A null list from the view gives an empty result.
     */
    private List<String> getPhotos(PhotoImageView photoImageView) {
        ArrayList<PhotoItem> items = photoImageView.getPhotos();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<String> urls = new ArrayList<>();
        for (PhotoItem item : items) {
            if (item.isSelect()) {
                urls.add(item.getUrl());
            }
        }
        return urls;
    }

    /**
     * The popup is inflated once and reused. Its four option views and its background all route
     * clicks to onClick, which closes it after each choice.
     */
    private void showPopUpWindow(View view) {
        if (popupWindow == null) {
            View inflate = View.inflate(this, R.layout.popup_window_layout, null);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            ((TextView) inflate.findViewById(R.id.iv_text)).setOnClickListener(this);
            ((TextView) inflate.findViewById(R.id.btn_video)).setOnClickListener(this);
            ((TextView) inflate.findViewById(R.id.iv_photo)).setOnClickListener(this);
            ((TextView) inflate.findViewById(R.id.iv_audio)).setOnClickListener(this);
            inflate.findViewById(R.id.rl_dialog_bg).setOnClickListener(this);
            // Setting a background drawable, here a transparent one, together with outside
            // touchable lets touches outside the content dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 0 maps to needs repair and 1 to has work, the reverse of what onCheckedChanged writes, so a
     * bound value shows the same button it came from.
     */
    private void setRecheckResult(int result) {
        switch (result) {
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

    /**
     * 1 maps to can and 2 to cannot, matching onCheckedChanged. Any other value leaves both
     * buttons unchecked.
     */
    public void setCanRepair(int canRepair) {
        switch (canRepair) {
            case 1:
                mCan.setChecked(true);
                break;
            case 2:
                mCannot.setChecked(true);
                break;
            default:
                break;
        }
    }

    RecheckTaskRecord mInfos;
    /**
     * -1 stands for no choice made, for both result and canRepair.
     */
    int result = -1;
    int canRepair = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first five cases come from the popup's views. They can only fire after
            // showPopUpWindow has created popupWindow.
            case R.id.iv_text:
                String des = mRecheckDes.getText().toString();
                if (!TextUtils.isEmpty(des)) {
                    textDialog.setContent(des);
                }
                textDialog.show();
                popupWindow.dismiss();
                break;
            case R.id.btn_video:
                setVideo();
                popupWindow.dismiss();
                break;
            case R.id.iv_audio:
                setAudio();
                popupWindow.dismiss();
                break;
            case R.id.iv_photo:
                // Request 12 opens the album for inspection photos without crop. Request 13,
                // below, opens it for the owner photo with crop. Both results come back in
                // onActivityResult.
                setPhoto(Common.GET_PHOTOS_REQUEST, false, mPhotos);
                popupWindow.dismiss();
                break;
            case R.id.rl_dialog_bg:
                popupWindow.dismiss();
                break;
            case R.id.iv_chahao:
                showhanderDialog();
                break;
            case R.id.paizhao:
                setPhoto(Common.GET_OWNER_PHOTOS_REQUEST, true, mOwenerPhoto);
                break;
            case R.id.iv_owner_photo:
                // Requests 15 and 14 open the large image viewer. Its returned selection replaces
                // the owner or the inspection photos.
                showPhots(mOwenerPhoto.getPhotos(), Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
            case R.id.vv_video:
                mVideo.showVideos();
                break;
            case R.id.pi_photo:
                showPhots(mPhotos.getPhotos(), Common.SHOW_GET_PHOTOS_REQUEST);
                break;
            case R.id.tv_picture_notice:
                showPictureNotice();
                break;
        }
    }

    private void showPictureNotice() {
        if (noticeDialog != null) {
            noticeDialog.showDialog(getFragmentManager(), "notioce", getString(R.string.dialog_content), "知道了");
        }
    }

    /**
     * Does nothing unless at least one item is selected. It passes a copy of the list to
     * ShowBigImage and expects the edited selection back under request code fg.
     */
    private void showPhots(List<PhotoItem> photoItems, int fg) {
        if (photoItems != null && photoItems.size() > 0) {
            int count = 0;
            for (PhotoItem item : photoItems) {
                if (item.isSelect()) {
                    count++;
                }
            }
            if (count > 0) {
                ArrayList<PhotoItem> items = new ArrayList<>();
                items.addAll(photoItems);
                Intent intent = new Intent(ExeRecheckActivity.this, ShowBigImage.class);
                intent.putExtra("image_url", items);
                startActivityForResult(intent, fg);
            }
        }
    }

    private void setVideo() {
        // onActivityResult treats request code 11 as a recorded video whose file path arrives in
        // the "path" extra.
        VideoUtils.makeVideo(this);
    }

    private void setAudio() {
        // The listener is attached after show(). onDisMis receives the recording when the dialog
        // closes.
        MyDialogVoice dialog = new MyDialogVoice(this);
        dialog.show();
        dialog.setDismisListener(this);
    }

    @Override
    public void onClickDelete(List<String> deleteItems) {
        // Called when video items are deleted; it only resets the audio view's state.
        mAudios.setAudioState(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a click on position 0 opens the audio list.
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
        // Pickers that return no intent change nothing.
        if (data == null) {
            return;
        }
        String path = data.getStringExtra("path");
        // A video is accepted only if the path is non-empty and the file exists. It replaces any
        // earlier video rather than adding to it.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(path)
                && new File(path).exists()) {
            List<String> list = new ArrayList<>();
            list.add(path);
            mVideo.setVideoUrl(list);
            mVideo.setOnLongClickListener(this);
        }
        // Codes 12 and 14 replace the inspection photos; codes 13 and 15 replace the owner photos.
        // Each is followed by a refresh of the camera button and owner photo strip.
        if (requestCode == Common.GET_PHOTOS_REQUEST || requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            mPhotos.setPhotos(data.getParcelableArrayListExtra("selectPhoto"));
            setmPhotoStatus();
        }
        if (requestCode == Common.GET_OWNER_PHOTOS_REQUEST || requestCode == Common.SHOW_OWNER_PHOTOS_REQUEST) {
            mOwenerPhoto.setPhotos(data.getParcelableArrayListExtra("selectPhoto"));
            setmPhotoStatus();
        }
    }

    @Override
    public void dialog(String content) {
        // Receives the text entered in TextDialog_1 as the recheck description. getinputInfos
        // sends it as textRecord.
        mRecheckDes.setText(content);
    }

    private void setPhoto(int request, boolean crop, PhotoImageView imageView) {
        // Passes the current photos so the album starts from the existing selection. crop picks
        // mode 1, otherwise mode 5.
        PhotoAlbum.actionStart(this, crop ? 1 : 5, request, imageView.getPhotos());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One switch serves both groups because the button ids are distinct. The values written
        // here are the ones setRecheckResult and setCanRepair read back.
        switch (checkedId) {
            case R.id.cb_has_work:
                result = 1;
                break;
            case R.id.cb_need_repair:
                result = 0;
                break;
            case R.id.cb_can:
                canRepair = 1;
                break;
            case R.id.cb_cannot:
                canRepair = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisMis(MyDialogVoice.AudioInfo info) {
        // An empty url, such as from a recording that produced nothing, is ignored; otherwise the
        // clip is appended to the audio list.
        if (!TextUtils.isEmpty(info.url)) {
            mAudios.addChildren(info.url);
        }
    }

    private void getErrorData(final String id) {
        // Posted to the main thread. An empty id skips the query and leaves errorData unchanged.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                List<Trouble> list = Dbmanager.query(Trouble.class, "facility_uuid = ?", id);
                // The query already filters by facility_uuid, and the loop checks again. If
                // several rows match, the last row's descriptions win.
                for (Trouble trouble : list) {
                    if (TextUtils.equals(trouble.facilityUuid, id)) {
                        bindErrorData(trouble.getDescList());
                    }
                }
            }
        });
    }

    private void bindErrorData(List<String> errs) {
        // Replaces the list reference. The popup's item listener reads errorData at click time, so
        // it sees the new list.
        this.errorData = errs;
    }
}
