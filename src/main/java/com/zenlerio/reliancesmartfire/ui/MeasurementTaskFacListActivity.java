/*
 * Shows the facility rows of one measurement task and collects three photo sets (owner sign-off,
 * warning, worker) plus a selected warning maker. onCreate builds the model and presenter, passes
 * both to the base class, wires the views and then calls the presenter's create. List, photo, plan
 * and maker data arrive through the bind* view-contract callbacks. Photos chosen on other screens
 * come back through onActivityResult and are saved as JSON in preferences under per-task keys, and
 * setPhotoData prefers those saved copies. Deleting a row goes through a confirm dialog whose
 * callback either hands planned items to the presenter's deleteFacility or removes the row
 * locally.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MeasurementTaskFacilityListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.base.NetType;
import com.zenlerio.reliancesmartfire.bean.PlanInfo;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetworkUtil;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.DelectDialog;
import com.zenlerio.reliancesmartfire.common.widget.GoBackDialog;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.NetworkerDialog;
import com.zenlerio.reliancesmartfire.common.widget.NoticeDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskFacListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskListModelImp;
import com.zenlerio.reliancesmartfire.presenter.MeasurementTaskListPresentImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeasurementTaskFacListActivity extends BaseActivity<MeasurementTaskListModelImp, MeasurementTaskListPresentImp>
        implements MeasurementTaskFacListContract.MeasurementTaskFacListViewContract,
        MeasurementTaskFacilityListAdapter.MeasureTaskListClickListener, View.OnClickListener, DelectDialog.DeletJudge ,GoBackDialog.GoBackJudge{
    private TextView mTaskName;
    private Button mSubmit;
    /**
     * Rows in display order; getSelectedFac, onClickEdit, onClickDelete and delet index into it by
     * adapter position, so it must stay in step with the adapter's data.
     */
    public List<MeasureMentRecordsBean> facList = new ArrayList<>();
    private RecyclerView mFacList;
    /**
     * Also serves as the OnClickListener for the take-photo buttons and the submit button, so
     * those clicks never reach this activity's onClick.
     */
    private MeasurementTaskListPresentImp measurementTaskListPresentImp;
    private MeasurementTaskFacilityListAdapter measurementTaskListAdapter;
    private LoadingDialog mLoadingDialog;
    private ImageView takeSignPhoto;
    public PhotoImageView mSignPhoto;
    private DelectDialog mDeletDialog;
    public PhotoImageView waringPhoto;
    public ImageView ivWaringMaker;
    private ImageView ivWaringTakePhoto;
    private NetworkerDialog networkerDialog;
    private TextView addFac, tvPictureNotice;
    private GoBackDialog goBackDialog;
    private View tvNoneTip;
    public PhotoImageView workerPhoto;
    public ImageView workerTake;
    /**
     * Null until binWaringMaker or the selection screen (request code 23) supplies one; a
     * non-empty uuid is what marks the maker step complete.
     */
    public WaringMaker maker;
    private ImageView ivWenHao;
    private NoticeDialog noticeDialog;
    /**
     * Set only by bindIsplan; decides whether deleting needs network access and whether delet goes
     * through the presenter's deleteFacility.
     */
    private boolean isPaln =false;

    @Override
    public void initToolBar() {
        mTvTitle.setText(getString(getToolBarTitle()));
        // The toolbar's tv_data view is reused as the add-facility action, handled in onClick
        // under R.id.tv_data.
        addFac = (TextView) findViewById(R.id.tv_data);
        addFac.setText(getString(R.string.addfac));
        addFac.setOnClickListener(this);
        addFac.setVisibility(View.VISIBLE);
        // mArrow comes from the base class and may be absent, so the back-arrow listener is
        // attached only when it exists.
        if (mArrow != null) {
            mArrow.setOnClickListener(this);
        }
    }

    @Override
    public void showProgress() {
        mLoadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is given the application context rather than the activity.
        MeasurementTaskListModelImp measurementTaskListModelImp = new MeasurementTaskListModelImp(getApplicationContext());
        measurementTaskListPresentImp = new MeasurementTaskListPresentImp(this, measurementTaskListModelImp);
        init(measurementTaskListModelImp, measurementTaskListPresentImp);
        // initView must run after the presenter exists, because it registers the presenter as a
        // click listener, and before create, because the bind callbacks write into the views it
        // looks up.
        initView();
        measurementTaskListPresentImp.create();
        // Only owner photos are put into the saved state, and only when there are some, so this
        // restores that one set after recreation.
        if (savedInstanceState != null) {

            ArrayList<PhotoItem> list = savedInstanceState.getParcelableArrayList("selectPhoto");
            mSignPhoto.setPhotos(list);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_task_faclist;
    }


    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }


    /**
     * Each of the three sets is read from a preference entry keyed by task id plus a suffix. For
     * task id "T1" these are "T1yezhu", "T1warimg" and "T1worker". The default is an empty string,
     * which Gson parses to null, so null means nothing was saved and the passed-in list is used
     * instead. All four status views are then refreshed together.
     */
    public void setPhotoData(List<PhotoItem> sing, List<PhotoItem> waring, List<PhotoItem> worker) {
        String json1 = (String) SpUtls.get(this, getInputTaskInfo()[0] + "yezhu", "image", "");
        List<PhotoItem> photoList = new Gson().fromJson(json1, new TypeToken<List<PhotoItem>>() {
        }.getType());
        if (photoList != null) {
            mSignPhoto.setPhotos(photoList);
        } else {
            mSignPhoto.setPhotos(sing);
        }
        //整改照片
        String json2 = (String) SpUtls.get(this, getInputTaskInfo()[0] + "warimg", "image", "");
        List<PhotoItem> photoList2 = new Gson().fromJson(json2, new TypeToken<List<PhotoItem>>() {
        }.getType());
        if (photoList2 != null) {
            waringPhoto.setPhotos(photoList2);
        } else {
            waringPhoto.setPhotos(waring);
        }
        //工人照片
        String json3 = (String) SpUtls.get(this, getInputTaskInfo()[0] + "worker", "image", "");
        List<PhotoItem> photoList3 = new Gson().fromJson(json3, new TypeToken<List<PhotoItem>>() {
        }.getType());
        if (photoList3 != null) {
            workerPhoto.setPhotos(photoList3);
        } else {
            workerPhoto.setPhotos(worker);
        }
        setPhotoStatus();
        setWaringPhotoStatus();
        setWaringMakerStatus();
        setWorkerPhotoStatus();
    }

    /**
     * Removes the same three keys setPhotoData reads, so a later setPhotoData falls back to the
     * lists it is given.
     */
    public void cleanPhotos() {
        SpUtls.remove(this, getInputTaskInfo()[0] + "yezhu", "image");
        SpUtls.remove(this, getInputTaskInfo()[0] + "warimg", "image");
        SpUtls.remove(this, getInputTaskInfo()[0] + "worker", "image");
    }

    private void initView() {
        tvNoneTip = findViewById(R.id.tvNoneTip);

        workerTake = (ImageView) findViewById(R.id.iv_worker_take);
        workerPhoto = (PhotoImageView) findViewById(R.id.iv_worker_photo);
        workerPhoto.setOnClickListener(this);
        // Take-photo buttons go to the presenter, while thumbnail taps come to this activity to
        // open the full-size viewer.
        workerTake.setOnClickListener(measurementTaskListPresentImp);

        ivWaringMaker = (ImageView) findViewById(R.id.iv_waring_maker);
        ivWaringTakePhoto = (ImageView) findViewById(R.id.iv_waring_take_photo);
        waringPhoto = (PhotoImageView) findViewById(R.id.iv_waring_photo);
        ivWenHao = (ImageView) findViewById(R.id.iv_wenhao);
        ivWenHao.setOnClickListener(this);
        tvPictureNotice = (TextView) findViewById(R.id.tv_picture_notice);
        tvPictureNotice.setOnClickListener(this);
        ivWaringMaker.setOnClickListener(this);
        ivWaringTakePhoto.setOnClickListener(measurementTaskListPresentImp);
        waringPhoto.setOnClickListener(this);

        mSignPhoto = (PhotoImageView) findViewById(R.id.iv_sign_photos);
        mSignPhoto.setOnClickListener(this);


        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        String[] info = getInputTaskInfo();
        mTaskName.setText(info[1]);
        // The task id is kept as the view's tag because onClickEdit reads it back from there.
        mTaskName.setTag(info[0]);
        mFacList = (RecyclerView) findViewById(R.id.lv_exe_task);
        mFacList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Every row gets the same bottom-side divider, whatever its position.
        mFacList.addItemDecoration(new XDividerItemDecoration(this) {
            @Nullable
            @Override
            public XDivider getDivider(int itemPosition) {
                // 每一项底部添加分割线
                return new XDividerBuilder()
                        .setBottomSideLine(true, 0x00, 10f, 0, 0)
                        .create();
            }
        });
        mSubmit = (Button) findViewById(R.id.taskback);
        mSubmit.setOnClickListener(measurementTaskListPresentImp);

        // Dialogs are created once and reused for every show call; the delete and go-back dialogs
        // report back through delet and goBack.
        mLoadingDialog = new LoadingDialog();
        mDeletDialog = new DelectDialog();
        mDeletDialog.setDeletJudge(this);

        goBackDialog = new GoBackDialog();
        goBackDialog.setJudge(this);

        takeSignPhoto = (ImageView) findViewById(R.id.iv_take_sign_photo);
        takeSignPhoto.setOnClickListener(measurementTaskListPresentImp);

        networkerDialog = new NetworkerDialog();

        noticeDialog = new NoticeDialog();

    }

    /**
     * Thumbnail taps open ShowBigImage with request codes 14, 21 and 25, and onActivityResult
     * matches the same codes to decide which photo set to replace.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign_photos: {
                Intent intent = new Intent(this, ShowBigImage.class);
                intent.putExtra("image_url", mSignPhoto.getPhotos());
                startActivityForResult(intent, 14);
                break;
            }
            case R.id.tv_data: {

                Intent intent = new Intent(this, MeasurementTaskSelectFacActivity.class);
                Log.i("000", "项目id__________" + mPresnter.getTaskInfo().contract_uuid);
                // The selection screen receives the contract id, the task info array and the uuids
                // already listed, so it can leave those facilities out.
                intent.putExtra("contract_uuid", mPresnter.getTaskInfo().contract_uuid.toString());
                intent.putExtra("task_info", getInputTaskInfo());
                intent.putStringArrayListExtra("not_select_fac", getSelectedFac());
                startActivity(intent);
                break;
            }
            case R.id.iv_waring_maker:
                getWaringMaker();
                break;
            case R.id.iv_waring_photo: {
                Intent intent = new Intent(this, ShowBigImage.class);
                intent.putExtra("image_url", waringPhoto.getPhotos());
                startActivityForResult(intent, Common.SHOW_WARING_PHOTOS);
                break;
            }
            case R.id.iv_left_arrow:
                // The back arrow and the back key show the same confirm dialog; leaving only
                // happens in goBack once it is confirmed.
                goBackDialog.show(getFragmentManager(), "goback");
                break;
            case R.id.iv_worker_photo: {
                Intent intent = new Intent(this, ShowBigImage.class);
                intent.putExtra("image_url", workerPhoto.getPhotos());
                startActivityForResult(intent, Common.SHOW_WORKER_PHOTOS);
                break;
            }
            case R.id.tv_picture_notice:
                showNoticeDialog(getString(R.string.dialog_content));
                break;

            case R.id.iv_wenhao:
                showNoticeDialog(getString(R.string.dialog_content_worker_picture));
                break;
        }
    }

    private void showNoticeDialog(String content) {
        if (noticeDialog != null) {
            noticeDialog.showDialog(getFragmentManager(), "notice", content, "知道了");
        }
    }

    private void getWaringMaker() {
        WaringMakerSelectActivity.startAction(this, maker, Common.GET_WARING_MAKER);
    }

    /**
     * Collects facilityUuid from every row in order, keeping duplicates; with no rows it returns
     * an empty list.
     */
    private ArrayList<String> getSelectedFac() {
        ArrayList<String> list = new ArrayList<>();
        Iterator<MeasureMentRecordsBean> iterator = facList.iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().facilityUuid);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The thumbnail is shown only when at least one photo is marked selected. A list whose items
     * are all unselected still shows the take-photo button.
     */
    private void setPhotoStatus() {
        if (getSeletedSize(mSignPhoto.getPhotos()) > 0) {
            takeSignPhoto.setVisibility(View.GONE);
            mSignPhoto.setVisibility(View.VISIBLE);
        } else {
            takeSignPhoto.setVisibility(View.VISIBLE);
            mSignPhoto.setVisibility(View.GONE);
        }
    }

    private void setWaringPhotoStatus() {
        if (getSeletedSize(waringPhoto.getPhotos()) > 0) {
            ivWaringTakePhoto.setVisibility(View.GONE);
            waringPhoto.setVisibility(View.VISIBLE);
        } else {
            ivWaringTakePhoto.setVisibility(View.VISIBLE);
            waringPhoto.setVisibility(View.GONE);
        }
    }

    private void setWorkerPhotoStatus() {
        if (getSeletedSize(workerPhoto.getPhotos()) > 0) {
            workerTake.setVisibility(View.GONE);
            workerPhoto.setVisibility(View.VISIBLE);
        } else {
            workerTake.setVisibility(View.VISIBLE);
            workerPhoto.setVisibility(View.GONE);
        }
    }


    /**
     * Counts only items with isSelect true, and a null or empty list gives 0. For example, three
     * items with two selected give 2.
     */
    private int getSeletedSize(ArrayList<PhotoItem> list) {
        int size = 0;
        if (list != null && !list.isEmpty()) {
            for (PhotoItem item : list) {
                if (item.isSelect()) {
                    size++;
                }
            }
        }
        return size;
    }

    public WaringMaker getMaker() {
        return maker;
    }

    private void setWaringMakerStatus() {
        // A maker counts as set only with a non-null, non-empty uuid. The tag mirrors the icon: 1
        // for the complete image and 0 otherwise.
        if (maker != null && maker.getUuid() != null && !maker.getUuid().isEmpty()) {
            ivWaringMaker.setImageResource(R.drawable.complete);
            ivWaringMaker.setTag(1);
        } else {
            ivWaringMaker.setImageResource(R.drawable.un_commit);
            ivWaringMaker.setTag(0);
        }
    }

    @Override
    public String[] getInputTaskInfo() {
        //task info : [0] 任务id, [1] 任务名称
        return getIntent().getStringArrayExtra("task_info");

    }

    /**
     * Copies the incoming rows into the field list and shows the empty tip instead of the list
     * when there are none. The adapter must already exist, so binTemplateData has to be called
     * first.
     */
    @Override
    public void bindFacList(List<MeasureMentRecordsBean> facList) {
        this.facList.clear();
        this.facList.addAll(facList);
        tvNoneTip.setVisibility(this.facList.isEmpty() ? View.VISIBLE : View.GONE);
        mFacList.setVisibility(this.facList.isEmpty() ? View.GONE : View.VISIBLE);
        measurementTaskListAdapter.dataChanged(facList);
        measurementTaskListAdapter.notifyDataSetChanged();

    }


    @Override
    public void bindOwnerConfirmPhotos(List<PhotoItem> photos) {
        mSignPhoto.setPhotos(photos);
        setPhotoStatus();

        // The button switches to the submit label only when photos are present; nothing here
        // switches it back.
        if (photos != null && photos.size() > 0) {
            mSubmit.setText(getString(R.string.submit));
        }
    }

    @Override
    public void bindIsplan(boolean isplan) {
        //是否为计划类型
        isPaln = isplan;
        // INVISIBLE hides the add-facility action for planned tasks but keeps its space in the
        // toolbar layout.
        if(isplan){
            addFac.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the row only when the deletion succeeded. The row is read before it is removed so
     * the presenter gets its facNo and facForeignKey.
     */
    @Override
    public void deleteFac(boolean deleted, int index) {
        if (deleted) {
            MeasureMentRecordsBean fac = facList.get(index);
            mPresnter.deleteFacItem(fac.facNo, fac.facForeignKey);
            facList.remove(index);
            measurementTaskListAdapter.dataChanged(facList);
            measurementTaskListAdapter.notifyDataSetChanged();

            tvNoneTip.setVisibility(this.facList.isEmpty() ? View.VISIBLE : View.GONE);
            mFacList.setVisibility(this.facList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void binWaringPhotos(List<PhotoItem> photos) {
        waringPhoto.setPhotos(photos);
        setWaringPhotoStatus();
    }

    @Override
    public void binWaringMaker(String makerId, String makerName) {
        // Blank ids or names are ignored. An existing maker is never replaced, so a choice already
        // made on the selection screen wins over later binds.
        if (makerId == null || makerName == null || makerId.isEmpty() || makerName.isEmpty()) {
            return;
        }
        if (maker != null) {
            return;
        }
        maker = new WaringMaker();
        maker.setUuid(makerId);
        maker.setMakerName(makerName);
        setWaringMakerStatus();


    }

    @Override
    public void binWorkerPhoto(List<PhotoItem> photos) {
        workerPhoto.setPhotos(photos);
        setWorkerPhotoStatus();
    }

    /**
     * Only the first call builds the adapter over facList and registers the row click listener;
     * later templates are ignored.
     */
    @Override
    public void binTemplateData(TemplateData templateData) {
        //获得数据模板后 创建adapter

        if (measurementTaskListAdapter == null) {
            measurementTaskListAdapter = new MeasurementTaskFacilityListAdapter(facList, templateData);
            mFacList.setAdapter(measurementTaskListAdapter);
            measurementTaskListAdapter.setMeasureTaskListClickListener(this);
        }
    }

    @Override
    public void onClickEdit(View view, int position) {
        MeasureMentRecordsBean fac = facList.get(position);
        // Opens the add/edit screen with the task id taken from mTaskName's tag and the row's
        // facNo.
        MeasurementTaskAddFacActivity.startActivity(this, ((String) mTaskName.getTag()), fac.facNo);

    }

    @Override
    public void onClickDelete(View view, int position) {
        // Planned tasks need a network connection before the confirm dialog appears; without one
        // only the no-network dialog is shown and nothing is deleted.
        if (isPaln) { //计划任务
            if(checkNetWork()){
                //有网络
                String prefix = "";

                // When exactly one row remains, the dialog text starts with a warning that the
                // task cannot be submitted after this deletion. The position travels through the
                // dialog and comes back in delet.
                if (facList.size()==1) {
                    prefix = "该条为最后一项设施，\n删除该项将无法提交！\n是否继续删除？";
                }
                mDeletDialog.showDialog(getFragmentManager(), "delete", position, prefix);
            }else {
                //无网络
                if (networkerDialog != null) {
                    networkerDialog.show(getFragmentManager(), "no_network");
                }

            }
        } else {
            //非计划类型
            String prefix = "";

            if (facList.size()==1) {
                prefix = "该条为最后一项设施，\n删除该项将无法提交！\n是否继续删除？";
            }
            mDeletDialog.showDialog(getFragmentManager(), "delete", position, prefix);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is notified of every result, including cancelled ones without data, before
        // the null check returns early.
        mPresnter.onActivityResult();
        if (data == null) {
            return;
        }
        // Codes 12, 22 and 26 are never started by this class. They share branches with the viewer
        // codes 14, 21 and 25, so both routes replace the same set and save it to preferences for
        // setPhotoData.
        if (requestCode == 12 || requestCode == 14) {
            //业主照片
            ArrayList<PhotoItem> list = data.getParcelableArrayListExtra("selectPhoto");
            ArrayList<PhotoItem> newList = new ArrayList<>();
            newList.addAll(list);
            mSignPhoto.setPhotos(newList);
            Log.i("000", "业主照片__添加___");
            SpUtls.put(this, getInputTaskInfo()[0] + "yezhu", "image", new Gson().toJson(mSignPhoto.getPhotos()));
            setPhotoStatus();
        } else if (requestCode == Common.GET_WARING_MAKER) {
            // A missing maker in the result keeps the previous one; the icon is refreshed either
            // way.
            WaringMaker result = (WaringMaker) data.getSerializableExtra("selected_waring_maker");
            if (result != null) {
                maker = result;
            }
            setWaringMakerStatus();
        } else if (requestCode == Common.GET_WARING_PHOTOS || requestCode == Common.SHOW_WARING_PHOTOS) {
            ArrayList<PhotoItem> list = data.getParcelableArrayListExtra("selectPhoto");
            ArrayList<PhotoItem> newList = new ArrayList<>();
            newList.addAll(list);
            waringPhoto.setPhotos(list);
            SpUtls.put(this, getInputTaskInfo()[0] + "warimg", "image", new Gson().toJson(waringPhoto.getPhotos()));
            setWaringPhotoStatus();
        } else if (requestCode == Common.GET_WORKER_PHOTOS || requestCode == Common.SHOW_WORKER_PHOTOS) {
            ArrayList<PhotoItem> list = data.getParcelableArrayListExtra("selectPhoto");
            ArrayList<PhotoItem> newList = new ArrayList<>();
            newList.addAll(list);
            workerPhoto.setPhotos(newList);
            SpUtls.put(this, getInputTaskInfo()[0] + "worker", "image", new Gson().toJson(workerPhoto.getPhotos()));
            setWorkerPhotoStatus();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Warning and worker photos are not saved here; they come back through preferences via
        // setPhotoData.
        if (mSignPhoto.getPhotos().size() != 0) {
            outState.putParcelableArrayList("selectPhoto", mSignPhoto.getPhotos());
        }
    }

    //弹框的回调
    @Override
    public void delet(int deletPosition) {
        // Planned rows that carry planInfo JSON are parsed and passed to deleteFacility with their
        // contract, system, type, facility and plan ids. That path leaves facList untouched;
        // deleteFac is the callback that removes a row when told the delete succeeded. Rows
        // without planInfo, even in planned tasks, are deleted locally at once.
        final MeasureMentRecordsBean fac = facList.get(deletPosition);
        if (isPaln && fac.planInfo != null && !fac.planInfo.isEmpty()) { //计划任务
            PlanInfo planInfo = JsonUtils.jsonToObject(fac.planInfo, PlanInfo.class);
            mPresnter.deleteFacility(deletPosition, planInfo.getContract_uuid(), planInfo.getFsystem_uuid(),
                    planInfo.getFs_type_uuid(), planInfo.getFacility_uuid(), planInfo.getPlan_uuid());
        } else {
            //本地删除
            mPresnter.deleteFacItem(fac.facNo, fac.facForeignKey);
            facList.remove(deletPosition);
            tvNoneTip.setVisibility(this.facList.isEmpty() ? View.VISIBLE : View.GONE);
            mFacList.setVisibility(this.facList.isEmpty() ? View.GONE : View.VISIBLE);
            measurementTaskListAdapter.dataChanged(facList);
            measurementTaskListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void goBack() {
        // Task info is updated through the presenter before the app returns to MainActivity and
        // this screen finishes.
        measurementTaskListPresentImp.updateTaskInfo();
        //回到首页
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event shows the dialog and is consumed; repeats from a held key
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBackDialog.show(getFragmentManager(), "goback");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Looks up stored records for this task id and the row's facNo. The facility counts as
     * finished only if every record has both isTest and ftcUuid set, and no matching records also
     * gives true.
     */
    private boolean facIsFinish(int facIndex) {
        List<MeasureMentRecordsBean> list = Dbmanager.query(MeasureMentRecordsBean.class, "task_id=? and fac_no=?",
                getInputTaskInfo()[0], facList.get(facIndex).facNo);
        boolean isFinish = true;
        for (MeasureMentRecordsBean dbFac : list) {
            Log.i("000", dbFac.ftcUuid);
            if (dbFac.isTest == null || dbFac.ftcUuid == null) {
                isFinish = false;
                break;
            }

        }
        return isFinish;
    }

    private boolean checkNetWork() {
        NetType netType = NetworkUtil.checkNet(this); //不带回调的检测网络类型
        // Any network type other than TYPE_NONE counts as connected.
        return NetType.TYPE_NONE != netType ? true : false;
    }
}
