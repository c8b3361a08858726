/*
 * Loads a recheck task into the recheck screen, lets the user pick a fire system and then a
 * facility from two popup lists, and submits the result. create() looks for a stored recheck
 * record first. Only when none is stored does it fetch the task detail from the server, convert it
 * to an InputInfo, store it, and re-read it into taskRecord. System choices are fetched lazily
 * into facSystemInfos. Choosing one sets sysId and fills facilityInfos, which feeds the facility
 * popup, so a system must be chosen before a facility. Submitting validates the form, uploads
 * media, sends the recheck, and on success clears local data and opens MainActivity.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.FacSystemInfo;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.ExeCreateRecheckTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.ExeCreateRecheckModelImp;
import com.zenlerio.reliancesmartfire.ui.ExeCreateRecheckActivity;
import com.zenlerio.reliancesmartfire.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExeCreateRecheckTaskPresentImp extends BasePresenter<ExeCreateRecheckActivity, ExeCreateRecheckModelImp> implements ExeCreateRecheckTaskContract.ExeCreateRecheckTaskPrensenterContract, View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {

    /**
     * Record bound to the view; set either from local storage or after a fetched task has been
     * stored and re-read.
     */
    RecheckTaskRecord taskRecord;
    private String[] task_infos;
    /**
     * fs_uuid of the chosen system; stays null until a system item is picked, and showFacList
     * refuses to open the facility list until then.
     */
    private String sysId;


    /**
     * Cache of systems from the server; once filled, showSystemList reuses it instead of fetching
     * again.
     */
    private List<FacSystemInfo> facSystemInfos = new ArrayList<>();
    /**
     * Facilities of the currently chosen system, replaced each time a system is picked; facility
     * popup positions are resolved against this list by name.
     */
    private List<FacSystemInfo.FacilityInfo> facilityInfos = new ArrayList<>();


    public ExeCreateRecheckTaskPresentImp(ExeCreateRecheckActivity view, ExeCreateRecheckModelImp model) {
        super(view, model);
    }

    @Override
    public void create() {
        mView.showProgress();
        // The intent must carry a "task_info" string array with at least one element; element 0 is
        // used as the task uuid for both the local lookup and the server request.
        task_infos = mView.getIntent().getStringArrayExtra("task_info");
        Observable.just(task_infos[0])
                .flatMap(new Func1<String, Observable<NetworkResponds<TaskDetail>>>() {
                    @Override
                    public Observable<NetworkResponds<TaskDetail>> call(String s) {

                        // A stored record takes precedence: it is kept in taskRecord and no
                        // network request is made for it.
                        RecheckTaskRecord recheckResult = mModle.getRecheckResult(s);
                        if (recheckResult == null) {

                            return Api.getApiService().getTaskDetialOld(s);
                        } else {
                            taskRecord = recheckResult;
                            return null;
                        }

                    }
                }).map(new Func1<NetworkResponds<TaskDetail>, Integer>() {
            @Override
            public Integer call(NetworkResponds<TaskDetail> responds) {
                // Status 1 marks a successful response. Existing TaskBaseInfo rows with the same
                // task_uuid are deleted before storing, so only the freshly stored task remains
                // for that uuid. The record is then read back from the model so the bound object
                // is the stored form.
                if (responds.status == 1) {
                    List<TaskBaseInfo> task = TaskBaseInfo.find(TaskBaseInfo.class, "task_uuid=?", responds.data.task_uuid);
                    for (TaskBaseInfo taskBaseInfo : task) {
                        taskBaseInfo.delete();
                    }
                    storeTask(responds);
                    storeFcmRecheckList(getinputInfos(responds.data), responds.data.task_uuid);
                    taskRecord = mModle.getRecheckResult(responds.data.task_uuid);
                }
                return responds.status;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mView.dismissProgress();
                        // Any status other than 1 only hides the progress; nothing is bound.
                        if (integer == 1) {
                            mView.bindRecheckResult(taskRecord);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        // On failure, a record already found earlier is still shown, so a stored
                        // record stays visible even when the pipeline errors.
                        if (taskRecord != null) {
                            mView.bindRecheckResult(taskRecord);
                        }

                    }
                });

    }

    public void storeTask(NetworkResponds<TaskDetail> responds) {

        // create_type is set to 4 on the response object itself before conversion, so the stored
        // TaskBaseInfo carries that value.
        responds.data.create_type = 4;
        final TaskBaseInfo taskBaseInfo = new TaskBaseInfo(responds.data, App.getUserBaseInfo().uuid);

        Dbmanager.update("task_uuid = ?", responds.data.task_uuid, new Dbmanager.StoreInfos<TaskBaseInfo>(taskBaseInfo));
    }

    public void storeFcmRecheckList(InputInfo result, String taskId) {
        result.taskId = taskId;
        Dbmanager.update("task_uuid = ?", taskId, new Dbmanager.StoreInfos<RecheckTaskRecord>(new RecheckTaskRecord(result)));
        RecheckTaskRecord.findAll(RecheckTaskRecord.class);
    }

    /**
     * Builds the form model from the server detail. tfacility_info and its record_attach must be
     * non-null, and owner_confirm_photo must be non-null because isEmpty() is called on it. The
     * text record is copied only when non-empty, so an empty description leaves the InputInfo
     * default in place.
     */
    public InputInfo getinputInfos(TaskDetail data) {
        InputInfo result = new InputInfo();
        // 设施唯一标识
        result.facilityUuid = data.tfacility_info.facility_uuid;

        result.taskId = data.task_uuid;
        if (!TextUtils.isEmpty(data.tfacility_info.record_desc)) {
            result.textRecord = data.tfacility_info.record_desc;
        }
        result.inspectAudioRecord = Utils.getTogeterInfos(data.tfacility_info.record_attach.audio_list, ",");

        // getPhotoItems never returns null and marks every item selected. Every URL therefore
        // survives the isSelect filter: img_list ["a","b"] yields ["a","b"] passed to
        // Utils.getTogeterInfos with "," as separator.
        List<PhotoItem> photoItems = getPhotoItems(data.tfacility_info.record_attach.img_list);

        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }
        List<String> imgUrls = new ArrayList<>();
        for (PhotoItem photoItem : photoItems) {
            if (photoItem.isSelect()) {
                imgUrls.add(photoItem.getUrl());
            }
        }
        result.inspectPhotoRecord = Utils.getTogeterInfos(imgUrls, ",");
        // owner_confirm_photo arrives as one delimited string. It is split with Utils.getPartInfo
        // on ",", wrapped as selected PhotoItems, and rejoined with the same separator. When the
        // string is empty, ownerPhoto keeps its default, and checkInfoCompleted will later reject
        // the submission.
        if (!data.owner_confirm_photo.isEmpty()) {
            List<PhotoItem> ownerPhotoItems = getPhotoItems(Utils.getPartInfo(data.owner_confirm_photo, ","));
            if (ownerPhotoItems == null) {
                ownerPhotoItems = new ArrayList<>();
            }
            List<String> ownerImgUrls = new ArrayList<>();
            for (PhotoItem photoItem : ownerPhotoItems) {
                if (photoItem.isSelect()) {
                    ownerImgUrls.add(photoItem.getUrl());
                }
            }
            result.ownerPhoto = Utils.getTogeterInfos(ownerImgUrls, ",");
        }
        // Video is set only for a non-null, non-empty list; otherwise inspectVideoRecord keeps its
        // default.
        if (data.tfacility_info.record_attach.video_list != null && data.tfacility_info.record_attach.video_list.size() > 0) {
            result.inspectVideoRecord = Utils.getTogeterInfos(data.tfacility_info.record_attach.video_list, ",");
        }
        // devNo takes tfacility_uuid, while facilityUuid above takes facility_uuid; the two come
        // from different fields.
        result.devNo = data.tfacility_info.tfacility_uuid;
        // 故障描述
        result.problemDesc = data.tfacility_info.description;
        // 设施名字
        result.fcDevName = data.tfacility_info.facility_name;
        // 设施地点
        result.fcDevPlace = data.tfacility_info.location;


        // 检测结果
        result.result = data.tfacility_info.result;
        result.environment = data.tfacility_info.environment;
        // The check time is taken from Utils.getServiceTime at conversion time, not from the
        // server detail.
        result.fcDecTime = Utils.getServiceTime();
        return result;
    }

    /**
     * Returns an empty list for null input, and every item is created with the selected flag true.
     */
    private List<PhotoItem> getPhotoItems(List<String> data) {
        List<PhotoItem> photoItems = new ArrayList<>();
        if (data == null) {
            return photoItems;
        }
        for (String imgUrl : data) {
            photoItems.add(new PhotoItem(true, imgUrl));
        }
        return photoItems;
    }

    @Override
    public void destroy() {
        // Saves whatever the form currently holds through the model, so edits left unsubmitted are
        // stored when the screen is destroyed.
        InputInfo result = mView.getinputInfos();
        mModle.storeState(result);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fac_system_name://选择设备所在系统
                showSystemList(v);
                break;
            case R.id.et_name://选择设备
                showFacList(v);
                break;
            case R.id.taskback:
                sendRecheckResult();
                break;
        }
    }

    /**
     * Finds the system whose fs_uuid equals sysId, replaces facilityInfos with its facilities, and
     * reloads the facility popup with their names at position 0. If no system matches,
     * facilityInfos and the popup keep their previous contents.
     */
    private void getCheckFaclist(String sysId) {
        if (facSystemInfos != null || facSystemInfos.size() > 0) {
            List<FacSystemInfo.FacilityInfo> infoList = new ArrayList<>();
            for (FacSystemInfo info : facSystemInfos) {
                if (info.fs_uuid.equals(sysId)) {
                    infoList.addAll(info.facility);
                    facilityInfos.clear();
                    facilityInfos.addAll(infoList);
                    ((ExeCreateRecheckActivity) mView).spinerPopWindow.refreshData(getCheckFacName(facilityInfos), 0);
                }
            }
        }
    }


    private void showFacList(View v) {
        if (sysId == null || sysId.isEmpty()) {
            mView.showToast("请先选择《消防系统》");
        } else {
            ((ExeCreateRecheckActivity) mView).spinerPopWindow.showAsDropDown(v);
        }
    }

    /**
     * The first call fetches systems on the io thread and shows the popup on the main thread once
     * they arrive. Later calls show the cached list immediately. On failure the cache stays empty,
     * so the next click tries again.
     */
    private void showSystemList(final View v) {
        if (facSystemInfos == null || facSystemInfos.size() == 0) {
            mModle.getFacSys().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<List<FacSystemInfo>>>() {
                        @Override
                        public void call(NetworkResponds<List<FacSystemInfo>> networkResponds) {

                            facSystemInfos.clear();
                            List<FacSystemInfo> facSystemInfoList = networkResponds.data;
                            facSystemInfos.addAll(facSystemInfoList);
                            ((ExeCreateRecheckActivity) mView).systemPopWindow.refreshData(getCkeckSystemName(facSystemInfos), 0);
                            ((ExeCreateRecheckActivity) mView).systemPopWindow.showAsDropDown(v);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.e("error", throwable.toString());
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });

        } else {
            ((ExeCreateRecheckActivity) mView).systemPopWindow.refreshData(getCkeckSystemName(facSystemInfos), 0);
            ((ExeCreateRecheckActivity) mView).systemPopWindow.showAsDropDown(v);
        }

    }

    // s1-fst1
    private List<String> getCkeckSystemName(List<FacSystemInfo> list) {
        // Labels are fs_name + "-" + fst_name. onItemClick case 0 rebuilds this same string to map
        // a popup position back to its system, so both places must use the same format.
        ArrayList<String> strings = new ArrayList<>();
        for (FacSystemInfo info : list) {
            strings.add(info.fs_name + "-" + info.fst_name);
        }
        return strings;
    }
    /**
     * Produces the facility popup labels; onItemClick case 1 maps a picked label back to its
     * FacilityInfo by comparing it to info.name.
     */
    private List<String> getCheckFacName(List<FacSystemInfo.FacilityInfo> list) {

        ArrayList<String> strings = new ArrayList<>();
        for (FacSystemInfo.FacilityInfo info : list) {
            strings.add(info.name);
            Log.i("000","～～～～～～～～～～～～～·"+info.name);
        }
        return strings;
    }



    /**
     * Validation runs on the main thread before anything is sent. Media upload and the recheck
     * request run in sequence on the io thread: the InputInfo returned by upLoadMultimedia is what
     * sendRecheckTask sends.
     */
    private void sendRecheckResult() {

        final InputInfo inputInfos = mView.getinputInfos();
        if (checkInfoCompleted(inputInfos)) {
            mView.showProgress();
            Observable
                    .just(inputInfos)
                    .flatMap(new Func1<InputInfo, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                        @Override
                        public Observable<NetworkResponds<SubmitTaskResponds>> call(InputInfo infos) {
                            return mModle.sendRecheckTask(mModle.upLoadMultimedia(infos));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public void call(NetworkResponds<SubmitTaskResponds> responds) {
                            mView.dismissProgress();
                            // On status 1 the local recheck data for this task is deleted before
                            // navigating to MainActivity; any other status shows the server's msg
                            // and keeps the form.
                            if (responds.status == 1) {
                                mModle.deleteAllRecheckTaskInfo(inputInfos.taskId);
                                mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));

                            } else {
                                mView.showToast(responds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.dismissProgress();
                            mView.showToast(mView.getString(R.string.error));
                            LogUtils.e("error", throwable.toString());
                        }
                    });


        }
    }


    /**
     * Checks run in order: text record, recheck result, owner photo, inspection photo. The first
     * missing field shows its toast and returns false, so only one message appears per attempt. A
     * result of -1 counts as no result chosen.
     */
    private boolean checkInfoCompleted(InputInfo result) {
        if (TextUtils.isEmpty(result.textRecord)) {
            mView.showToast(mView.getString(R.string.work_writing_recode_null));

            return false;
        }
        if (result.result == -1) {
            mView.showToast(mView.getString(R.string.recheck_result_null));
            return false;
        }
        if (TextUtils.isEmpty(result.ownerPhoto)) {
            mView.showToast(mView.getString(R.string.owner_photo_null));

            return false;
        }
        if (TextUtils.isEmpty(result.inspectPhotoRecord)) {
            mView.showToast(mView.getString(R.string.repair_photo_null));

            return false;
        }


        return true;
    }

    @Override
    public void onItemClick(int v) {

    }

    @Override
    public void onItemClick(int pos, int ObjId) {
        // ObjId 0 is handled with the system popup list and ObjId 1 with the facility popup list.
        // Matching is by label text, so if several entries share a label each match is applied in
        // turn and the last one wins.
        switch (ObjId) {
            case 0:
                Log.i("000", "~~~~~~~~~~~~00000000000");
                for (FacSystemInfo info : facSystemInfos) {
                    if (((ExeCreateRecheckActivity) mView).systemPopWindow.list.get(pos).equals(info.fs_name + "-" + info.fst_name)) {
                        // Picking a system sets sysId, shows the label, and reloads the facilities
                        // for it, which unlocks showFacList.
                        sysId = info.fs_uuid;
                        mView.bindFacSys(((ExeCreateRecheckActivity) mView).systemPopWindow.list.get(pos));
                        getCheckFaclist(sysId);
                    }
                }
                break;
            case 1:
                Log.i("000", "~~~~~~~~~~~~111111111");
                for (FacSystemInfo.FacilityInfo info : facilityInfos) {
                    if (TextUtils.equals(info.name, ((ExeCreateRecheckActivity) mView).spinerPopWindow.list.get(pos))) {
                        mView.bindFacDev(info);
                    }
                }
                break;
            default:
                Log.i("000", "~~~~~~~~~~~~!!!!!!");
                break;
        }
    }

}
