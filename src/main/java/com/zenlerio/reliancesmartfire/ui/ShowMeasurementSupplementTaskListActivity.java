/*
 * Shows a supplementary measurement task: its name, the alarm maker, the list of tested facilities
 * and three confirmation photos, and lets the user edit or delete facility rows. onCreate builds
 * the model and presenter, registers them with the base class through init, wires the views in
 * initView, and only then calls create, so the presenter's callbacks (bindView, changeFacList,
 * changeEditState, showProgress) find every view ready. facList is the one list instance handed to
 * the adapter, so each callback changes it in place. Tapping a photo opens a full-screen viewer,
 * and its result comes back through onActivityResult, keyed by request code.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MeasurementTaskAdapter;
import com.zenlerio.reliancesmartfire.adapter.MeasurementTaskListAdapter;
import com.zenlerio.reliancesmartfire.adapter.ShowMeasuretaskFacListAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.contract.ShowMeasurementSupplementTaskListContract;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.model.ShowMeasurementSupplementTaskListModleImp;
import com.zenlerio.reliancesmartfire.presenter.ShowMeasurementSupplementTaskListPrenterImp;

import java.util.ArrayList;
import java.util.List;

public class ShowMeasurementSupplementTaskListActivity extends
        BaseActivity<ShowMeasurementSupplementTaskListModleImp, ShowMeasurementSupplementTaskListPrenterImp>
        implements ShowMeasurementSupplementTaskListContract.ShowMeasurementTaskListViewContract, MeasurementTaskAdapter.OnItemClickListener, View.OnClickListener, MeasurementTaskListAdapter.MeasureTaskListClickListener{
    private RecyclerView mRecycler;
    public Button btnEdit;

    public PhotoImageView mOwnerPhoto;
    private PhotoImageView waringPhoto;
    private PhotoImageView workerPhoto;

    private LoadingDialog loadingDialog;
    private TextView mTaskName;
    private TextView tvMakerInfo;
    private ShowMeasuretaskFacListAdapter showMeasuretaskFacListAdapter;
    private ShowMeasurementSupplementTaskListPrenterImp prenterImp;
    private ShowMeasurementSupplementTaskListModleImp modleImp;
    private List<MeasureTaskFacList.TestTfacilityBean> facList = new ArrayList<>();

    /**
     * mCanEdit comes from the launching intent. isUpdating is passed to the photo viewer as its
     * canEdit flag and decides whether row taps open the detail screen.
     */
    private boolean mCanEdit = false;
    private boolean isUpdating = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modleImp = new ShowMeasurementSupplementTaskListModleImp(getApplicationContext());
        prenterImp = new ShowMeasurementSupplementTaskListPrenterImp(this, modleImp);
        init(modleImp, prenterImp);
        initView();
        prenterImp.create();
    }

    private void initView() {
        loadingDialog = new LoadingDialog();
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        mRecycler = (RecyclerView) findViewById(R.id.lv_exe_task);
        tvMakerInfo = (TextView) findViewById(R.id.tv_maker_info);

        // The extra defaults to false when absent. btnEdit is only looked up and shown when it is
        // true, so it stays null otherwise.
        mCanEdit = getIntent().getBooleanExtra("can_edit", false);
        if (mCanEdit) {
            btnEdit = (Button) findViewById(R.id.taskback);
            btnEdit.setVisibility(View.VISIBLE);
            // The presenter, not this activity, receives the edit button's clicks, so the button's
            // behaviour lives in the presenter.
            btnEdit.setOnClickListener(prenterImp);
        }

        // The adapter keeps this same facList reference, which is why later updates clear and
        // refill the list rather than replace it.
        showMeasuretaskFacListAdapter = new ShowMeasuretaskFacListAdapter(facList);
        showMeasuretaskFacListAdapter.setOnItemClickListener(this);
        mRecycler.setAdapter(showMeasuretaskFacListAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mOwnerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);
        waringPhoto = (PhotoImageView) findViewById(R.id.iv_waring_photo);
        waringPhoto.setOnClickListener(this);
        workerPhoto = (PhotoImageView) findViewById(R.id.iv_worker_photo);
        workerPhoto.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_measurement_supplement_task_list;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    /**
     * Always false: no content item is ever reported as finished from this screen.
     */
    @Override
    public boolean isFinished(TemplateData.ContentBean contentBean, int position) {
        return false;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // The dialog is shown under the fragment tag "loading" and is dismissed through the same
        // instance in dismissProgress.
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    @Override
    public String getMeasureTaskId() {
        // Null when the launching intent carried no "task_id" extra.
        return getIntent().getStringExtra("task_id");
    }

    @Override
    public void changeFacList(List<MeasureMentRecordsBean> listbybaseuuid) {
        // Rebuilds facList from database records by wrapping each record in a TestTfacilityBean,
        // keeping the list instance the adapter holds.
        facList.clear();
        for (int i = 0; i < listbybaseuuid.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = listbybaseuuid.get(i);
            facList.add(new MeasureTaskFacList.TestTfacilityBean(measureMentRecordsBean));
        }
        showMeasuretaskFacListAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the bean from the most recent bindView call; stays null until the presenter first
     * binds.
     */
    public MeasureTaskFacList measureTaskFacList;
    @Override
    public void bindView(MeasureTaskFacList measureTaskFacList) {
        this.measureTaskFacList = measureTaskFacList;
        mTaskName.setText(measureTaskFacList.getTask_name());
        // The task uuid travels as the view's tag. changeEditState, onClick, onItemClick and
        // onClickEdit read it back, so they depend on bindView having run first.
        mTaskName.setTag(measureTaskFacList.getTask_uuid());

        tvMakerInfo.setText(measureTaskFacList.getAlarm_maker_name());
        tvMakerInfo.setTag(measureTaskFacList.getAlarm_maker_uuid());

        facList.clear();
        // Cleared and refilled in place, so the adapter's reference keeps pointing at the current
        // rows.
        facList.addAll(measureTaskFacList.getTest_tfacility());
        showMeasuretaskFacListAdapter.notifyDataSetChanged();

        // A null or empty URL leaves that photo view as it was, so an earlier photo is not wiped.
        if (!TextUtils.isEmpty(measureTaskFacList.getOwner_confirm_photo())) {
            String url = measureTaskFacList.getOwner_confirm_photo();
            mOwnerPhoto.setPhotos(getPhotoItems(url));
        }
        if (!TextUtils.isEmpty(measureTaskFacList.getAlarm_maker_photo())) {
            String url = measureTaskFacList.getAlarm_maker_photo();
            waringPhoto.setPhotos(getPhotoItems(url));
        }
        if (!TextUtils.isEmpty(measureTaskFacList.getSubmitter_photo())) {
            String url = measureTaskFacList.getSubmitter_photo();
            workerPhoto.setPhotos(getPhotoItems(url));
        }
    }

    /**
     * Wraps one URL as a single-element list with the PhotoItem flag set to true.
     */
    private List<PhotoItem> getPhotoItems(String url) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(new PhotoItem(true, url));
        return photoItems;
    }

    @Override
    public void changeEditState(boolean can_editable) {
        if (can_editable) {
            Intent intent = new Intent(getApplicationContext(), MeasurementSupplementTaskFacListActivity.class);
            // "task_info" is a two-element array: the task uuid from the tag at index 0 and the
            // displayed task name at index 1.
            intent.putExtra("task_info", new String[]{(String) mTaskName.getTag(), (String) mTaskName.getText()});
            startActivity(intent);
            // The screen finishes after launching the editor, so Back does not return to this
            // stale view.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_data:
                MeasurementTaskAddFacActivity.startActivity(this, (String) mTaskName.getTag(), null);
                break;

            case R.id.iv_owner_photo:
                Intent intent1 = new Intent(this, ShowBigImage.class);
                intent1.putExtra("canEdit", isUpdating);
                intent1.putExtra("image_url", mOwnerPhoto.getPhotos());
                // Each photo uses its own request code: 14 owner, 21 alarm maker, 25 submitter.
                // Only 14 is acted on in onActivityResult.
                startActivityForResult(intent1, 14);
                break;
            case R.id.iv_waring_photo:
                Intent intent2 = new Intent(this, ShowBigImage.class);
                intent2.putExtra("canEdit", isUpdating);
                intent2.putExtra("image_url", waringPhoto.getPhotos());
                startActivityForResult(intent2, Common.SHOW_WARING_PHOTOS);
                break;
            case R.id.iv_worker_photo:
                Intent intent3 = new Intent(this, ShowBigImage.class);
                intent3.putExtra("canEdit", isUpdating);
                intent3.putExtra("image_url", workerPhoto.getPhotos());
                startActivityForResult(intent3, Common.SHOW_WORKER_PHOTOS);
                break;
        }
    }

    public void getOwnerPhoto() {
        // Request code 12 sends the album's selection through the same owner-photo branch of
        // onActivityResult as the viewer's code 14.
        startActivityForResult(new Intent(getApplicationContext(), PhotoAlbum.class), 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no intent, for example when the user backs out, are ignored whatever
        // the request code.
        if (data == null) return;
        if (requestCode == 12 || requestCode == 14) {
            // For code 12 or 14, the owner photo list is replaced with the returned "selectPhoto"
            // list, then the selected items are counted.
            mOwnerPhoto.setPhotos(data.getParcelableArrayListExtra("selectPhoto"));
            ArrayList<PhotoItem> photos = mOwnerPhoto.getPhotos();
            int size = 0;
            for (PhotoItem photo : photos) {
                if (photo.isSelect()) size++;
            }
            if (btnEdit == null) return;
            if (size > 0) {
                btnEdit.setText(R.string.submit);
            } else {
                btnEdit.setText(R.string.owner_photo);
            }
        } else if (requestCode == 10)
            mPresnter.create();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!isUpdating) {
            // Opens the detail screen with the facility record's tfacility uuid, its facility uuid
            // and the task uuid from the tag; nothing happens while isUpdating is true.
            MeasurementSupplementTaskAddFacActivity.startActivityOnShowDetail(this,
                    facList.get(position).getTfacility_uuid(),
                    facList.get(position).getFacility_uuid(),
                    (String) mTaskName.getTag());
        }
    }

    @Override
    public void onClickEdit(View view, int position) {
        MeasureTaskFacList.TestTfacilityBean testTfacilityBean = facList.get(position);
        // Opens the add-facility screen for this task, identified by the row's facility number.
        MeasurementSupplementTaskAddFacActivity.startActivity(this, (String) mTaskName.getTag(), testTfacilityBean.getFacNo());
    }

    @Override
    public void onClickDelete(View view, int position) {
        MeasureTaskFacList.TestTfacilityBean remove = facList.get(position);
        // The presenter is asked to delete by tfacility uuid and foreign key before the row leaves
        // facList. Removing by index shifts every later row up by one, so the adapter is refreshed
        // at once to keep positions aligned.
        mPresnter.deleteFacItem(remove.getTfacility_uuid(),remove.getFacForeignKey());
        facList.remove(position);
        showMeasuretaskFacListAdapter.notifyDataSetChanged();
    }
}
