/*
 * Screen where a worker records the outcome of a repair task. A presenter hands it a
 * RepairTaskRecord through bindResultIfo, which fills the text fields, media views and radio
 * groups; getInputInfos later reads the current view state back into an InputInfo. Photos, video,
 * audio and text are added through a popup menu, activities started for result and dialog
 * callbacks. onActivityResult routes results by request code: 11 is video, 12 and 14 are repair
 * photos, 13 and 15 are owner photos. The two radio groups feed repairResult and repairagain
 * through one shared listener, and the owner-photo strip swaps with a camera icon depending on how
 * many photos are selected.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.NoticeDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog_1;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.contract.ExeRepairContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.ExeRepairTaskModelImp;
import com.zenlerio.reliancesmartfire.presenter.ExeRepairTaskPresenterImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements every callback interface itself, so clicks, long clicks, radio changes,
 * text-dialog results, voice-dialog dismissals and audio/video item events all land in methods of
 * this one class.
 */
public class ExeRepairTaskActivity extends BaseActivity implements ExeRepairContract.ExeRepairViewContract,View.OnClickListener,TextDialog_1.Dialogcallback ,MyDialogVoice.OnDisMisListener,AudioShowView.OnItemClickListener,AudioShowView.OnItemLongClickListener,RadioGroup.OnCheckedChangeListener,View.OnLongClickListener, VideoImageView.OnclickDeleteListener{

    public TextView mTvFcSystermName;//设施系统名称
    public TextView mTvFcmName;//设施名称
    public EditText mFacLocation;//地址
    public TextView mTvRepairdes;//未修复描述
    public TextView mRepairDes;//修复描述
    public PhotoImageView mRepairPhotos;//图片
    public VideoImageView mVideos;//视频
    public AudioShowView mAudios ;//音频
    public PhotoImageView mOwnerPhoto;//业主图片
    public RadioGroup mGroup1;
    public RadioButton mHasWork;
    public RadioButton mRepair;
    public RadioGroup mGroup2;
    public RadioButton mCan;
    public RadioButton mCannot;
    public Button mSubmitResult;//提交作业结果按钮
    public ImageView mHander;
    private TextDialog_1 textDialog;//文本添加dialog
    private LoadingDialog loadingDialog;//加载等待dialog
    private PopupWindow popupWindow;
    private TextView tvPicNotice;
    private NoticeDialog noticeDialog;//拍照注意事项

    /**
     * Last record passed to bindResultIfo; getInputInfos reads the views rather than this record,
     * so user edits are what get submitted.
     */
    RepairTaskRecord mInfos;
    /**
     * Replaced by getErrorData with the description list of a matching Trouble row.
     */
    List<String> errorData = new ArrayList<>();
    /**
     * Stays -1 until a radio in the first group is checked; 0 for cb_need_repair, 1 for
     * cb_has_work, and copied into InputInfo.result.
     */
    private int repairResult =-1;
    /**
     * Stays -1 until a radio in the second group is checked; 1 for cb_can, 2 for cb_cannot, and
     * copied into InputInfo.environment.
     */
    private int repairagain = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_exerepair;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.exe_repair_task;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener calls below, because those lines dereference the view
        // fields that initView assigns.
        initView();
        ExeRepairTaskModelImp model = new ExeRepairTaskModelImp(this);
        ExeRepairTaskPresenterImp presenterImp = new ExeRepairTaskPresenterImp(this,model);
        init(model,presenterImp);
        // Submit clicks go to the presenter, not to this activity's onClick, which has no case for
        // R.id.taskback.
        mSubmitResult.setOnClickListener(presenterImp);
        loadingDialog = new LoadingDialog();
        noticeDialog = new NoticeDialog();
        // Both groups share one listener; their button ids are distinct, so a single switch in
        // onCheckedChanged can tell them apart.
        mGroup1.setOnCheckedChangeListener(this);
        mGroup2.setOnCheckedChangeListener(this);
        textDialog = new TextDialog_1(this);
        textDialog.setDialogCallback(this);
        mAudios.setOnItemClickListener(this);
        mAudios.setOnItemLongClickListener(this);

        mVideos.setOnLongClickListener(this);
        mVideos.setOnclickDeleteListener(this);
        // Called last, once every view, dialog and listener is in place.
        presenterImp.create();


    }

    private void initView() {
        mTvFcSystermName = (TextView) findViewById(R.id.tv_fac_system_name);
        mTvFcmName = (TextView) findViewById(R.id.et_name);
        mTvRepairdes = (TextView) findViewById(R.id.et_faultdesc);
        mFacLocation = (EditText) findViewById(R.id.et_location);
        mRepairDes = (TextView) findViewById(R.id.repair_result_des);
        mRepairPhotos = (PhotoImageView) findViewById(R.id.pi_photo);
        mRepairPhotos.setOnClickListener(this);
        mVideos = (VideoImageView) findViewById(R.id.vv_video);
        mVideos.setOnClickListener(this);
        mAudios = (AudioShowView) findViewById(R.id.av_audio);
        mOwnerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);
        mGroup1 = (RadioGroup) findViewById(R.id.rg_group1);
        mHasWork = (RadioButton) findViewById(R.id.cb_has_work);
        mRepair = (RadioButton) findViewById(R.id.cb_need_repair);
        mGroup2 = (RadioGroup) findViewById(R.id.rg_group2);
        mCan = (RadioButton) findViewById(R.id.cb_can);
        mCannot = (RadioButton) findViewById(R.id.cb_cannot);
        mHander = (ImageView) findViewById(R.id.iv_chahao);
        mHander.setOnClickListener(this);
        mSubmitResult = (Button) findViewById(R.id.taskback);
        // Assigned here even though the field is declared near the end of the class;
        // setmPhotoStatus relies on it being set.
        ivPaiZhao = (ImageView) findViewById(R.id.paizhao);
        findViewById(R.id.paizhao).setOnClickListener(this);
        tvPicNotice = (TextView) findViewById(R.id.tv_picture_notice);
        tvPicNotice.setOnClickListener(this);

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
   public void showProcessHander(View imageView) {
       showPopUpWindow(imageView);
    }

    /**
     * The popup is inflated once and reused; each menu item routes to onClick, which runs the
     * action and then dismisses the popup.
     */
    private void showPopUpWindow(View v) {
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.popup_window_layout, null);
            // The final true makes the window focusable, so it takes input while it covers the
            // whole screen.
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
            ((TextView) (view.findViewById(R.id.iv_text))).setOnClickListener(this);
            ((TextView) (view.findViewById(R.id.btn_video))).setOnClickListener(this);
            ((TextView) (view.findViewById(R.id.iv_photo))).setOnClickListener(this);
            ((TextView) (view.findViewById(R.id.iv_audio))).setOnClickListener(this);
            view.findViewById(R.id.rl_dialog_bg).setOnClickListener(this);

            // A non-null background together with outside touchable lets a tap outside the content
            // dismiss the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popup_animation);
        }


        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        popupWindow.setClippingEnabled(false);

        // A new, empty dismiss listener replaces the previous one on every show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Rotates the view another 45 degrees per call, with the running angle kept in its tag.
     * Example: with no tag the angle goes from 0 to 45; on the next call the tag holds 45, so it
     * goes from 45 to 90.
     */
    private void showBtnAnimation(final View mark) {
        Object tag = mark.getTag();
        final int rotaion = tag == null ? 45 : (int) tag + 45;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(rotaion-45,rotaion);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mark.setRotation((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
        // The end angle is saved in the tag so that the next call continues from where this one
        // stops.
        mark.setTag(rotaion);
    }

    @Override
    public void bindResultIfo(final RepairTaskRecord infos) {
        // A null record is ignored, and the views keep whatever they showed before.
        if(infos == null){
            return;
        }
        mInfos = infos;

        // The task's tfacilityUuid drives the trouble lookup and is also stored as the name view's
        // tag below.
        getErrorData(infos.tfacilityUuid);
        // Posting runs the lookup later on the UI queue. A non-empty "facility_uuid" intent extra
        // takes precedence over the record's facilityUuid.
        mTvFcSystermName.post(new Runnable() {
            @Override
            public void run() {//转换设施的Id
                String facilityUuid = getIntent().getStringExtra("facility_uuid");
                if(TextUtils.isEmpty(facilityUuid)){
                    facilityUuid= infos.facilityUuid;
                }
                mTvFcSystermName.setText(getSysName(facilityUuid) );
            }
        });
        mTvFcmName.setText(infos.faclityName);
        // getInputInfos reads this tag back as devNo.
        mTvFcmName.setTag(infos.tfacilityUuid);//任务的tId放入Tag中
        mTvRepairdes.setText(infos.descirption);//未修复描述
        mFacLocation.setText(infos.location);
        mRepairDes.setText(infos.recordDesc);//巡查记录

        // Stored comma-separated strings are split, and each URL becomes a PhotoItem marked
        // selected, so getPhotos and setmPhotoStatus count it.
        mRepairPhotos.setPhotos(getPhotoItems(Utils.getPartInfo(infos.recordPhotos,",")));
        mVideos.setVideoUrl(Utils.getPartInfo(infos.recordVideos,","));
        mAudios.setAudio(Utils.getPartInfo(infos.recordAudios,","));
        mOwnerPhoto.setPhotos(getPhotoItems(Utils.getPartInfo(infos.recordOwnerPhoto,",")));
        // Calling setChecked fires onCheckedChanged, so repairResult and repairagain take the
        // bound values. Any value outside the handled cases leaves the radios untouched and the
        // fields at -1.
        setRepairResult(infos.result);
        setAgaintResult(infos.environment);
        setmPhotoStatus();//显示和隐藏拍照
    }

    /**
     * A null list yields an empty list, so callers can always pass the result to setPhotos.
     */
    private List<PhotoItem> getPhotoItems(List<String> photos ) {
        ArrayList<PhotoItem> infos = new ArrayList<>();
        if(photos == null){
            return infos;
        }
        for (String info : photos) {
            infos.add(new PhotoItem(true, info));
        }
        return infos;
    }

    @Override
    public void showAudioDialog() {
        setAudio();
    }

    /**
     * Left empty: the voice dialog reports back through onDisMis instead.
     */
    @Override
    public void dissAudioDialog() {

    }



    @Override
    public InputInfo getInputInfos() {
        InputInfo inputInfo = new InputInfo();
        // The task id is the first element of the "task_info" string-array extra.
        inputInfo.taskId = getIntent().getStringArrayExtra("task_info")[0];
        inputInfo.fcDevPlace = mFacLocation.getText().toString();
        inputInfo.problemDesc = mTvRepairdes.getText().toString();
        inputInfo.fcDevName = mTvFcmName.getText().toString();
        inputInfo.devNo = (String) mTvFcmName.getTag();
        inputInfo.result = repairResult;
        //拿到照片
            List<String> photos = getPhotos(mRepairPhotos);
        inputInfo.inspectPhotoRecord = Utils.getTogeterInfos(photos,",");
        //录音
        inputInfo.inspectAudioRecord = Utils.getTogeterInfos(mAudios.getAudioList(),",");
        inputInfo.textRecord = mRepairDes.getText().toString();
        inputInfo.inspectVideoRecord = Utils.getTogeterInfos(mVideos.getUrl(),",");
        //业主照片
        List<String> photos1 = getPhotos(mOwnerPhoto);
        inputInfo.ownerPhoto = Utils.getTogeterInfos(photos1,",");
        // Remains -1 if neither radio in the second group was ever checked.
        inputInfo.environment = repairagain;
        inputInfo.fcDecTime = Utils.getServiceTime();//修复时间
        return inputInfo;
    }

    /**
     * A null list is treated as empty; the result holds the URLs of selected items only, in list
     * order.
     */
    private List<String> getPhotos(PhotoImageView ownerPhoto) {
        ArrayList<PhotoItem> photos = ownerPhoto.getPhotos();
        if(photos == null){
            photos =new ArrayList<>();
        }
        List<String> infoList = new ArrayList<>();
        for (PhotoItem info : photos) {
            if(info.isSelect()){
                infoList.add(info.getUrl());
            }
        }
        return infoList;
    }

    /**
     * A new voice dialog is created on each request, and dismissing it delivers the recording to
     * onDisMis.
     */
    private void setAudio() {
        MyDialogVoice myDialogVoice = new MyDialogVoice(this);
        myDialogVoice.show();
        myDialogVoice.setDismisListener(this);
    }

    private  void showNotice(){
        if(noticeDialog != null){
            // Uses the framework fragment manager, while the loading dialog uses the support one.
            noticeDialog.showDialog(getFragmentManager(),"notice",getString(R.string.dialog_content),"知道了");
        }
    }



    @Override
    public void onClick(View v) {
        // Popup menu items dismiss the popup after acting; the other cases belong to views on the
        // main layout.
        int id=v.getId();
        switch (id){
            case R.id.iv_chahao:
                showProcessHander(v);
                break;

            case R.id.pi_photo://巡查照片
                // Request code 14 previews repair photos; the owner photos use 15 below.
                showPhotots(mRepairPhotos.getPhotos(),Common.SHOW_GET_PHOTOS_REQUEST);
                break;
            case R.id.btn_video://视频
                setVideo();
                popupWindow.dismiss();
                break;
            case R.id.iv_audio://音频
                showAudioDialog();
                popupWindow.dismiss();
                break;
            case R.id.iv_photo://照片
                // Request 12 opens the album with isCamera false, while request 13 below opens it
                // with isCamera true.
                setPhoto(Common.GET_PHOTOS_REQUEST,false,mRepairPhotos);
                popupWindow.dismiss();
                break;
            case R.id.iv_text://文本
                // textDialog is created in onCreate, so the toast branch is reached only if the
                // click comes before that.
                if(textDialog == null){
                    ToastUtils.shortToast(this,"设施名称尚未选择");
                }else{
                    String content = mRepairDes.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        textDialog.setContent(content);//设置原来的文字
                    }
                    textDialog.show();
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_dialog_bg:
                popupWindow.dismiss();
                break;
            case R.id.paizhao:
                setPhoto(Common.GET_OWNER_PHOTOS_REQUEST,true,mOwnerPhoto);
                break;
            case R.id.iv_owner_photo:
                showPhotots(mOwnerPhoto.getPhotos(),Common.SHOW_OWNER_PHOTOS_REQUEST);
                break;
            case R.id.tv_picture_notice:
                showNotice();
                break;
            case R.id.vv_video:
                mVideos.showVideos();
                break;
        }
    }

    /**
     * Counts selected items and opens ShowBigImage only when at least one exists, passing the
     * whole list, including deselected items, as "image_url".
     */
    private void showPhotots(ArrayList<PhotoItem> photos, int requestCode) {
        if(photos == null){
            return;
        }
        int sum = 0;
        for (PhotoItem photo : photos) {
            if(photo.isSelect()){
                sum++;
            }
        }
        if(sum >0 ){
            Intent intent = new Intent(this, ShowBigImage.class);
            intent.putExtra("image_url",photos);
            startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position){
            case 0:
                mAudios.showAudios();
                break;
        }
    }

    public void playAudio(String url){
        AudioPlayer player = AudioPlayer.getPlayer();
        player.play(url);
    }

    private void setPhoto(int requestCode, boolean isCamera, PhotoImageView photoImageView){
        // The current photo list is passed along so the picker starts from the existing selection;
        // the mode argument is 1 for camera and 5 otherwise.
        PhotoAlbum.actionStart(this,isCamera?1:5,requestCode,photoImageView.getPhotos());
    }

    private void setVideo() {
        VideoUtils.makeVideo(this);
    }


    /**
     * Checking a button here also updates repairResult through onCheckedChanged.
     */
    private void setRepairResult(int result) {//设置页面数据回显
        switch (result){//0未完成 1完成
            case 0:
                mRepair.setChecked(true);
                break;
            case 1:
                mHasWork.setChecked(true);
                break;

        }
    }

    /**
     * Result 0 leaves both radios unchecked, so repairagain stays -1.
     */
    private void setAgaintResult(int result) {
        switch (result){//0未检验   1 本次运行正常 2不正常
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
        // The presenter is torn down before the activity's own destruction.
        mPresnter.destroy();
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled pick, changes nothing.
        if(data == null){
            return;
        }
        String path = data.getStringExtra("path");

        // A video result replaces the whole video list with this one path, and only when the path
        // is non-empty and the file exists.
        if( requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(path)){//视频就是文件路径
            File file = new File(path);
            if(file.exists()){
                List<String> videoUrl = new ArrayList<>();
                videoUrl.add(path);
                mVideos.setVideoUrl(videoUrl);
            }
        }
        if(requestCode==Common.GET_PHOTOS_REQUEST){//巡查照片存储
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mRepairPhotos.setPhotos(photos);
        }
        // Camera and preview results both replace the owner photos, and visibility is then
        // recomputed, since the preview may have deselected everything.
        if(requestCode==Common.GET_OWNER_PHOTOS_REQUEST || requestCode==Common.SHOW_OWNER_PHOTOS_REQUEST){//业主照片
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mOwnerPhoto.setPhotos(photos);
            setmPhotoStatus();
        }
        // Preview results overwrite the repair photos, so photos deselected in the preview count
        // as removed for getPhotos.
        if(requestCode==Common.SHOW_GET_PHOTOS_REQUEST){//巡查照片预览
            ArrayList<PhotoItem> photos = data.getParcelableArrayListExtra("selectPhoto");
            mRepairPhotos.setPhotos(photos);
        }
    }

    @Override
    public void onDelete(List<String> deleteMusics) {
    }


    @Override
    public void dialog(String content) {
        // Dialog text replaces the description, which getInputInfos sends as textRecord.
        mRepairDes.setText(content);

    }

    @Override
    public void onClickDelete(List<String> deleteMusics) {
        mAudios.getAudioList().removeAll(deleteMusics);
        mAudios.setAudioState(true);
    }




    @Override
    public boolean onLongClick(View v) {
                int id = v.getId();
        switch (id){
            case  R.id.av_audio:
                break;
            case R.id.vv_video:
                break;


        }
        // Returning true consumes the long press; no case does anything yet.
        return true;
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.cb_need_repair: //修复结果
                repairResult = 0;
                break;
            case R.id.cb_has_work:
                repairResult = 1;
                break;
            case R.id.cb_can://环境是否修复 正常运行
                repairagain = 1;
                break;
            case R.id.cb_cannot:
                repairagain = 2;
                break;
        }
    }

    /**
     * With zero selected owner photos the strip is hidden and the camera icon is shown; with one
     * or more the roles swap.
     */
    private void setmPhotoStatus() {
        ArrayList<PhotoItem> photos = mOwnerPhoto.getPhotos();
        int tag = 0;
        for (PhotoItem photo : photos) {
            if (photo.isSelect()){
                tag++;
            }
        }

        if(tag == 0){//没有选中显示图标
            mOwnerPhoto.setVisibility(View.GONE);
            ivPaiZhao.setVisibility(View.VISIBLE);
        }else{
            mOwnerPhoto.setVisibility(View.VISIBLE);
            ivPaiZhao.setVisibility(View.GONE);
        }
    }

    private ImageView ivPaiZhao;

    @Override
   public void onDisMis(MyDialogVoice.AudioInfo info) {
        // Each finished recording is appended to the audio view, which getInputInfos then reads
        // through getAudioList.
        mAudios.addChildren(info.url);
    }

    /**
     * Runs on mHander's message queue. An empty id skips the query; otherwise every Trouble with a
     * matching facility_uuid overwrites errorData, so the last match wins.
     */
    private void getErrorData(final String facId) {
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(facId)){
                    return ;
                }
                List<Trouble> troubles = Dbmanager.query(Trouble.class, "facility_uuid = ?", facId);

                for (Trouble trouble : troubles) {
                    if(TextUtils.equals(trouble.facilityUuid,facId)){
                        List<String> descList = trouble.getDescList();
                        bindErrorData(descList);
                    }
                }
            }
        });

    }

    private void bindErrorData(List<String> descList) {
        errorData =descList;
    }
    /**
     * Looks the facility up in the template data and shows "system name-type name"; when no
     * template entry exists, a fixed fallback label is shown instead.
     */
    private String getSysName(String id ){
        TemplateManager templateInstance = TemplateManager.getTemplateInstance();
        TemplateData.ContentBean facByfId = templateInstance.getFacByfId(id);
        StringBuffer sb = new StringBuffer();
        if(facByfId != null){
            sb.append(facByfId.getFsystem_name()+"-"+facByfId.getFs_type_name());
        }
        else{
            sb.append("测试系统-无分类");
        }
        return sb.toString();
    }
}
