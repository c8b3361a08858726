/*
 * Runs the screen for a supplement measurement task: a facility list, three photo groups (owner,
 * warning, worker) and a warning-maker choice. It acts as the view for the presenter, which also
 * handles the take-photo and submit clicks. onCreate builds the model and presenter, wires the
 * widgets in initView, then calls presentImp.create(), which fills the screen back through the
 * bind* callbacks. Photos returned from picker or viewer screens arrive in onActivityResult and
 * are cached in fields, so onResume can apply them again. setPhotoData prefers photo lists saved
 * in SpUtls under the task id over the lists it is passed.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MeasurementTaskListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.DelectDialog;
import com.zenlerio.reliancesmartfire.common.widget.GoBackDialog;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.MeasurementSupplementTaskFacListContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskListModelImp;
import com.zenlerio.reliancesmartfire.presenter.MeasurementSupplementTaskListPresentImp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the view contract, it answers adapter row clicks, the delete dialog's confirmation, the
 * go-back dialog and its own view clicks.
 */
public class MeasurementSupplementTaskFacListActivity extends BaseActivity<MeasurementSupplementTaskListModelImp, MeasurementSupplementTaskListPresentImp> implements MeasurementSupplementTaskFacListContract.MeasurementTaskFacListViewContract, MeasurementTaskListAdapter.MeasureTaskListClickListener, View.OnClickListener, DelectDialog.DeletJudge, GoBackDialog.GoBackJudge {
    private TextView mTaskName;
    private RecyclerView mFacList;
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the adapter would keep showing the old list.
     */
    public List<MeasureMentRecordsBean> facList = new ArrayList<>();
    private MeasurementTaskListAdapter measurementTaskListAdapter;
    private Button mSubmit;
    private LoadingDialog mLoadingDialog;
    private ImageView takePhoto;
    private TextView addFac;
    private DelectDialog mDeletDialog;
    public PhotoImageView mOwnerPhoto;
    private MeasurementSupplementTaskListModelImp modelImp;
    private MeasurementSupplementTaskListPresentImp presentImp;
    private GoBackDialog goBackDialog;
    /**
     * Last owner photos returned by a picker or viewer; onResume and the fallback branch of
     * onActivityResult apply it again only when it is non-empty.
     */
    ArrayList<PhotoItem> photos = new ArrayList<>();

    /**
     * Stays null until a maker comes back from the selection screen or binWaringMaker;
     * setWaringMakerStatus counts it as set only with a non-empty uuid.
     */
    public WaringMaker maker;

    /**
     * Cache for the warning photo group, filled from request codes 21 and 22 and applied again
     * like photos.
     */
    ArrayList<PhotoItem> waringPhotos = new ArrayList<>();
    public PhotoImageView waringPhoto;
    private ImageView ivWaringTakePhoto;
    public ImageView ivWaringMaker;

    private ImageView ivWorkerTakePhoto;
    public PhotoImageView workerPhoto;
    /**
     * Cache for the worker photos, filled from request code 25 and applied again like photos.
     */
    ArrayList<PhotoItem> workerPhotos = new ArrayList<>();

    @Override
    public void initToolBar() {
        // mTvTitle and mArrow come from BaseActivity; mArrow may be absent, hence the null check
        // below.
        mTvTitle.setText(getString(getToolBarTitle()));
        addFac = (TextView) findViewById(R.id.tv_data);
        addFac.setText(getString(R.string.addfac));
        addFac.setOnClickListener(this);
        // The add-facility label gets a listener but starts invisible, so the tv_data branch of
        // onClick runs only after the label is made visible.
        addFac.setVisibility(View.INVISIBLE);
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
        // Order matters: initView registers presentImp as a click listener, so the presenter must
        // exist first, and create() runs last because its bind* callbacks touch the views found in
        // initView.
        modelImp = new MeasurementSupplementTaskListModelImp(getApplicationContext());
        presentImp = new MeasurementSupplementTaskListPresentImp(this, modelImp);
        init(modelImp, presentImp);
        initView();
        presentImp.create();
        // Only owner photos survive recreation; onSaveInstanceState stores nothing for warning or
        // worker photos.
        if (savedInstanceState != null) {
            mOwnerPhoto.setPhotos(savedInstanceState.getParcelableArrayList("selectPhoto"));
        }
    }

    /**
     * For each group it decodes the JSON list saved under task id plus a suffix and falls back to
     * the passed list when decoding yields null. For example, saved owner photos take priority
     * over imagePhotos.
     */
    public void setPhotoData(List<PhotoItem> imagePhotos, List<PhotoItem> imgFireNamePhotos, List<PhotoItem> imgSMIDNameAppearancePhotos) {
        String photoJson = (String) SpUtls.get(this, getInputTaskInfo()[0] + "yezhu", "image", "");
        Type type = new TypeToken<List<PhotoItem>>() {
        }.getType();
        ArrayList<PhotoItem> photo = new Gson().fromJson(photoJson, type);
        if (photo != null) {
            mOwnerPhoto.setPhotos(photo);
        } else {
            mOwnerPhoto.setPhotos(imagePhotos);
        }
        String json = (String) SpUtls.get(this, getInputTaskInfo()[0] + "warimg", "image", "");
        Type type1 = new TypeToken<List<PhotoItem>>() {
        }.getType();
        ArrayList<PhotoItem> photo1 = new Gson().fromJson(json, type1);
        if (photo1 != null) {
            waringPhoto.setPhotos(photo1);
        } else {
            waringPhoto.setPhotos(imgFireNamePhotos);
        }
        String smidJson = (String) SpUtls.get(this, getInputTaskInfo()[0] + "worker", "image", "");
        Type workerType = new TypeToken<List<PhotoItem>>() {
        }.getType();
        ArrayList<PhotoItem> workerPhoto = new Gson().fromJson(smidJson, workerType);
        if (workerPhoto != null) {
            this.workerPhoto.setPhotos(workerPhoto);
        } else {
            this.workerPhoto.setPhotos(imgSMIDNameAppearancePhotos);
        }
        // All three groups must be set before the indicators refresh, because each status method
        // reads its widget's current photos.
        setPhotoStatus();
        setWaringPhotoStatus();
        setWaringMakerStatus();
        setWorkerPhotoStatus();
    }

    /**
     * Removes exactly the three keys that setPhotoData reads, so afterwards setPhotoData always
     * falls back to the lists it is given.
     */
    public void cleanPhotos() {
        SpUtls.remove(this, getInputTaskInfo()[0] + "yezhu", "image");
        SpUtls.remove(this, getInputTaskInfo()[0] + "warimg", "image");
        SpUtls.remove(this, getInputTaskInfo()[0] + "worker", "image");
    }

    private void initView() {
        ivWorkerTakePhoto = (ImageView) findViewById(R.id.iv_worker_take);
        workerPhoto = (PhotoImageView) findViewById(R.id.iv_worker_photo);
        workerPhoto.setOnClickListener(this);
        // Take-photo buttons go to the presenter, while tapping an existing photo (workerPhoto,
        // waringPhoto) opens the viewer here.
        ivWorkerTakePhoto.setOnClickListener(presentImp);

        ivWaringMaker = (ImageView) findViewById(R.id.iv_waring_maker);
        ivWaringTakePhoto = (ImageView) findViewById(R.id.iv_waring_take_photo);
        waringPhoto = (PhotoImageView) findViewById(R.id.iv_waring_photo);
        ivWaringMaker.setOnClickListener(this);
        ivWaringTakePhoto.setOnClickListener(presentImp);
        waringPhoto.setOnClickListener(this);

        mOwnerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        // Index 0 is the task key used for SpUtls keys and the task_id database query; index 1 is
        // the display name. The key is kept as a tag so onClickEdit can read it back.
        String[] taskInfo = getInputTaskInfo();
        mTaskName.setText(taskInfo[1]);
        mTaskName.setTag(taskInfo[0]);
        mFacList = (RecyclerView) findViewById(R.id.lv_exe_task);
        measurementTaskListAdapter = new MeasurementTaskListAdapter(facList);
        measurementTaskListAdapter.setMeasureTaskListClickListener(this);
        mFacList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFacList.setAdapter(measurementTaskListAdapter);
        mSubmit = (Button) findViewById(R.id.taskback);
        mSubmit.setOnClickListener(presentImp);
        mLoadingDialog = new LoadingDialog();
        mDeletDialog = new DelectDialog();
        mDeletDialog.setDeletJudge(this);
        goBackDialog = new GoBackDialog();
        goBackDialog.setJudge(this);
        takePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        takePhoto.setOnClickListener(presentImp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exe_supplement_task;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_owner_photo:
                Intent i = new Intent(this, ShowBigImage.class);
                i.putExtra("image_url", mOwnerPhoto.getPhotos());
                // Request code 14 shares the owner-photo branch of onActivityResult with code 12.
                startActivityForResult(i, 14);
                break;
            case R.id.iv_waring_maker: {
                getWaringMaker();
                break;
            }
            case R.id.iv_waring_photo: {
                Intent intent = new Intent(this, ShowBigImage.class);
                intent.putExtra("image_url", waringPhoto.getPhotos());
                startActivityForResult(intent, Common.SHOW_WARING_PHOTOS);
                break;
            }
            case R.id.iv_worker_photo:
                Intent intent = new Intent(this, ShowBigImage.class);
                intent.putExtra("image_url", workerPhoto.getPhotos());
                // Code 25 has its own worker-photo branch in onActivityResult.
                startActivityForResult(intent, Common.SHOW_WORKER_PHOTOS);
                break;
            case R.id.iv_left_arrow:
                // Leaving through the arrow asks first; GoBackDialog calls goBack() on
                // confirmation.
                goBackDialog.show(getFragmentManager(), "goback");
                break;
            case R.id.tv_data:
                Intent intent1 = new Intent(this, MeasurementTaskSelectFacActivity.class);
                intent1.putExtra("contract_uuid", mPresnter.getTaskInfo().contract_uuid.toString());
                intent1.putExtra("task_info", getInputTaskInfo());
                // Sends the facility uuids already listed so the selection screen can leave them
                // out.
                intent1.putStringArrayListExtra("not_select_fac", getSelectedFac());
                intent1.putExtra("is_supplement", true);
                startActivity(intent1);
        }
    }

    /**
     * The chosen maker comes back under request code 23 as a serializable extra.
     */
    private void getWaringMaker() {
        Intent intent = new Intent();
        intent.setClass(MeasurementSupplementTaskFacListActivity.this, WaringMakerSelectActivity.class);
        startActivityForResult(intent, Common.GET_WARING_MAKER);
    }

    /**
     * Collects facilityUuid from every row in list order; duplicates are kept and an empty list
     * gives an empty result.
     */
    private ArrayList<String> getSelectedFac() {
        ArrayList<String> facNos = new ArrayList<>();
        for(MeasureMentRecordsBean bean:facList) {
            facNos.add(bean.facilityUuid);
        }
        return facNos;
    }

    @Override
    public void onResume() {
        // Applies each non-empty cache, then refreshes all four indicators, so returning to the
        // screen shows the latest selections.
        super.onResume();
        if (photos.size() > 0) {
            mOwnerPhoto.setPhotos(photos);
        }

        if (waringPhotos.size() > 0) {
            waringPhoto.setPhotos(waringPhotos);
        }

        if (workerPhotos.size() > 0) {
            workerPhoto.setPhotos(workerPhotos);
        }
        setPhotoStatus();
        setWaringPhotoStatus();
        setWaringMakerStatus();
        setWorkerPhotoStatus();
    }

    /**
     * Counts only items marked selected; for example three items with one selected give 1. A null
     * list would throw.
     */
    private int getSize(List<PhotoItem> photos) {
        int size = 0;
        for (PhotoItem item : photos) {
            if (item.isSelect()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Shows the owner photo view when at least one photo is selected, otherwise the take-photo
     * button; the two are never visible together.
     */
    private void setPhotoStatus() {
        if (getSize(mOwnerPhoto.getPhotos()) > 0) {
            takePhoto.setVisibility(View.GONE);
            mOwnerPhoto.setVisibility(View.VISIBLE);
        } else {
            takePhoto.setVisibility(View.VISIBLE);
            mOwnerPhoto.setVisibility(View.GONE);
        }
    }

    private void setWaringPhotoStatus() {
        if (getSize(waringPhoto.getPhotos()) > 0) {
            ivWaringTakePhoto.setVisibility(View.GONE);
            waringPhoto.setVisibility(View.VISIBLE);
        } else {
            ivWaringTakePhoto.setVisibility(View.VISIBLE);
            waringPhoto.setVisibility(View.GONE);
        }
    }

    private void setWaringMakerStatus() {

        if (maker != null && maker.getUuid() != null && !maker.getUuid().isEmpty()) {
            ivWaringMaker.setImageResource(R.drawable.complete);
            // The tag records 1 when a maker is set and 0 when not, matching the icon shown.
            ivWaringMaker.setTag(1);
        } else {
            ivWaringMaker.setImageResource(R.drawable.un_commit);
            ivWaringMaker.setTag(0);
        }
    }

    private void setWorkerPhotoStatus() {
        // Unlike the other two groups this counts all items, selected or not, so one unselected
        // photo still shows the photo view.
        if (workerPhoto.getPhotos().size() > 0) {
            ivWorkerTakePhoto.setVisibility(View.GONE);
            workerPhoto.setVisibility(View.VISIBLE);
        } else {
            ivWorkerTakePhoto.setVisibility(View.VISIBLE);
            workerPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public String[] getInputTaskInfo() {
        // Returns null when the launching intent carries no task_info; callers index it directly.
        return getIntent().getStringArrayExtra("task_info");
    }

    @Override
    public void bindFacList(List<MeasureMentRecordsBean> records) {
        // Replaces the rows in place so the adapter's shared list stays the same object.
        facList.clear();
        facList.addAll(records);
        measurementTaskListAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindOwnerConfirmPhotos(List<PhotoItem> path) {
        mOwnerPhoto.setPhotos(path);
        setPhotoStatus();
        // The submit label switches only when photos exist; an empty list leaves the current
        // label.
        if (path != null && path.size() > 0) {
            mSubmit.setText(getString(R.string.submit));
        }
    }

    @Override
    public void deleteFac(boolean isDelete, int position) {
        // The presenter is told first, using facNo and facForeignKey, and the row is removed
        // afterwards; position must be a valid index into facList.
        if (isDelete) {
            MeasureMentRecordsBean bean = facList.get(position);
            mPresnter.deleteFacItem(bean.facNo, bean.facForeignKey);
            facList.remove(position);
            measurementTaskListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void binWaringPhotos(List<PhotoItem> path) {
        this.waringPhoto.setPhotos(path);
        setWaringPhotoStatus();
    }

    @Override
    public void binWaringMaker(String UUID, String name) {
        // Null or empty values are ignored and the previous maker stays.
        if (UUID != null && name != null && !UUID.isEmpty() && !name.isEmpty()) {
            WaringMaker maker = new WaringMaker();
            maker.setUuid(UUID);
            maker.setMakerName(name);
            this.maker = maker;
            setWaringMakerStatus();
        }
    }

    @Override
    public void binWorkerPhoto(List<PhotoItem> path) {
        this.workerPhoto.setPhotos(path);
        setWorkerPhotoStatus();
    }

    @Override
    public void onClickEdit(View view, int position) {
        MeasureMentRecordsBean bean = facList.get(position);
        // Opens the add-facility screen for this row, using the task key stored on mTaskName.
        MeasurementSupplementTaskAddFacActivity.startActivity(this, (String) mTaskName.getTag(), bean.facNo);
    }

    @Override
    public void onClickDelete(View view, int position) {
        // The dialog carries the position and hands it back through delet().
        mDeletDialog.showDialog(getFragmentManager(), "delete", position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is notified before the null check, so it runs even when the result carries
        // no data.
        mPresnter.onActivityResult();
        if (data == null) {
            return;
        }
        if (requestCode == 12 || requestCode == 14) {
            ArrayList<PhotoItem> photo = data.getParcelableArrayListExtra("selectPhoto");
            mOwnerPhoto.setPhotos(photo);
            // Reads the list back from the widget so the cache matches what the widget now holds.
            photos = mOwnerPhoto.getPhotos();
            Log.i("000", "业主照片__添加___" + photos.size());
            setPhotoStatus();
        } else if (requestCode == Common.GET_WARING_MAKER) {
            // A null extra keeps the earlier maker, but the indicator is still refreshed.
            WaringMaker maker = (WaringMaker) data.getSerializableExtra("selected_waring_maker");
            if (maker != null) {
                this.maker = maker;
            }
            setWaringMakerStatus();
        } else if (requestCode == Common.GET_WARING_PHOTOS || requestCode == Common.SHOW_WARING_PHOTOS) {
            ArrayList<PhotoItem> photo = data.getParcelableArrayListExtra("selectPhoto");
            waringPhoto.setPhotos(photo);
            waringPhotos = waringPhoto.getPhotos();
            setWaringPhotoStatus();
        } else if (requestCode == Common.SHOW_WORKER_PHOTOS) {
            ArrayList<PhotoItem> photo = data.getParcelableArrayListExtra("selectPhoto");
            workerPhoto.setPhotos(photo);
            workerPhotos = workerPhoto.getPhotos();
            setWorkerPhotoStatus();
        } else {
            // Any other request code puts back the cached owner and warning photos.
            if (photos.size() > 0) {
                mOwnerPhoto.setPhotos(photos);
            }

            if (waringPhotos.size() > 0) {
                waringPhoto.setPhotos(waringPhotos);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves owner photos only when there are any; onCreate restores them under the same key.
        if (mOwnerPhoto.getPhotos().size() != 0)
            outState.putParcelableArrayList("selectPhoto", mOwnerPhoto.getPhotos());
    }

    @Override
    public void delet(int position) {
        MeasureMentRecordsBean bean = facList.get(position);
        mPresnter.deleteFacItem(bean.facNo, bean.facForeignKey);
        facList.remove(position);
        measurementTaskListAdapter.notifyDataSetChanged();
    }

    @Override
    public void goBack() {
        // Starts MainActivity and finishes this screen rather than returning to the previous one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isFinished(TemplateData.ContentBean bean, int position) {
        // The bean argument is ignored; completion depends only on the row's stored records.
        return facIsFinish(position);
    }

    private boolean facIsFinish(int position) {
        // Queries all records for this task and the row's facNo. The result is true only when
        // every record has both isTest and ftcUuid non-null, and zero records also give true. For
        // example, two records where the second lacks ftcUuid give false.
        List<MeasureMentRecordsBean> itemData = Dbmanager.query(MeasureMentRecordsBean.class, "task_id=? and fac_no=?", getInputTaskInfo()[0], facList.get(position).facNo);
        for (MeasureMentRecordsBean bean : itemData) {
            Log.i("000", String.valueOf(bean.ftcUuid));
            if (bean.isTest != null && bean.ftcUuid != null) {
                continue;
            }
            return false;
        }
        return true;
    }
}
