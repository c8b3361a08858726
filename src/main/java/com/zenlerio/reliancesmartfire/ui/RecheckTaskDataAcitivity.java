/*
 * Shows the original recorded data for a task under recheck. It reads task_id from the launching
 * Intent, requests the task's data on an IO thread and fills the views on the main thread. The
 * first entry of data_list supplies the description, audio, photos and video, while the owner's
 * application pictures come from the response itself. When data_list is empty the recheck views
 * are hidden, and a failed request is logged and reported with a toast. Clicks on the owner
 * pictures open ShowBigImage with editing turned off.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskData;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * @说明 复检查看原始数据页面
 **/
public class RecheckTaskDataAcitivity extends BaseActivity implements AudioShowView.OnItemClickListener, View.OnClickListener {


    public TextView mTvRecheck;
    public TextView mDesRecheck;
    public AudioShowView mAsAudio;
    public PhotoImageView mRecheckPhoto;
    public VideoImageView mRecheckVideo;
    /**
     * Owner application pictures. They are filled only when data_list has entries, and the view
     * stays visible even when it is empty.
     */
    private PhotoImageView mOwnerApplyPic;
    private ArrayList<String> photoInfos;
    private ArrayList<String> audioInfos;
    private String taskVideoRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTvRecheck = findViewById(R.id.recheck_data);
        mDesRecheck = findViewById(R.id.tv_recheck);
        mAsAudio = findViewById(R.id.recheck_audio);
        mRecheckPhoto = findViewById(R.id.iv_photo);
        mRecheckPhoto.setOnClickListener(this);
        mRecheckVideo = findViewById(R.id.vv_recheck_video);
        mRecheckVideo.setOnClickListener(this);
        mOwnerApplyPic = findViewById(R.id.owner_apply_pic);
        mOwnerApplyPic.setOnClickListener(this);

        Intent intent = getIntent();
        String taskId = intent.getStringExtra("task_id");
        // The network work runs on Schedulers.io and both callbacks run on the Android main
        // thread, so they can update the views directly.
        Api.getApiService().getTaskDataOld(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskData>>() {
                    @Override
                    public void call(NetworkResponds<TaskData> taskDataNetworkResponds) {

                        List<TaskData.PreData> data_list = taskDataNetworkResponds.data.data_list;
                        if (data_list != null && data_list
                                .size() > 0) {
                            // Only the first entry is shown; any later entries are ignored.
                            TaskData.PreData preData = data_list.get
                                    (0);

                            mDesRecheck.setText(preData.record_desc);

                            // The audio view and its click listener are set up only when audio
                            // exists, so onItemClick never fires for an empty audio list.
                            if (preData.record_attach.audio_list != null && preData.record_attach
                                    .audio_list.size() > 0) {
                                mAsAudio.setAudio(preData
                                        .record_attach.audio_list);
                                mAsAudio.setOnItemClickListener(RecheckTaskDataAcitivity.this);
                            }
                            // getPhotoItems turns a null image list into an empty list instead of
                            // failing.
                            mRecheckPhoto.setPhotos(getPhotoItems(preData
                                    .record_attach.img_list));
                            if (preData.record_attach.img_list != null) {
                                photoInfos = new ArrayList<>(preData.record_attach.img_list);
                            }
                            mRecheckVideo.setVideoUrl(preData.record_attach
                                    .video_list);
                            if (preData.record_attach.video_list != null && preData.record_attach.video_list.size() > 0) {
                                taskVideoRecord = preData.record_attach.video_list.get(0);
                            }
                            mOwnerApplyPic.setPhotos(getPhotoItems(taskDataNetworkResponds.data
                                    .owner_apply_pic));

                        } else {
                            // With no recorded entries the recheck section is hidden; the owner
                            // picture view stays visible but receives no photos.
                            mTvRecheck.setVisibility(View.GONE);
                            mDesRecheck.setVisibility(View.GONE);
                            mAsAudio.setVisibility(View.GONE);
                            mRecheckPhoto.setVisibility(View.GONE);
                            mRecheckVideo.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only logs and toasts; the views keep their layout defaults.
                        LogUtils.e("error", throwable.toString());
                        ToastUtils.shortToast(getApplicationContext(), getString(R.string.error));
                    }
                });
    }

    /**
     * Returns an empty list for null input. Otherwise each URL becomes a PhotoItem built with true
     * as its first argument, in the same order as the input.
     */
    private List<PhotoItem> getPhotoItems(List<String> urls) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();

        if (urls == null) {
            return photoItems;
        }
        for (String url : urls) {
            PhotoItem photoItem = new PhotoItem(true,url);
            photoItems.add(photoItem);
        }
        return photoItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recheck_taskdata;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.source_data;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vv_recheck_video:
                if (!TextUtils.isEmpty(taskVideoRecord)) {
                    VideoUtils.playVideo(this, taskVideoRecord);
                }
                break;
            case R.id.iv_photo:
                if (photoInfos != null && photoInfos.size() > 0) {

                    Intent nextIntent = new Intent(this, ShowBigImage.class);
                    nextIntent.putExtra("image_url", mRecheckPhoto.getPhotos());
                    nextIntent.putExtra("canEdit", false);
                    startActivity(nextIntent);
                }
                break;
            case R.id.owner_apply_pic: {
                // ShowBigImage opens only when at least one item reports isSelect(); a null list,
                // or one where no item is selected, does nothing.
                ArrayList<PhotoItem> photos = mOwnerApplyPic.getPhotos();
                if (photos == null || getSize(photos) <= 0) {
                    return;
                }
                Intent data = new Intent(this, ShowBigImage.class);
                data.putExtra("image_url", photos);
                data.putExtra("canEdit", false);
                startActivity(data);
            }
        }
    }

    /**
     * Counts the items whose isSelect() is true rather than the list length; an empty list gives
     * 0.
     */
    private int getSize(List<PhotoItem> infos) {
        int size = 0;
        for (PhotoItem info : infos) {
            if (info.isSelect()) {
                size++;
            }
        }

        return size;
    }

    /**
     * @param parent    the AudioShowView where this event occurred.
     * @param viewIndex The view index which was clicked.
     */
    @Override
    public void onItemClick(View parent, int viewIndex) {
        // Only a click on index 0 reacts, opening the audio list through showAudios; other indexes
        // are ignored.
        if (viewIndex == 0) {
            mAsAudio.showAudios();
        }
    }
}
