/*
 * Presents the facility list of a supplement measurement task and submits that task. create loads,
 * by task id inputTaskInfo[0], the stored facility records and base info, then binds the facility
 * list, the alarm maker and three photo groups to the activity. The photo groups come from
 * comma-joined strings. Clicks either open the photo album for the owner or alarm-maker photos, or
 * start submission. send re-reads the records from the database, requires every record to be
 * complete, uploads each record's media on the io thread, builds a TaskDetail with the owner and
 * alarm photos and maker, and submits it. On success it deletes the local task data, clears cached
 * image entries and opens MainActivity. onActivityResult simply re-runs create to rebind
 * everything.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskFacListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskListModelImp;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementSupplementTaskFacListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeasurementSupplementTaskListPresentImp extends BasePresenter<MeasurementSupplementTaskFacListActivity,MeasurementSupplementTaskListModelImp> implements
        MeasurementSupplementTaskFacListContract.MeasurementTaskFacListPresenterContract,
        View.OnClickListener
{

    private static final String TAG = "MeasurementTaskListPres";
    /**
     * Set only by create. getTaskInfo and send each fetch a fresh copy from the model instead of
     * reading this field.
     */
    private TaskBaseInfo tasBaseInfo;

    public MeasurementSupplementTaskListPresentImp(MeasurementSupplementTaskFacListActivity view,MeasurementSupplementTaskListModelImp modle) {
        super(view,modle);
    }

    @Override
    public void create() {
        String[] inputTaskInfo = mView.getInputTaskInfo();                                                    //获取传入的任务信息
        List<MeasureMentRecordsBean> taskFacList = mModle.getTaskFacList(inputTaskInfo[0]);                   //获取最新的设施数据
        tasBaseInfo = mModle.getTasBaseInfo(inputTaskInfo[0]);
        // Each stored photo field is a single string joined with ','. It is split on that
        // separator, and each part becomes one PhotoItem.
        List<PhotoItem> ownerInfos = getPhotoItems(Utils.getPartInfo(tasBaseInfo.ownerConfirmPhoto, ","));
        List<PhotoItem> waringPhotoItems = getPhotoItems(Utils.getPartInfo(tasBaseInfo.alarm_maker_photo, ","));
        List<PhotoItem> workerPhotoItems = getPhotoItems(Utils.getPartInfo(tasBaseInfo.submitter_photo, ","));
        ((MeasurementSupplementTaskFacListActivity)mView).setPhotoData(ownerInfos,waringPhotoItems,workerPhotoItems);
        mView.binWaringMaker(tasBaseInfo.alarm_maker_uuid,tasBaseInfo.alarm_maker_name);
        ((MeasurementSupplementTaskFacListActivity)mView).bindFacList(taskFacList);                                             //绑定设施列表
    }

    /**
     * A null list yields an empty list, so the activity always receives a list. Each URL is
     * wrapped with the flag true.
     */
    private List<PhotoItem> getPhotoItems(List<String> url) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        if(url==null){
            return photoItems;
        }
        for (String string : url) {
            PhotoItem item = new PhotoItem(true, string);
            photoItems.add(item);
        }
        return photoItems;
    }

    /**
     * Queries the model on every call, so the result reflects whatever is stored at that moment,
     * not what create bound.
     */
    @Override
    public TaskBaseInfo getTaskInfo() {
        String[] inputTaskInfo = mView.getInputTaskInfo();
        TaskBaseInfo tasBaseInfo = mModle.getTasBaseInfo(inputTaskInfo[0]);
        return tasBaseInfo;
    }

    /**
     * The adapter position is carried through the async call, so the view can act on that row once
     * the server answers. Status 1 reports success; any other status reports failure for the same
     * position.
     */
    @Override
    public void deleteFacility(final int position, String accountUuid, String ftemplateTaskUuid, String facilityUuid, String taskUuid, String uuid) {
        mView.showProgress();
        mModle.deleteFacility(accountUuid, ftemplateTaskUuid, facilityUuid, taskUuid, uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds>() {
                    @Override
                    public void call(NetworkResponds responds) {
                        // The progress indicator is dismissed on any status; the error path also
                        // dismisses it and shows a generic error.
                        mView.dismissProgress();
                        if (responds.status == 1) {
                            mView.deleteFac(true, position);
                        } else {
                            mView.deleteFac(false, position);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("000","" + throwable.toString());
                        mView.dismissProgress();
                        mView.showToast(mView.getString(R.string.error));
                    }
                });
    }

    @Override
    public void destroy() {

    }


    /**
     * Deletes only through the model, synchronously. No progress is shown and the server is not
     * called.
     */
    @Override
    public void deleteFacItem(String taskId, String tfaclilTyUuid) {
        mModle.deleteFac(taskId, tfaclilTyUuid);
    }

    @Override
    public void onActivityResult() {
        create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                // Passes 12 as the code for owner photos; the alarm-maker photos use
                // Common.GET_WARING_PHOTOS, so the returned result can be told apart.
                getPhotos(((MeasurementSupplementTaskFacListActivity) mView).mOwnerPhoto,12);
                break;
            case R.id.iv_waring_take_photo:
                getPhotos(((MeasurementSupplementTaskFacListActivity) mView).waringPhoto,Common.GET_WARING_PHOTOS);
                break;
            case R.id.taskback:
                // Submission starts only when the activity's facility list is non-empty. send then
                // applies its own completeness check on the stored records.
                if (checkInfoComplete()) {
                    send();
                }
                break;

        }
    }

    /**
     * The album opens only when no photo in the view is selected. With one or more selected, the
     * click does nothing. The view's own list, which may be null, is passed rather than the empty
     * local substitute.
     */
    private void getPhotos(PhotoImageView view,int resultCode){
        ArrayList<PhotoItem> photos = view.getPhotos();
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int selectCount = 0;
        for (PhotoItem photo : photos) {
            if (photo.isSelect()) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            PhotoAlbum.actionStart(mView, 1, resultCode, view.getPhotos());
        }

    }

    public boolean checkInfoComplete() {
        // Reads the activity's facList directly. An empty list shows the fac_list_null message and
        // blocks submission.
        if (((MeasurementSupplementTaskFacListActivity) mView).facList.size() ==0){
            mView.showToast(mView.getString(R.string.fac_list_null));
            return false;
        }else{
            return true;
        }
    }
    /**
     * Returns true at once when the activity's facility list is empty. Otherwise it checks the
     * stored records: every one must have a non-null isTest and ftcUuid. For example, three
     * records with one null isTest give false.
     */
    private boolean isFinish(List<MeasureMentRecordsBean> recordList) {
        boolean isFin = true;
        int facList = ((MeasurementSupplementTaskFacListActivity)mView).facList.size();
        if(facList==0){
            return true;
        }
        for (MeasureMentRecordsBean bean : recordList) {
            Log.i("000","" + bean.ftcUuid);
            if (bean.isTest==null||bean.ftcUuid==null){
                isFin = false;
            }
        }
        return isFin;
    }

    /**
     * Collects the URLs of selected items only, in list order. No selection gives an empty list,
     * and a null photo list is treated as empty.
     */
    private List<String> toStrings(PhotoImageView photos){
        ArrayList<PhotoItem> photoItems = photos.getPhotos();
        if (photoItems==null){
            photoItems = new ArrayList<>();
        }
        List<String> temp = new ArrayList<>();
        for (PhotoItem photoItem : photoItems) {
            if (photoItem.isSelect()){
                temp.add(photoItem.getUrl());
            }
        }
        return  temp;
    }

    private void send() {
        String[] inputTaskInfo = mView.getInputTaskInfo();
        // Reads the task's records straight from the database, by the same task_id used
        // throughout.
        final List<MeasureMentRecordsBean> taskFacList = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", inputTaskInfo[0]);
        if (isFinish(taskFacList)){
            mView.showProgress();
            // When nothing is selected the joined string is empty, and the TextUtils checks inside
            // the chain then leave the stored photo field as it was.
            String ownerPhoto = Utils.getTogeterInfos(toStrings(((MeasurementSupplementTaskFacListActivity) mView).mOwnerPhoto), ",");
            String waringPhotoItems = Utils.getTogeterInfos(toStrings(((MeasurementSupplementTaskFacListActivity) mView).waringPhoto), ",");
            Utils.getTogeterInfos(toStrings(((MeasurementSupplementTaskFacListActivity) mView).workerPhoto), ",");

            // With no maker chosen, both values are empty strings, and these overwrite the stored
            // alarm maker uuid and name.
            final String waringMakerId = ((MeasurementSupplementTaskFacListActivity) mView).maker!=null?((MeasurementSupplementTaskFacListActivity) mView).maker.getUuid():"";
            final String waringmakerName = ((MeasurementSupplementTaskFacListActivity) mView).maker!=null?((MeasurementSupplementTaskFacListActivity) mView).maker.getMakerName():"";
            // Each record is passed through upLoadMultimediaFiles one after another, then gathered
            // with toList into a single list. Because of subscribeOn(io), these uploads, the photo
            // uploads and the submit all run off the main thread.
            Observable.from(taskFacList)
                    .map(new Func1<MeasureMentRecordsBean, MeasureMentRecordsBean>() {
                        @Override
                        public MeasureMentRecordsBean call(MeasureMentRecordsBean records) {
                            return mModle.upLoadMultimediaFiles(records);
                        }
                    })
                    .toList()
                    .map(new Func1<List<MeasureMentRecordsBean>, TaskDetail>() {
                        @Override
                        public TaskDetail call(List<MeasureMentRecordsBean> recordsBeen) {
                            // Re-reads the base info inside the chain, so the photo and maker
                            // fields set below are applied to a fresh copy before building the
                            // send data.
                            TaskBaseInfo tasBaseInfo = mModle.getTasBaseInfo(inputTaskInfo[0]);
                            UserInfos userBaseInfo = App.getUserBaseInfo();
                            TaskDetail taskDetail = null;
                            try {
                                if (!TextUtils.isEmpty(ownerPhoto)) {
                                    // isNetUrl is applied to the whole joined string. If it holds
                                    // a network URL, the string is converted with
                                    // getOnLineUrlsSendPart; otherwise the local files are
                                    // uploaded with the user's uuid and token.
                                    if (Utils.isNetUrl(ownerPhoto)){
                                        tasBaseInfo.ownerConfirmPhoto = Utils.getOnLineUrlsSendPart(ownerPhoto);
                                    }else{
                                        tasBaseInfo.ownerConfirmPhoto = NetUploadHelper.upLoad(ownerPhoto, userBaseInfo.uuid, userBaseInfo.token);
                                    }
                                }
                                if (!TextUtils.isEmpty(waringPhotoItems)) {
                                    if (Utils.isNetUrl(waringPhotoItems)){
                                        tasBaseInfo.alarm_maker_photo = Utils.getOnLineUrlsSendPart(waringPhotoItems);
                                    }else{
                                        tasBaseInfo.alarm_maker_photo = NetUploadHelper.upLoad(waringPhotoItems, userBaseInfo.uuid, userBaseInfo.token);
                                    }
                                }
                                tasBaseInfo.alarm_maker_uuid = waringMakerId;
                                tasBaseInfo.alarm_maker_name = waringmakerName;
                                // Any exception is rethrown so that the subscriber's error path
                                // handles it.
                                taskDetail = mModle.getSendData(recordsBeen, tasBaseInfo);                            } catch (Exception e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }
                            return taskDetail;
                        }
                    }).flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                @Override
                public Observable<NetworkResponds<SubmitTaskResponds>> call(TaskDetail detail) {
                    return mModle.submitTask(detail);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public void call(NetworkResponds<SubmitTaskResponds> responds) {
                            mView.dismissProgress();
                            if (responds.status == 1) {
                                // The local task data is deleted only after the server reports
                                // status 1. Then, for each record with photos, the MD5 of its
                                // photos string is used as the key to remove from the "image"
                                // preferences.
                                mModle.deleteAllTaskInfo(inputTaskInfo[0]);
                                mView.startActivity(new Intent(mView.getApplicationContext(), MainActivity.class));
                                for (MeasureMentRecordsBean bean : taskFacList) {
                                    if (!TextUtils.isEmpty(bean.photos)){
                                        String md5Code = MD5FileUtil.getMD5String(bean.photos);
                                        SpUtls.remove(mView,md5Code,"image");
                                    }
                                }
                                mView.cleanPhotos();
                            } else {
                                // On a non-1 status the server's message is shown and local data
                                // is left intact, so the user can submit again.
                                mView.showToast(responds.msg);
                                Log.i(TAG, "call: 提交失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any failure in upload, building or submit reaches here, because the
                            // building step rethrows as RuntimeException. The user sees the
                            // generic error text.
                            mView.dismissProgress();
                            Log.i(TAG, "异常：--"+throwable.toString());
                            mView.showToast(mView.getString(R.string.error));
                        }
                    });
        }else{
            // Shown when isFinish rejects the stored records, so no upload or request is made.
            mView.showToast("任务尚未完成，请检查是否有遗漏");
        }
    }
}
