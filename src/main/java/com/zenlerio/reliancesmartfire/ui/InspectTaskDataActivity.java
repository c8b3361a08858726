/*
 * Loads the recorded data of one inspection task, identified by the task_id extra, and shows its
 * photos in a PhotoImageView. The request runs on the io scheduler and its result is handled on
 * the main thread. There, only the first entry of data_list is used, and only its record_attach
 * image URLs are displayed. Tapping the photo view opens ShowBigImage in read-only mode with a
 * list built from partInfo.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TaskData;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InspectTaskDataActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "InspectTaskDataActivity";

    private ArrayList<String> partInfo;

    private Subscription mSubscription;

    public PhotoImageView mPhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPhoto = (PhotoImageView) findViewById(R.id.iv_photo);
        mPhoto.setOnClickListener(this);

        // A missing extra yields null, which is passed to getTaskData as is.
        String taskId = getIntent().getStringExtra("task_id");
        mSubscription = Api.getApiService()
                .getTaskDataOld(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TaskData>>() {
                    @Override
                    public void call(NetworkResponds<TaskData> responds) {
                        if (responds.status == 1) {
                            List<TaskData.PreData> dataList = responds.data.data_list;
                            // An empty or null list, or a first entry without attachments, leaves
                            // the photo view untouched. Entries after the first are never shown.
                            if (dataList != null && dataList.size() > 0) {
                                MultimediaInfo recordAttach = dataList.get(0).record_attach;
                                if (recordAttach != null) {
                                    if (recordAttach.img_list != null) {
                                        partInfo = new ArrayList<>(recordAttach.img_list);
                                    }
                                    mPhoto.setPhotos(getPhotoItems(recordAttach.img_list));
                                }
                            }
                        } else {
                            // A status other than 1 shows the server message. Request failures
                            // reach the second action, which logs the error and shows a generic
                            // message.
                            showToast(responds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(TAG,throwable.toString());
                        showToast(getString(R.string.error));
                    }
                });
    }

    private List<PhotoItem> getPhotoItems(List<String> imgList){
        ArrayList<PhotoItem> items = new ArrayList<>();

        // A null list gives an empty result rather than null, so setPhotos always receives a list.
        if (imgList == null) return items;

        for (String url:imgList){
            // Every URL becomes a PhotoItem with the flag set to true, kept in the order the
            // server sent them.
            items.add(new PhotoItem(true,url));
        }

        return items;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ShowBigImage.class);

        ArrayList<PhotoItem> selectPhoto = new ArrayList<>();

        // When partInfo is null the viewer still opens, with an empty list.
        if (partInfo != null) {
            for (String str: partInfo) {
                selectPhoto.add(new PhotoItem(true,str));
            }
        }

        intent.putExtra("image_url", selectPhoto);
        // canEdit false asks the viewer for view-only mode. The viewer is started without a
        // result, so nothing comes back here.
        intent.putExtra("canEdit", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_data_inspect;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.inspect_data_info;
    }
}
