/*
 * Shows a measurement task: its name, the alarm maker, the list of tested facilities and three
 * confirmation photos, and offers a switch into the editable facility list when launched with
 * "can_edit". onCreate creates the model and presenter, hands both to the base class through init,
 * wires the views, and only afterwards calls create, so that presenter callbacks such as bindView
 * and showProgress act on views that already exist. The activity keeps facList as the source for
 * position lookups and also passes the bound data to the adapter. Photo taps open a full-screen
 * viewer, and returned results are handled by request code in onActivityResult.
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
import com.zenlerio.reliancesmartfire.adapter.ShowMeasureTaskAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDivider;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerBuilder;
import com.zenlerio.reliancesmartfire.common.xitemdecoration.XDividerItemDecoration;
import com.zenlerio.reliancesmartfire.contract.ShowMeasurementTaskListContract;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;
import com.zenlerio.reliancesmartfire.model.ShowMeasurementTaskListModleImp;
import com.zenlerio.reliancesmartfire.presenter.ShowMeasurementTaskListPrenterImp;

import java.util.ArrayList;
import java.util.List;

public class ShowMeasurementTaskListActivity extends
        BaseActivity<ShowMeasurementTaskListModleImp, ShowMeasurementTaskListPrenterImp>
        implements ShowMeasurementTaskListContract.ShowMeasurementTaskListViewContract,
        MeasurementTaskAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView mRecycler;
    public Button btnEdit;

    public PhotoImageView mOwnerPhoto;
    private PhotoImageView waringPhoto;
    private PhotoImageView workerPhoto;

    private LoadingDialog loadingDialog;
    private TextView mTaskName;
    private TextView tvMakerInfo;
    private ShowMeasureTaskAdapter showMeasuretaskFacListAdapter;
    /**
     * Kept in a field because initView registers it as the edit button's click listener; the base
     * class also gets it through init.
     */
    private ShowMeasurementTaskListPrenterImp showMeasurementTaskListPrenterImp;
    private List<MeasureTaskFacList.TestTfacilityBean> facList = new ArrayList<>();

    /**
     * mCanEdit is read from the intent in initView. isUpdating is sent to the photo viewer as
     * canEdit and gates row taps in onItemClick.
     */
    private boolean mCanEdit = false;
    private boolean isUpdating = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShowMeasurementTaskListModleImp showMeasurementTaskListModleImp = new ShowMeasurementTaskListModleImp(getApplicationContext());
        showMeasurementTaskListPrenterImp = new ShowMeasurementTaskListPrenterImp(this, showMeasurementTaskListModleImp);
        init(showMeasurementTaskListModleImp, showMeasurementTaskListPrenterImp);
        initView();
        showMeasurementTaskListPrenterImp.create();
    }

    private void initView() {
        loadingDialog = new LoadingDialog();
        mTaskName = (TextView) findViewById(R.id.tv_task_name);
        mRecycler = (RecyclerView) findViewById(R.id.lv_exe_task);
        tvMakerInfo = (TextView) findViewById(R.id.tv_maker_info);

        // Defaults to false. btnEdit is only found and made visible when this is true, so it stays
        // null otherwise.
        mCanEdit = getIntent().getBooleanExtra("can_edit", false);
        if (mCanEdit) {
            btnEdit = (Button) findViewById(R.id.taskback);
            btnEdit.setVisibility(View.VISIBLE);
            // The presenter handles the edit button's clicks; changeEditState is the callback it
            // uses to open the editable list.
            btnEdit.setOnClickListener(showMeasurementTaskListPrenterImp);
        }

        // The adapter is built over the same facList instance that bindView and changeFacList
        // refill in place.
        showMeasuretaskFacListAdapter = new ShowMeasureTaskAdapter(facList);
        showMeasuretaskFacListAdapter.setOnItemClickListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecycler.setAdapter(showMeasuretaskFacListAdapter);
        mRecycler.addItemDecoration(new XDividerItemDecoration(this) {
            @Nullable
            @Override
            public XDivider getDivider(int itemPosition) {
                // itemPosition is ignored, so every row gets the same divider, with lines enabled
                // on all four sides.
                XDivider xDivider = new XDividerBuilder()
                        .setTopSideLine(true, 0, 0, 0, 0)
                        .setBottomSideLine(true, 0, 10, 0, 0)
                        .setLeftSideLine(true, 0, 0, 0, 0)
                        .setRightSideLine(true, 0, 0, 0, 0)
                        .create();
                return xDivider;
            }
        });
        mOwnerPhoto = (PhotoImageView) findViewById(R.id.iv_owner_photo);
        mOwnerPhoto.setOnClickListener(this);
        waringPhoto = (PhotoImageView) findViewById(R.id.iv_waring_photo);
        waringPhoto.setOnClickListener(this);
        workerPhoto = (PhotoImageView) findViewById(R.id.iv_worker_photo);
        workerPhoto.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_measurement_task_list;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Shown under the fragment tag "loading"; dismissProgress closes the same dialog instance.
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    @Override
    public String getMeasureTaskId() {
        // Returns null when the launching intent had no "task_id" extra.
        return getIntent().getStringExtra("task_id");
    }

    @Override
    public void changeFacList(List<MeasureMentRecordsBean> listbybaseuuid) {
        // Rebuilds facList by wrapping each database record in a TestTfacilityBean while keeping
        // the same list instance.
        facList.clear();
        for (int i = 0; i < listbybaseuuid.size(); i++) {
            MeasureMentRecordsBean measureMentRecordsBean = listbybaseuuid.get(i);
            facList.add(new MeasureTaskFacList.TestTfacilityBean(measureMentRecordsBean));
        }

    }

    /**
     * Holds the last bean passed to bindView; stays null until the presenter's first bind.
     */
    public MeasureTaskFacList measureTaskFacList;

    @Override
    public void bindView(MeasureTaskFacList measureTaskFacList) {
        this.measureTaskFacList = measureTaskFacList;
        mTaskName.setText(measureTaskFacList.getTask_name());
        // The task uuid is stored as the view's tag, and changeEditState and the add-facility
        // launch read it back from there.
        mTaskName.setTag(measureTaskFacList.getTask_uuid());

        tvMakerInfo.setText(measureTaskFacList.getAlarm_maker_name());
        tvMakerInfo.setTag(measureTaskFacList.getAlarm_maker_uuid());

        facList.clear();
        facList.addAll(measureTaskFacList.getTest_tfacility());
        // The same source list goes to the adapter through setDataChange, while facList keeps a
        // copy of its elements so onItemClick can resolve positions.
        showMeasuretaskFacListAdapter.setDataChange(measureTaskFacList.getTest_tfacility());
        showMeasuretaskFacListAdapter.notifyDataSetChanged();

        // A null or empty URL skips the view, so a photo already shown is kept.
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
     * Builds a one-element photo list for a single URL, with the PhotoItem flag set to true.
     */
    private List<PhotoItem> getPhotoItems(String url) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(new PhotoItem(true, url));
        return photoItems;
    }

    @Override
    public void changeEditState(boolean can_editable) {
        if (can_editable) {
            Intent intent = new Intent(getApplicationContext(), MeasurementTaskFacListActivity.class);
            // "task_info" carries the task uuid at index 0 and the displayed name at index 1.
            intent.putExtra("task_info", new String[]{(String) mTaskName.getTag(), (String) mTaskName.getText()});
            startActivity(intent);
            // Finishing here means Back from the editable list does not land on this read-only
            // copy.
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
                ArrayList<PhotoItem> photos = mOwnerPhoto.getPhotos();
                // A photo view with no photos does not open the viewer at all; the method returns
                // without starting anything.
                if (photos == null || photos.size() <= 0) return;

                Intent intent1 = new Intent(this, ShowBigImage.class);
                intent1.putExtra("canEdit", isUpdating);
                intent1.putExtra("image_url", mOwnerPhoto.getPhotos());
                // Request codes: 14 owner, 21 alarm maker, 25 submitter. Only 14 has a branch in
                // onActivityResult.
                startActivityForResult(intent1, 14);
                break;
            case R.id.iv_waring_photo:
                ArrayList<PhotoItem> photo1 = waringPhoto.getPhotos();
                if (photo1 == null || photo1.size() <= 0) return;

                Intent intent2 = new Intent(this, ShowBigImage.class);
                intent2.putExtra("canEdit", isUpdating);
                intent2.putExtra("image_url", waringPhoto.getPhotos());
                startActivityForResult(intent2, Common.SHOW_WARING_PHOTOS);
                break;
            case R.id.iv_worker_photo:
                ArrayList<PhotoItem> photo2 = workerPhoto.getPhotos();
                if (photo2 == null || photo2.size() <= 0) return;

                Intent intent3 = new Intent(this, ShowBigImage.class);
                intent3.putExtra("canEdit", isUpdating);
                intent3.putExtra("image_url", workerPhoto.getPhotos());
                startActivityForResult(intent3, Common.SHOW_WORKER_PHOTOS);
                break;
        }
    }

    public void getOwnerPhoto() {
        // The album is asked to allow only one pick. Code 12 shares the owner-photo branch of
        // onActivityResult with the viewer's code 14.
        startActivityForResult(new Intent(getApplicationContext(), PhotoAlbum.class)
                .putExtra(SelectParticipatorActivity.IS_SELECT_ONE, true), 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, for example from a cancelled screen, is dropped before any
        // request code is checked.
        if (data == null) return;
        if (requestCode == 12 || requestCode == 14) {
            // For code 12 or 14, the owner photos are replaced by the returned "selectPhoto" list,
            // and the selected items are counted before the button text is set.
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
            // Opens the facility detail using the row's tfacility and facility uuids; taps are
            // ignored while isUpdating is true.
            MeasurementTaskAddFacActivity.startActivityOnShowDetail(this,
                    facList.get(position).getTfacility_uuid(),
                    facList.get(position).getFacility_uuid());
        }
    }
}
