/*
 * Loads a measurement task's header and facility test records, lets the user attach sign-in,
 * submitter and alarm-controller photos, checks that the task is complete and submits it. create()
 * uses rows already in the local database and asks the API for the task detail only when none
 * exist, saving the reply through storeTaskRecord before setData binds it to the view. The fields
 * templeta and tasBaseInfo are filled by create() on a background thread and read later by setData
 * and updateTaskInfo, so those depend on create() having run first. Submission runs through
 * onClick, checkInfoComplete, isFinish and send, which uploads media, builds a TaskDetail and, on
 * status 1, deletes the local task data and opens MainActivity.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanInfo;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.LocationFenceManager;
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToofastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskFacListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentJudgeBean;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskListModelImp;
import com.zenlerio.reliancesmartfire.ui.MainActivity;
import com.zenlerio.reliancesmartfire.ui.MeasurementTaskFacListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeasurementTaskListPresentImp extends BasePresenter<MeasurementTaskFacListActivity, MeasurementTaskListModelImp> implements MeasurementTaskFacListContract.MeasurementTaskFacListPresenterContract, View.OnClickListener {


    private static final String TAG = "MeasurementTaskListPres";
    /**
     * Template read in create() and handed to the view in setData; getRealOrder reads the template
     * from TemplateManager on its own.
     */
    private TemplateData templeta;
    /**
     * Header of the open task, set by create() from the database or from a fresh server reply;
     * updateTaskInfo writes photos and the alarm maker into it, so it stays null until create()
     * has found a task.
     */
    private TaskBaseInfo tasBaseInfo;


    public MeasurementTaskListPresentImp(MeasurementTaskFacListActivity view, MeasurementTaskListModelImp modle) {
        super(view, modle);
    }


    /**
     * Loads the task whose id is the first element of getInputTaskInfo(). On the io scheduler it
     * reads the template, the local header and the local records; if the header or a non-empty
     * record list exists those are kept, otherwise getTaskDetialOld fetches the task from the
     * server. Results gather in mentRecordsBeans and tasBaseInfo, and the main-thread subscriber
     * binds them only when the emitted status is 1.
     */
    @Override
    public void create() {
        mView.showProgress();
        final String[] inputTaskInfo = mView.getInputTaskInfo();
        final List<MeasureMentRecordsBean> mentRecordsBeans = new ArrayList<>();

        Observable.just(inputTaskInfo[0])
                .flatMap(new Func1<String, Observable<NetworkResponds<TaskDetail>>>() {
                    @Override
                    public Observable<NetworkResponds<TaskDetail>> call(String taskId) {
                        templeta = TemplateManager.getTemplateInstance().getTempleta();
                        TaskBaseInfo basetaInfo = mModle.getTasBaseInfo(taskId);
                        List<MeasureMentRecordsBean> facList = mModle.getTaskFacList(taskId);
                        if (basetaInfo != null || (facList != null && !facList.isEmpty())) {
                            mentRecordsBeans.addAll(facList);
                            tasBaseInfo = basetaInfo;

                        } else {
                            return Api.getApiService().getTaskDetialOld(taskId);
                        }
                        // Local data exists: the null result ends the chain in the error handler, which shows it
                        return null;
                    }
                })
                .map(new Func1<NetworkResponds<TaskDetail>, Integer>() {
                    @Override
                    public Integer call(NetworkResponds<TaskDetail> taskDetailNetworkResponds) {
                        // Only a status of 1 writes anything; any other status passes straight to
                        // the subscriber, which then skips setData and just hides the progress.
                        if (taskDetailNetworkResponds.status == 1) {
                            // Deletes every stored header with this task uuid first, so headers
                            // from earlier downloads do not sit next to the ones saved below.
                            List<TaskBaseInfo> oldInfos = TaskBaseInfo.find(TaskBaseInfo.class, "task_uuid=?", taskDetailNetworkResponds.data.task_uuid);
                            for (TaskBaseInfo taskBaseInfo : oldInfos) {
                                taskBaseInfo.delete();
                            }
                            storeTaskRecord(taskDetailNetworkResponds.data);
                            // Records are read back from the database after storeTaskRecord saved
                            // them, so the list holds the persisted beans rather than the raw
                            // reply.
                            List<MeasureMentRecordsBean> measureMentRecordsBeen = mModle.getTaskFacList(taskDetailNetworkResponds.data.task_uuid);
                            mentRecordsBeans.addAll(measureMentRecordsBeen);
                            // The header kept in the field is built with the logged-in user's uuid
                            // and saved as its own row.
                            tasBaseInfo = new TaskBaseInfo(taskDetailNetworkResponds.data, App.getUserBaseInfo().uuid);
                            tasBaseInfo.save();

                        }
                        return taskDetailNetworkResponds.status;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 1) {
                            setData(tasBaseInfo, mentRecordsBeans);
                        }

                        mView.dismissProgress();
                    }
                }, new Action1<Throwable>() {
                    // Runs both when the local-data path ends the chain and when the request or
                    // database work fails; setData ignores a null header, so a failed fetch with
                    // nothing stored leaves the screen unbound.
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissProgress();
                        setData(tasBaseInfo, mentRecordsBeans);
                    }
                });

    }


    /**
     * Pushes a header and its records into the view. Each of the three photo columns is a
     * comma-joined string split back into a PhotoItem list, then the alarm maker, template and
     * facility list are bound. A null header returns before anything is bound, records included.
     */
    private void setData(TaskBaseInfo basetaInfo, List<MeasureMentRecordsBean> measureMentRecordsBeen) {

        if (basetaInfo == null) {
            return;
        }
        List<String> ownerConfirmPhoto = Utils.getPartInfo(basetaInfo.ownerConfirmPhoto, ",");
        List<String> alarm_maker_photo = Utils.getPartInfo(basetaInfo.alarm_maker_photo, ",");
        List<String> submitter_photo = Utils.getPartInfo(basetaInfo.submitter_photo, ",");

        List<PhotoItem> datas = getPhotoItems(ownerConfirmPhoto);
        List<PhotoItem> waringDatas = getPhotoItems(alarm_maker_photo);
        List<PhotoItem> workerDatas = getPhotoItems(submitter_photo);
        ((MeasurementTaskFacListActivity) mView).setPhotoData(datas, waringDatas, workerDatas);


        mView.binWaringMaker(basetaInfo.alarm_maker_uuid, basetaInfo.alarm_maker_name);
        mView.binTemplateData(templeta);
        ((MeasurementTaskFacListActivity) mView).bindFacList(measureMentRecordsBeen);
        // Only isPlan equal to 1 turns the plan flag on; any other value leaves the view's flag as
        // it is.
        if (basetaInfo.isPlan == 1) {
            mView.bindIsplan(true);
        }

    }


    /**
     * Flattens a server TaskDetail into local rows: one TaskBaseInfo, then one
     * MeasureMentRecordsBean for each test record under each content entry of each facility, and
     * one MeasureMentJudgeBean for each item of a record. A null detail or an empty facility list
     * stores nothing.
     */
    public void storeTaskRecord(final TaskDetail data) {
        if (data == null || data.test_tfacility.isEmpty()) {
            return;
        }
        // Marks the detail with create_type 4 before the header row is built from it.
        data.create_type = 4;
        TaskBaseInfo taskBaseInfo = new TaskBaseInfo(data, Utils.getRandomFileName());
        taskBaseInfo.save();
        List<TaskDetail.TestTfacilityBean> test_tfacility = data.test_tfacility;
        for (int i = 0; test_tfacility != null && i < test_tfacility.size(); i++) {
            TaskDetail.TestTfacilityBean testTfacilityBean = test_tfacility.get(i);
            // One walkUuid is drawn per facility and shared by all its records and by the
            // TestTfacilityBean built for each of them, tying them together.
            String walkUuid = Utils.getRandomFileName();
            String facility_uuid = test_tfacility.get(i).getContent_list().getFacility_uuid();
            String facility_name = test_tfacility.get(i).getContent_list().getFacility_name();
            Log.i("000", facility_name);
            List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean> content_list = test_tfacility.get(i).getContent_list().getContent_list();
            for (int j = 0; content_list != null && j < content_list.size(); j++) {
                TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean contentListBean = content_list.get(j);
                // Index of this content entry in the template's list for the facility, computed
                // once and reused for every record under the entry.
                int realOrder = getRealOrder(facility_uuid, contentListBean.getFtc_uuid());

                List<TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean> test_record = contentListBean.getTest_record();
                for (int k = 0; test_record != null && k < test_record.size(); k++) {

                    TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean testRecordBean = test_record.get(k);
                    MeasureMentRecordsBean measureMentRecordsBean = new MeasureMentRecordsBean(testRecordBean, data.task_uuid, realOrder, facility_name, facility_uuid, walkUuid);
                    measureMentRecordsBean.ftcUuid = contentListBean.getFtc_uuid();
                    // Used only to carry the facility's system, type and facility uuids into the
                    // PlanInfo JSON stored on the record.
                    MeasureTaskFacList.TestTfacilityBean testTfacilityBean1 = new MeasureTaskFacList.TestTfacilityBean("", testTfacilityBean.getTfacility_uuid(),
                            testTfacilityBean.getFacility_uuid(), testTfacilityBean.getFacility_name(), testTfacilityBean.getFsystem_uuid(), testTfacilityBean.getFs_type_uuid(), walkUuid);
                    measureMentRecordsBean.planInfo = JsonUtils.getJson(new PlanInfo(data.contract_uuid, data.contract_plan_uuid, testTfacilityBean1.getFsystem_uuid(), testTfacilityBean1.getFs_type_uuid(), testTfacilityBean1.getFacility_uuid()));
                    // The record is saved before its judge rows are built, and each judge row
                    // copies facNo and facForeignKey from it.
                    measureMentRecordsBean.save();

                    List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = testRecordBean.getItem();
                    for (int l = 0; item != null && l < item.size(); l++) {


                        TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean = item.get(l);
                        MeasureMentJudgeBean measureMentJudgeBean = new MeasureMentJudgeBean(itemBean, data.task_uuid, facility_name, measureMentRecordsBean.facNo, measureMentRecordsBean.facForeignKey);
                        measureMentJudgeBean.save();
                    }

                }


            }


        }


    }

    /**
     * Finds the index of ftc_uuid within the template's test contents for facility_uuid. The scan
     * over facilities does not stop at a match, so the last matching facility wins. Example:
     * contents with ftc uuids A, B, C and ftc_uuid B give 1; an unknown ftc_uuid or facility gives
     * 0, the same as the first entry.
     */
    private int getRealOrder(String facility_uuid, String ftc_uuid) {
        TemplateData.ContentBean contentBean = null;
        List<TemplateData.ContentBean> content = TemplateManager.getTemplateInstance().getTempleta().getContent();
        for (TemplateData.ContentBean next : content) {
            if (TextUtils.equals(next.getFacility_uuid(), facility_uuid)) {
                contentBean = next;
            }
        }
        if (contentBean != null) {
            List<TemplateData.ContentBean.FtestContentsBean> ftest_contents = contentBean.getFtest_contents();
            for (int i = 0; i < ftest_contents.size(); i++) {
                TemplateData.ContentBean.FtestContentsBean ftestContentsBean = ftest_contents.get(i);
                if (TextUtils.equals(ftc_uuid, ftestContentsBean.getFtc_uuid())) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Wraps each string, in order, as a PhotoItem built with true; null input gives an empty list,
     * so setData can pass the result to the view unchanged.
     */
    private List<PhotoItem> getPhotoItems(List<String> strings) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        if (strings == null) {
            return photoItems;
        }
        for (String s : strings) {
            PhotoItem photoItem = new PhotoItem(true, s);
            photoItems.add(photoItem);
        }

        return photoItems;

    }

    /**
     * Reads the header again from the model for the current task id instead of returning the
     * cached field.
     */
    @Override
    public TaskBaseInfo getTaskInfo() {
        String[] inputTaskInfo = mView.getInputTaskInfo();
        TaskBaseInfo taInfo = mModle.getTasBaseInfo(inputTaskInfo[0]);
        return taInfo;
    }

    /**
     * Has the model delete one facility on the io scheduler and reports on the main thread: status
     * 1 calls deleteFac(true, posion), any other status deleteFac(false, posion), and an error
     * shows its message without calling deleteFac.
     */
    @Override
    public void deleteFacility(final int posion, String task_id, String facilty_id, String tfacility_uuid, final String ftc_uuid, String foreign_Key) {
        mView.showProgress();
        mModle.deleteFacility(task_id, facilty_id, tfacility_uuid, ftc_uuid, foreign_Key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds>() {
                    @Override
                    public void call(NetworkResponds networkResponds) {

                        if (networkResponds.status == 1) {
                            mView.dismissProgress();
                            mView.deleteFac(true, posion);

                        } else {
                            mView.dismissProgress();
                            mView.deleteFac(false, posion);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("000", throwable.toString());
                        mView.dismissProgress();
                        mView.showToast(throwable.getMessage());
                    }
                });

    }

    /**
     * Copies the photos currently selected in the three photo views, and the alarm maker if one is
     * set, into the cached header before the model saves it. Each group becomes a comma-joined
     * list of URLs of selected photos only, so unselected items are dropped. Needs create() to
     * have set tasBaseInfo.
     */
    @Override
    public void updateTaskInfo() {
        String waring = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).mSignPhoto), ",");
        String waring2 = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).waringPhoto), ",");
        String worker = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).workerPhoto), ",");
        tasBaseInfo.submitter_photo = worker;
        // The sign-in photo view feeds ownerConfirmPhoto and the alarm photo view feeds
        // alarm_maker_photo; send uses the same pairing.
        tasBaseInfo.ownerConfirmPhoto = waring;
        tasBaseInfo.alarm_maker_photo = waring2;
        if (((MeasurementTaskFacListActivity) mView).maker != null) {
            String uuid = ((MeasurementTaskFacListActivity) mView).maker.getUuid();
            String makerName = ((MeasurementTaskFacListActivity) mView).maker.getMakerName();
            tasBaseInfo.alarm_maker_uuid = uuid;
            tasBaseInfo.alarm_maker_name = makerName;

        }
        mModle.updateTaskInfo(tasBaseInfo);

    }

    @Override
    public void deleteFacItem(String facility_uuid, String foreginKey) {
        mModle.deleteFac(facility_uuid, foreginKey);
    }

    @Override
    public void destroy() {

    }

    /**
     * Rebuilds the whole screen through create(), which starts from new empty lists each time.
     */
    @Override
    public void onActivityResult() {
        create();
    }

    /**
     * Each photo button opens the album for its photo view with that group's request code; the
     * submit button is throttled by ToofastUtils, then validated, then sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_sign_photo:
                getPhotos(((MeasurementTaskFacListActivity) mView).mSignPhoto, 12);
                break;
            case R.id.iv_worker_take:
                getPhotos(((MeasurementTaskFacListActivity) mView).workerPhoto, Common.GET_WORKER_PHOTOS);
                break;
            case R.id.iv_waring_take_photo:
                getPhotos(((MeasurementTaskFacListActivity) mView).waringPhoto, Common.GET_WARING_PHOTOS);
                break;
            case R.id.taskback:
                if (ToofastUtils.tooFast()) {
                    return;
                }
                if (checkInfoComplete()) {
                    send();

                }
                break;

        }
    }

    /**
     * Starts PhotoAlbum with the view's current photos so images already chosen are passed in; the
     * code tells the result handler which photo group the result belongs to.
     */
    private void getPhotos(PhotoImageView imageView, int code) {
        ArrayList<PhotoItem> photos = imageView.getPhotos();
        PhotoAlbum.actionStart(mView, 1, code, photos);
    }

    /**
     * Counts only selected items; a null list counts as zero.
     */
    private int getSize(ArrayList<PhotoItem> photoItems) {
        int size = 0;
        if (photoItems == null) {
            return size;
        }
        for (PhotoItem photoItem : photoItems) {
            if (photoItem.isSelect()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Checks in order that there is exactly one selected submitter photo and exactly one sign-in
     * photo, that a maker is chosen and the maker image's tag is non-zero, that a maker other than
     * the no-maker option has exactly one selected photo, and that the facility list is not empty.
     * The first failed check shows a toast and returns false.
     */
    public boolean checkInfoComplete() {

        if (getSize(((MeasurementTaskFacListActivity) mView).workerPhoto.getPhotos()) == 0) {
            mView.showToast("请上传提交人自拍照");
            return false;
        }
        if (getSize(((MeasurementTaskFacListActivity) mView).workerPhoto.getPhotos()) > 1) {
            mView.showToast("提交人自拍照要求一张，请删除多余的");
            return false;
        }
        if (getSize(((MeasurementTaskFacListActivity) mView).mSignPhoto.getPhotos()) == 0) {
            mView.showToast("请提现场签到照片");
            return false;
        }
        if (getSize(((MeasurementTaskFacListActivity) mView).mSignPhoto.getPhotos()) > 1) {
            mView.showToast("现场签到照片要求一张，请删除多余的");
            return false;
        }

        WaringMaker maker = mView.getMaker();
        // The tag on ivWaringMaker is read as an int, and zero is handled the same as having no
        // maker.
        int isNoWaring = (int) ((MeasurementTaskFacListActivity) mView).ivWaringMaker.getTag();
        if (maker == null || isNoWaring == 0) {
            mView.showToast("请录入报警控制器信息");
            return false;
        }
        // When the no-maker option is chosen, alarm photos are not required and any number of them
        // is accepted.
        if (!maker.isNoWaringMaker()) {
            if (getSize(((MeasurementTaskFacListActivity) mView).waringPhoto.getPhotos()) == 0) {
                mView.showToast("请提交录入报警控制器信息照片");
                return false;
            }
            if (!(maker == null || maker.isNoWaringMaker()) && getSize(((MeasurementTaskFacListActivity) mView).waringPhoto.getPhotos()) > 1) {
                mView.showToast("报警控制器信息照片要求一张，请删除多余的");
                return false;
            }

        }

        if (((MeasurementTaskFacListActivity) mView).facList.size() == 0) {
            mView.showToast(mView.getString(R.string.fac_list_null));
            return false;
        }


        return true;
    }

    /**
     * Returns false if any record lacks isTest or ftcUuid. The records are checked only when the
     * view's facility list is non-empty; an empty view list or an empty record list gives true.
     */
    private boolean isFinish(List<MeasureMentRecordsBean> records) {
        boolean finsh = true;
        if (((MeasurementTaskFacListActivity) mView).facList.size() != 0) {
            for (MeasureMentRecordsBean record : records) {
                Log.i("000", String.valueOf(record.ftcUuid));
                if (record.isTest == null || record.ftcUuid == null) {
                    finsh = false;
                }
            }
        }
        return finsh;
    }


    /**
     * Collects the URLs of the selected photos in display order; a null photo list gives an empty
     * result.
     */
    private List<String> toStrings(PhotoImageView worker) {
        ArrayList<PhotoItem> photos = worker.getPhotos();
        if (photos == null) {
            photos = new ArrayList<>();
        }
        List<String> toStringPhotoList = new ArrayList<>();

        for (PhotoItem photo : photos) {
            if (photo.isSelect()) {
                toStringPhotoList.add(photo.getUrl());
            }
        }
        return toStringPhotoList;

    }


    /**
     * Submits the task when every stored record for it is finished. Photo strings and the maker
     * are read on the main thread before the chain starts, because the later steps run on the io
     * scheduler. Each record passes through upLoadMultimediaFiles, the results are gathered into
     * one list, the header is reloaded and its photos resolved, getSendData builds the TaskDetail
     * and submitTask sends it.
     */
    private void send() {
        final String[] inputTaskInfo = mView.getInputTaskInfo();
        // Records come from the database, not from the view's list, so the finish check and the
        // upload cover what has been saved.
        final List<MeasureMentRecordsBean> taskFacList = Dbmanager.query(MeasureMentRecordsBean.class, "task_id = ?", inputTaskInfo[0]);
        if (isFinish(taskFacList)) {
            mView.showProgress();
            final String waring = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).mSignPhoto), ",");
            final String waring2 = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).waringPhoto), ",");
            final String worker = Utils.getTogeterInfos(toStrings(((MeasurementTaskFacListActivity) mView).workerPhoto), ",");
            final String waringMakerId = ((MeasurementTaskFacListActivity) mView).maker.getUuid();
            final String waringmakerName = ((MeasurementTaskFacListActivity) mView).maker.getMakerName();
            Observable
                    .from(taskFacList)
                    .map(new Func1<MeasureMentRecordsBean, MeasureMentRecordsBean>() {
                        @Override
                        public MeasureMentRecordsBean call(MeasureMentRecordsBean measureMentRecordsBean) {
                            return mModle.upLoadMultimediaFiles(measureMentRecordsBean);
                        }
                    })
                    .toList()
                    .map(new Func1<List<MeasureMentRecordsBean>, TaskDetail>() {
                        @Override
                        public TaskDetail call(List<MeasureMentRecordsBean> measureMentRecordsBeen) {
                            // A local variable that hides the field: the header is read again from
                            // the database, so the submitted data is built from stored values
                            // rather than the on-screen cache.
                            TaskBaseInfo tasBaseInfo = mModle.getTasBaseInfo(inputTaskInfo[0]);
                            UserInfos userBaseInfo = App.getUserBaseInfo();
                            TaskDetail taskDetail;
                            try {
                                // A photo string that is already a network URL is converted with
                                // getOnLineUrlsSendPart instead of being uploaded again; otherwise
                                // the local paths are uploaded with the user's uuid and token and
                                // the returned value is stored.
                                if (Utils.isNetUrl(worker)) {
                                    String workerOn = Utils.getOnLineUrlsSendPart(worker);
                                    tasBaseInfo.submitter_photo = workerOn;
                                } else {
                                    tasBaseInfo.submitter_photo = NetUploadHelper.upLoad(worker, userBaseInfo.uuid, userBaseInfo.token);
                                }
                                if (Utils.isNetUrl(waring)) {
                                    String waringMakerOn = Utils.getOnLineUrlsSendPart(waring);
                                    tasBaseInfo.ownerConfirmPhoto = waringMakerOn;
                                } else {
                                    tasBaseInfo.ownerConfirmPhoto = NetUploadHelper.upLoad(waring, userBaseInfo.uuid, userBaseInfo.token);
                                }
                                // Only the alarm photo string is checked for null here; the other
                                // two are used as getTogeterInfos returned them.
                                if (waring2 != null) {
                                    if (Utils.isNetUrl(waring2)) {
                                        String waring2On = Utils.getOnLineUrlsSendPart(waring2);
                                        tasBaseInfo.alarm_maker_photo = waring2On;
                                    } else {
                                        tasBaseInfo.alarm_maker_photo = NetUploadHelper.upLoad(waring2, userBaseInfo.uuid, userBaseInfo.token);
                                    }

                                }
                                // Reports a fence action for the task's contract before the send
                                // data is built.
                                new LocationFenceManager().reportFenceAction(tasBaseInfo.contract_uuid);
                                tasBaseInfo.alarm_maker_uuid = waringMakerId;
                                tasBaseInfo.alarm_maker_name = waringmakerName;
                                taskDetail = mModle.getSendData(measureMentRecordsBeen, tasBaseInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Wrapping the checked exception lets it leave the Func1 and end
                                // the chain in the error handler below, which shows its message.
                                throw new RuntimeException(e);
                            }
                            return taskDetail;

                        }
                    })
                    .flatMap(new Func1<TaskDetail, Observable<NetworkResponds<SubmitTaskResponds>>>() {
                        @Override
                        public Observable<NetworkResponds<SubmitTaskResponds>> call(TaskDetail s) {
                            Log.i("0000000", "lool");
                            return mModle.submitTask(s);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<SubmitTaskResponds>>() {
                        @Override
                        public void call(NetworkResponds<SubmitTaskResponds> submitTaskRespondsNetworkResponds) {
                            // Both handlers call ToofastUtils.reset() once the submission has
                            // finished, whatever the outcome.
                            ToofastUtils.reset();
                            mView.dismissProgress();
                            if (submitTaskRespondsNetworkResponds.status == 1) {
                                // On success the local task data is deleted, and for each record
                                // with photos the cached entry keyed by the MD5 of its photo
                                // string is removed from the image preferences before MainActivity
                                // is opened.
                                mModle.deleteAllTaskInfo(inputTaskInfo[0]);
                                for (MeasureMentRecordsBean measureMentRecordsBean : taskFacList) {
                                    if (!TextUtils.isEmpty(measureMentRecordsBean.photos)) {
                                        String key = MD5FileUtil.getMD5String(measureMentRecordsBean.photos);
                                        SpUtls.remove(mView, key, "image");
                                    }
                                }
                                mView.cleanPhotos();
                                Intent intent = new Intent(mView.getApplicationContext(), MainActivity.class);
                                mView.startActivity(intent);
                            } else {
                                // A status other than 1 keeps the local data and shows the
                                // server's message.
                                mView.showToast(submitTaskRespondsNetworkResponds.msg);
                                Log.i(TAG, "call: 提交失败");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToofastUtils.reset();
                            mView.dismissProgress();
                            ToastUtils.longToast(mView, throwable.getMessage());
                            LogUtils.e(TAG, "异常：--" + throwable.getMessage());
                        }
                    });
        } else {
            // Reached when isFinish rejects a stored record; nothing is uploaded.
            mView.showToast("任务尚未完成，请检查是否有遗漏");
        }
    }
}
