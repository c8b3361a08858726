/*
 * Presenter that shows an inspection task's facility records and submits the whole task. create
 * binds the task name, loads the records for the view's task id into the list and reads the task
 * info array from the intent. A click either opens the photo album when no owner confirmation
 * photo is selected, or runs send, an Rx chain on an IO thread that uploads each record's media,
 * collects the records, uploads the selected owner photos, builds a TaskDetail and submits it. On
 * the main thread a success clears the local task data and opens the main screen; a server failure
 * shows its message; any thrown error shows a generic toast.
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
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.UpLoadFileDialog;
import com.zenlerio.reliancesmartfire.contract.EditInspecteContract;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.EditInspecteModleImp;
import com.zenlerio.reliancesmartfire.ui.EditInspecteActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EditInspectePresenterImp extends BasePresenter<EditInspecteActivity, EditInspecteModleImp> implements EditInspecteContract.EditInspectePresenterContract, View.OnClickListener, UpLoadFileDialog.OnClickPermissionListener {
    private List<InspectTaskRecord> faclist;
    /**
     * Read in create; send uses element 0 as the task id, so create must have run with the extra
     * present.
     */
    private String[] task_infos;

    public EditInspectePresenterImp(EditInspecteActivity view, EditInspecteModleImp mModle) {
        super(view, mModle);
    }

    @Override
    public void create() {
        mView.bindTaskName();
        faclist = mModle.getFaclist(mView.mTaskInfos[0]);
        mView.changlistDate(faclist);
        mView.mSubmie.setOnClickListener(this);
        task_infos = mView.getIntent().getStringArrayExtra("task_info");
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(int pos, View v) {

    }

    @Override
    public void onClick(View view) {
        // Only a view with this id acts; other ids are ignored.
        if (view.getId() == R.id.taskback) {
            ArrayList<PhotoItem> photos = mView.mOwnerPhotos.getPhotos();
            // A null photo list is treated as empty so the loop below and the album call need no
            // null checks.
            if (photos == null) {
                photos = new ArrayList<>();
            }
            // Counts selected owner photos; with none, the album is opened for a pick under the
            // owner photos request code, otherwise the task is sent.
            int flag = 0;
            for (PhotoItem photo : photos) {
                if (photo.isSelect()) {
                    flag++;
                }
            }
            if (flag == 0) {
                PhotoAlbum.actionStart(mView, 1, Common.GET_OWNER_PHOTOS_REQUEST, photos);
            } else {
                mView.showProgress();
                send();
            }
        }
    }

    private void send() {
        // Records are read again from the model at send time, so edits made after create are
        // included.
        List<InspectTaskRecord> clifs = mModle.getFaclist(task_infos[0]);
        // Because of subscribeOn below, each record's media upload runs on an IO thread, one
        // record after another.
        Observable.from(clifs)
                .map(new Func1<InspectTaskRecord, InspectTaskRecord>() {
                    @Override
                    public InspectTaskRecord call(InspectTaskRecord infos) {
                        InspectTaskRecord item = null;
                        // A failed upload is logged and fails the whole submit, so no record is
                        // sent to the server as null.
                        try {
                            item = mModle.upLoadMultimediaFiles(infos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                        return item;
                    }
                })
                .toList()
                .map(new Func1<List<InspectTaskRecord>, TaskDetail>() {
                    @Override
                    public TaskDetail call(List<InspectTaskRecord> infoss) {
                        // The task header comes from local storage for the same task id.
                        TaskBaseInfo task = mModle.getTaskBaseInfo(task_infos[0]);
                        ArrayList<PhotoItem> selectPhoto = mView.mOwnerPhotos.getPhotos();
                        if (selectPhoto == null) {
                            selectPhoto = new ArrayList<>();
                        }
                        // Only selected photos are sent; their local paths are collected here.
                        List<String> selectedPhotoUrl = new ArrayList<>();
                        for (PhotoItem photoItem : selectPhoto) {
                            if (photoItem.isSelect()) {
                                selectedPhotoUrl.add(photoItem.getUrl());
                            }
                        }
                        // The field first holds the local paths joined with ","; the uploaded URLs
                        // replace them below.
                        task.ownerConfirmPhoto = Utils.getTogeterInfos(selectedPhotoUrl, ",");
                        // The logged-in user's uuid and token authenticate the photo upload.
                        UserInfos infos1 = App.getUserBaseInfo();
                        try {
                            List<String> strings = NetUploadHelper.UploadFiles(selectedPhotoUrl, infos1.uuid, infos1.token);
                            // If the upload throws, the submit fails instead of sending the
                            // joined local paths.
                            task.ownerConfirmPhoto = Utils.getTogeterInfos(strings, ",");
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                        return new TaskDetail(task, infoss);
                    }
                })
                .flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                    @Override
                    public Observable<NetworkResponds<SubmitTaskResponds>> call(TaskDetail taskDetail) {
                        return mModle.submitTask(taskDetail);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                    @Override
                    public void call(NetworkResponds<SubmitTaskResponds> stringNetworkResponds) {
                        mView.dismissProgress();
                        LogUtils.e("errror", "stringNetworkResponds");
                        // On status 1 the task's local data is deleted before leaving; otherwise
                        // the server message is shown and local data is kept.
                        if (stringNetworkResponds.status == 1) {
                            mModle.deleteAllTaskInfo(task_infos[0]);
                            mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                        } else {
                            mView.showToast(stringNetworkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Any exception from the uploads, the task build or the submit ends here,
                    // where progress is dismissed and a generic error is shown.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("error", throwable.toString());
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }
}
