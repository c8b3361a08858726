/*
 * Runs the inspection submit screen: create shows the task name and facility list, wires the
 * submit button and reads the "task_info" extra that send later needs, so create must run before
 * any submit. A click first checks that an owner-confirmation photo is selected and that the
 * facility list is not empty. Then one Rx chain on the IO thread uploads each record's media,
 * gathers the records into a single TaskDetail with the uploaded owner photos and submits it. The
 * result is handled on the main thread: success clears the stored task and opens MainActivity, and
 * any other outcome shows a toast.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.UpLoadFileDialog;
import com.zenlerio.reliancesmartfire.contract.InspecteContract;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.InspecteModleImp;
import com.zenlerio.reliancesmartfire.ui.InspecteActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InspectePresenterImp extends
        BasePresenter<InspecteActivity, InspecteModleImp> implements
        InspecteContract.InspectePresenterContract, View.OnClickListener, UpLoadFileDialog.OnClickPermissionListener {
    private static final String TAG = "InspectePresenterImp";

    /**
     * Filled from the "task_info" intent extra in create; index 0 is the task key that send uses
     * to load the base info and to delete the stored task.
     */
    private String[] task_infos;

    public InspectePresenterImp(InspecteActivity view, InspecteModleImp modleImp) {
        super(view, modleImp);
    }

    @Override
    public void create() {
        mView.bindTaskName();
        mView.changlistDate(mModle.getFaclist(mView.mTaskInfos[0]));
        mView.mSubmie.setOnClickListener(this);
        task_infos = mView.getIntent().getStringArrayExtra("task_info");
    }

    /**
     * Button callback of the upload-file dialog; no action is taken here.
     */
    @Override
    public void onClick(int position, View v) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Only the taskback view submits; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.taskback:
                if (checkInfoComplete())
                    send();
                break;
        }
    }

    /**
     * Returns false with no photo list, with no selected photo (opening the photo album instead),
     * or with an empty facility list (showing a toast). The non-empty list check also keeps the
     * later buffer count above zero.
     */
    public boolean checkInfoComplete() {
        ArrayList<PhotoItem> photos = mView.mOwnerPhoto.getPhotos();
        if (photos == null) return false;
        int length = 0;
        for (PhotoItem item : photos) {
            if (item.isSelect()) length++;
        }
        if (length == 0) {
            PhotoAlbum.actionStart(mView, 1, 12, photos);//必须先选择业主确认照片
            return false;
        }
        if (mView.getFacList().size() == 0) {
            mView.showToast(mView.getString(R.string.fac_list_null));
            return false;
        }
        return true;
    }

    /**
     * A null photo list is treated as empty. URLs of the selected items are kept in list order, so
     * three photos with only the second selected give a one-element list.
     */
    private List<String> getPhotos(PhotoImageView mOwnerConfirmPhoto) {
        ArrayList<PhotoItem> photos = mOwnerConfirmPhoto.getPhotos();
        if (photos == null) photos = new ArrayList<>();
        List<String> list = new ArrayList<>();
        for (PhotoItem item : photos) {
            if (item.isSelect())
                list.add(item.getUrl());
        }
        return list;
    }

    private void send() {
        mView.showProgress();
        // The selected owner-photo URLs are joined with a comma separator before the chain starts,
        // so the upload step works on one string.
        final String ownerPhoto =
                Utils.getTogeterInfos(getPhotos(mView.mOwnerPhoto), ",");
        // Each facility record passes through the media upload in turn on the IO thread; the
        // returned record replaces the original in the stream.
        Observable.from(mView.getFacList())
                .map(new Func1<InspectTaskRecord, InspectTaskRecord>() {
                    @Override
                    public InspectTaskRecord call(InspectTaskRecord s) {
                        InspectTaskRecord record = mModle.upLoadMultimediaFiles(
                                s);//给集合里面的条目上传多媒体文件和替换url
                        return record;
                    }
                }).buffer(mView.getFacList().size())
                .map(new Func1<List<InspectTaskRecord>, TaskDetail>() {
                    @Override
                    public TaskDetail call(List<InspectTaskRecord> taskRecords) {
                        // Base info comes from the stored task keyed by task_infos[0]; the
                        // owner-photo URLs returned by the upload are written into it before it is
                        // wrapped with the records.
                        TaskBaseInfo taskBaseInfo =
                                mModle.getTasBaseInfo(task_infos[0]);
                        UserInfos userBaseInfo = App.getUserBaseInfo();
                        TaskDetail taskDetail = null;
                        // If the owner-photo upload throws, the exception is rethrown so the
                        // subscriber's error path handles it.
                        try {
                            taskBaseInfo.ownerConfirmPhoto = NetUploadHelper.upLoad(ownerPhoto, userBaseInfo.uuid, userBaseInfo.token);
                            taskDetail = new TaskDetail(taskBaseInfo, taskRecords);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }

                        return taskDetail;
                    }
                }).flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
            @Override
            public Observable<NetworkResponds<SubmitTaskResponds>> call(
                    TaskDetail taskDetail) {
                // The built detail is turned into the model's submit request, and that response is
                // what reaches the subscriber.
                return mModle.submitTask(taskDetail);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                    @Override
                    public void call(
                            NetworkResponds<SubmitTaskResponds> submitTaskRespondsNetworkResponds) {
                        mView.dismissProgress();
                        // Status 1 is treated as success; any other status shows the server's msg
                        // text and leaves the stored task in place.
                        if (submitTaskRespondsNetworkResponds.status
                                == 1) {
                            //删除所有的任务信息
                            mModle.deleteAllTaskInfo(task_infos[0]);
                            Intent intent =
                                    new Intent(mView.getApplicationContext(),
                                            MainActivity.class);
                            mView.startActivity(intent);
                        } else {
                            mView.showToast(
                                    submitTaskRespondsNetworkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure in the chain ends here, including a failed media or
                        // owner-photo upload; the progress is closed and a generic error toast is
                        // shown.
                        mView.dismissProgress();
                        LogUtils.e("error", throwable.toString());
                        String error = mView.getString(R.string.error);
                        mView.showToast(error);
                    }
                });
    }
}
