/*
 * Shows the recorded material for one task: the problem description, photos, video and audio.
 * onCreate binds the views, reads the task id from the "task_id" extra, then requests the task
 * data on an IO thread and handles the reply on the main thread. A reply with status 1 whose data
 * list holds exactly one entry fills the views from that entry, and any other status shows the
 * server message as a toast. Tapping the photo strip opens a full-screen viewer, the video view
 * shows its own videos, and the first audio item shows the audio list.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskData;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 维修任务的资料界面
 */
public class RepairDataActivity extends BaseActivity implements AudioShowView.OnItemClickListener,
        View.OnClickListener {
    public TextView mProblem;
    public PhotoImageView mRecheckImages;
    public VideoImageView mRecheckVideo;
    public AudioShowView mRecheckAudios;
    private String mTaskinfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Read after initView but before initData, which sends this id with the request; if the
        // extra is absent, getStringExtra gives null and that null is passed on.
        mTaskinfos = getIntent().getStringExtra("task_id");
        initData();
    }

    private void initView() {
        mProblem = (TextView) findViewById(R.id.recheck_problem_des);
        mRecheckImages = (PhotoImageView) findViewById(R.id.recheck_photo);
        mRecheckImages.setOnClickListener(this);
        mRecheckVideo = (VideoImageView) findViewById(R.id.recheck_video);
        mRecheckVideo.setOnClickListener(this);
        mRecheckAudios = (AudioShowView) findViewById(R.id.recheck_audio);
    }

    private void initData() {
        Api.getApiService().getTaskDataOld(mTaskinfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskData>>() {
                    @Override
                    public void call(NetworkResponds<TaskData> responds) {
                        // Handled on the main thread because of observeOn, so views may be touched
                        // here; status 1 marks success, and anything else is reported with the
                        // server's msg.
                        if (responds.status == 1) {
                            bindData(responds);
                        } else {
                            ToastUtils.shortToast(RepairDataActivity.this, responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.shortToast(RepairDataActivity.this, getString(R.string.error));
                        LogUtils.e("error", throwable.toString());
                    }
                });

    }

    /**
     * Fills every view from the single pre-data entry, so record_attach must be non-null, while a
     * null img_list becomes an empty photo list. The audio click listener is attached only here,
     * so audio items do nothing until data has arrived.
     */
    private void bindRecheckData(TaskData.PreData preData) {
        MultimediaInfo preInfo = null;
        preInfo = preData.record_attach;
        mProblem.setText(preData.record_desc);
        mRecheckImages.setPhotos(getPhotoItems(preInfo.img_list));
        mRecheckVideo.setVideoUrl(preInfo.video_list);
        mRecheckAudios.setAudio(preInfo.audio_list);
        mRecheckAudios.setOnItemClickListener(this);
    }

    /**
     * Wraps each URL in a PhotoItem built with true as its first argument; null input gives an
     * empty list rather than null, so setPhotos never receives null.
     */
    private List<PhotoItem> getPhotoItems(List<String> imgurl) {
        ArrayList<PhotoItem> items = new ArrayList<>();
        if (imgurl == null) {
            return items;
        }
        for (String url : imgurl) {
            items.add(new PhotoItem(true, url));
        }
        return items;
    }

    private void bindData(NetworkResponds<TaskData> responds) {
        TaskData data = responds.data;
        List<TaskData.PreData> preData = data.data_list;
        // Only a list with exactly one entry is bound; an empty, null or longer list leaves the
        // views blank and shows no message.
        if (preData != null && preData.size() == 1) {
            bindRecheckData(preData.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recheck_photo:
                // With no photos the tap is ignored rather than opening an empty viewer.
                if (mRecheckImages.getPhotos().size() == 0) {
                    return;
                }
                showPhotos(mRecheckImages.getPhotos());
                break;
            case R.id.recheck_video:
                mRecheckVideo.showVideos();
                break;
        }
    }

    private void showVideo(String url) {
        VideoUtils.playVideo(this, url);
    }

    private void showPhotos(List<PhotoItem> photos) {
        Intent intent = new Intent(this, ShowBigImage.class);
        // Copied into an ArrayList because putExtra has no overload for a plain List; canEdit
        // false opens the viewer without editing.
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.addAll(photos);
        intent.putExtra("image_url", photoItems);
        intent.putExtra("canEdit", false);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        AudioShowView audioShowView = (AudioShowView) v;
        // Only position 0 reacts, by asking the view to show its audios; other positions are
        // ignored.
        switch (position) {
            case 0:
                audioShowView.showAudios();
                break;
        }
    }

    public void playAudio(String url) {
        AudioPlayer.getPlayer().play(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairtask_data;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.task_data;
    }
}
