/*
 * Shows and edits the measurement records for one facility, loading them through a presenter that
 * calls back analysisView for a fresh template or bindPreRecorder for earlier records. The record
 * list item and the photo list photoItems run in parallel, so index i in both always means the
 * same row. Dialogs and pickers report their results back by row position, either held in the
 * dialog or in the position field. A non-empty ftc_uuid extra opens the page read-only. EventBus
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MeasureMentAdapter;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.DelectDialog;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.MyDialogVoice;
import com.zenlerio.reliancesmartfire.common.widget.TextDialog;
import com.zenlerio.reliancesmartfire.common.widget.WorkContentDialog;
import com.zenlerio.reliancesmartfire.contract.MeasurementTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;
import com.zenlerio.reliancesmartfire.model.MeasurementPhotosBean;
import com.zenlerio.reliancesmartfire.model.MeasurementTaskModelImp;
import com.zenlerio.reliancesmartfire.model.eventbus.DeleteVideoEvent;
import com.zenlerio.reliancesmartfire.presenter.MeasurementPresenterImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasurementTaskActivity extends BaseActivity<MeasurementTaskModelImp, MeasurementPresenterImp>
        implements MeasurementTaskContract.MeasurementTaskViewContract, TextDialog.Dialogcallback, MeasureMentAdapter.HandleMeasureWorkListener, MyDialogVoice.OnDisMisListener, View.OnClickListener, DelectDialog.DeletJudge, WorkContentDialog.ContentDialogCallBack {


    private RecyclerView mContainer;
    private MeasureMentAdapter measureMentAdapter;
    /**
     * Same list instance the adapter was built with, so it is always refilled in place with clear
     * and addAll and never reassigned, or the adapter would keep showing the old list.
     */
    List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> item = new ArrayList<>();
    private MeasurementPresenterImp measurementPresenterImp;
    private TextView mFacName;
    private TextView mMeasurement;
    private MyDialogVoice myDialogVoice;
    /**
     * Filled by getTransmitData: 0 task id, 1 facility uuid, 2 order as text, 3 facility number or
     * a generated name, 4 facility name, 5 content; finishPageWitdData and onClick read it, so
     * they need getTransmitData to have run first.
     */
    private String[] taskBaseInfo;
    private TextView addFac;
    private TextDialog textDialog;

    private LoadingDialog mLoading;
    /**
     * 进入页面的时间，作为开始时间
     */
    private String enterTime;
    private DelectDialog delectDialog;
    public static final int ADD_MEASUREMENT_FAC_REQUESTCODE = 10;
    List<String> errorData = new ArrayList<>();
    private WorkContentDialog contentDialog;

    /**
     * One MeasurementPhotosBean per row of item, in the same order; addItem, delet and
     * initPhontoItems change both lists together to keep the indexes aligned.
     */
    ArrayList<MeasurementPhotosBean> photoItems = new ArrayList<>();

    public ArrayList<MeasurementPhotosBean> getPhotoItems() {
        return photoItems;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once when the page is created and returned unchanged by getBeginTime.
        enterTime = TimeUtils.getServerTime();

        initView();
        EventBus.getDefault().register(this);
        delectDialog = new DelectDialog();
        delectDialog.setDeletJudge(this);
        contentDialog = new WorkContentDialog(this);
        contentDialog.setCallBack(this);

        MeasurementTaskModelImp model = new MeasurementTaskModelImp(getApplicationContext());
        measurementPresenterImp = new MeasurementPresenterImp(this, model);
        // The presenter gets this view and the model, both are handed to the base class, and only
        // then is create called.
        init(model, measurementPresenterImp);
        measurementPresenterImp.create();
        initClick();

    }

    private void initClick() {
        // Add and submit clicks go straight to the presenter, which acts as the click listener;
        // the toolbar button is handled by onClick here instead.
        findViewById(R.id.add_item).setOnClickListener(measurementPresenterImp);
        findViewById(R.id.btn_submit).setOnClickListener(measurementPresenterImp);
    }

    private void initView() {

        mFacName = (TextView) findViewById(R.id.tv_fac_name);
        mMeasurement = (TextView) findViewById(R.id.tv_maintain_content);
        mContainer = (RecyclerView) findViewById(R.id.rcv_content);
        mContainer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mContainer.setItemAnimator(new DefaultItemAnimator());
        item.clear();

        measureMentAdapter = new MeasureMentAdapter(item);
        measureMentAdapter.setHandleMeasureWorkListener(this);
        mContainer.setAdapter(measureMentAdapter);

        // A non-empty ftc_uuid means read-only: the handle bar and toolbar button are hidden and
        // the adapter is told not to allow edits. addFac must already be set by initToolBar before
        // this runs.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ftc_uuid"))) {
            LogUtils.e("ddd", "TextUtils.isNotEmpty(tFacUuid)");
            findViewById(R.id.ll_handle).setVisibility(View.GONE);
            addFac.setVisibility(View.INVISIBLE);
            measureMentAdapter.setEnabledEdit(false, this);

        } else {
            measureMentAdapter.setEnabledEdit(true, this);
            LogUtils.e("ddd", "TextUtils.isNotEmpty(tFacUuid)");

        }
        mLoading = new LoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built here rather than in onCreate because measured heights are only known once the
        // views have been laid out.
        initFootHiddenAnimation(findViewById(R.id.ll_handle), findViewById(R.id.ll_handle).getMeasuredHeight());
        initHeadHiddenAnimation(findViewById(R.id.tool_bar).getMeasuredHeight() + findViewById(R.id.ll_fac_name).getMeasuredHeight() * 2);
    }

    private ObjectAnimator footHiddenAnimation;


    private void initHeadHiddenAnimation(int height) {
    }

    private void initFootHiddenAnimation(View target, int height) {
        // Slides the target down by its own measured height, from offset 0 to height pixels, over
        // 800 ms.
        footHiddenAnimation = ObjectAnimator.ofFloat(target, "TranslationY", 0f, height);
        footHiddenAnimation.setDuration(800);
    }


    @Override
    public void initToolBar() {
        super.initToolBar();
        addFac = (TextView) findViewById(R.id.tv_data);
        addFac.setText(getString(R.string.operation_state));
        addFac.setOnClickListener(this);
        addFac.setVisibility(View.VISIBLE);
    }

    /**
     * Passes ftc_uuid and tfacility_uuid, so a caller that gives a non-empty ftc_uuid gets the
     * read-only page.
     */
    public static void startActivity(Activity activity, String taskID, String facilityUuid, int
            measurementOrder, String facilityName, String measureMentContent, String facilityNo, String ftcUuid, String tFacilityUuid) {
        Intent starter = new Intent(activity, MeasurementTaskActivity.class);
        starter.putExtra("task_id", taskID);
        starter.putExtra("facility_uuid", facilityUuid);
        starter.putExtra("measurement_task_order", measurementOrder);
        starter.putExtra("facility_name", facilityName);
        starter.putExtra("measurement_content", measureMentContent);
        starter.putExtra("facility_no", facilityNo);
        starter.putExtra("ftc_uuid", ftcUuid);
        starter.putExtra("tfacility_uuid", tFacilityUuid);

        activity.startActivity(starter);

    }

    /**
     * Leaves out ftc_uuid, so the page opens editable; the result comes back under request code 10
     * with result code 1 and facility_no set by finishPageWitdData.
     */
    public static void startActivityForResult(Activity activity, String taskID, String facilityUuid, int
            measurementOrder, String facilityName, String measureMentContent, String facilityNo) {
        Intent starter = new Intent(activity, MeasurementTaskActivity.class);
        starter.putExtra("task_id", taskID);
        starter.putExtra("facility_uuid", facilityUuid);
        starter.putExtra("measurement_task_order", measurementOrder);
        starter.putExtra("facility_name", facilityName);
        starter.putExtra("measurement_content", measureMentContent);
        starter.putExtra("facility_no", facilityNo);

        activity.startActivityForResult(starter, ADD_MEASUREMENT_FAC_REQUESTCODE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_task;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    @Override
    public void showProgress() {
        mLoading.show(getSupportFragmentManager(), "loading");

    }

    @Override
    public void dismissProgress() {
        mLoading.dismiss();
    }

    @Override
    public String[] getTransmitData() {
        // Rebuilt on each call; index 3 gets a generated name when facility_no is empty, and index
        // 2 becomes "-1" when the order extra is missing.
        taskBaseInfo = new String[6];
        taskBaseInfo[0] = getIntent().getStringExtra("task_id");
        taskBaseInfo[1] = getIntent().getStringExtra("facility_uuid");
        taskBaseInfo[3] = TextUtils.isEmpty(getIntent().getStringExtra("facility_no")) ? Utils.getRandomFileName() : getIntent().getStringExtra("facility_no");
        taskBaseInfo[2] = String.valueOf(getIntent().getIntExtra("measurement_task_order", -1));
        taskBaseInfo[4] = getIntent().getStringExtra("facility_name");
        taskBaseInfo[5] = getIntent().getStringExtra("measurement_content");
        // Also starts loading the stored fault descriptions for this facility into the text
        // dialog.
        getErrorData(taskBaseInfo[1]);
        return taskBaseInfo;
    }

    @Override
    public String getBeginTime() {
        return enterTime;
    }

    public String getTFacUuid() {
        return getIntent().getStringExtra("ftc_uuid");
    }


    @Override
    public void bindViewData(String[] taskBaseInfo) {
        measureMentAdapter.setFacName(taskBaseInfo[4]);
        measureMentAdapter.setFacContent(taskBaseInfo[5]);
        mFacName.setText(taskBaseInfo[4]);
        mFacName.setTag(taskBaseInfo[1]);
        mMeasurement.setText(taskBaseInfo[5]);

    }

    @Override
    public void analysisView(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> items) {
        item.clear();
        item.addAll(items);
        initPhontoItems(true);
        measureMentAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one photo entry per row, in row order. With check set and a row that has photos, it
     * looks for a saved PhotoItem list under the MD5 of the comma-joined URLs, which keeps earlier
     * selection flags; if nothing was saved, the empty default makes Gson return null and every
     * URL is rebuilt as a selected item.
     */
    private void initPhontoItems(boolean check) {
        if (item == null || item.isEmpty())
            return;

        for (TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean : item) {
            if (recordsBean.getPhotos() != null) {
                String photos = Utils.getTogeterInfos(recordsBean.getPhotos(), ",");
                if (!TextUtils.isEmpty(photos) && check) {

                    String json = (String) SpUtls.get(this, MD5FileUtil.getMD5String(photos), "image", "");

                    List<PhotoItem> photoItems = new Gson().fromJson(json, new TypeToken<List<PhotoItem>>() {
                    }.getType());

                    ArrayList<PhotoItem> photo = (ArrayList<PhotoItem>) photoItems;
                    if (photo == null) {
                        photo = new ArrayList<>();
                        for (String url : recordsBean.getPhotos()) {
                            photo.add(new PhotoItem(true, url));
                        }
                    }
                    this.photoItems.add(new MeasurementPhotosBean(photo));
                } else {
                    this.photoItems.add(getMeasurementPhotosBean(recordsBean.getPhotos()));
                }
            } else {
                // A row without photos still gets an empty entry so the two lists stay aligned.
                this.photoItems.add(new MeasurementPhotosBean(new ArrayList<PhotoItem>()));
            }
        }
    }

    /**
     * Wraps each URL as a selected PhotoItem; a null list gives an empty bean.
     */
    private MeasurementPhotosBean getMeasurementPhotosBean(List<String> photoUrls) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        if (photoUrls == null)
            return new MeasurementPhotosBean(new ArrayList<PhotoItem>());
        for (String url : photoUrls) {
            photos.add(new PhotoItem(true, url));
        }
        return new MeasurementPhotosBean(photos);
    }

    @Override
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getTaskContent() {
        return item;
    }

    /**
     * 获得表格填写的内容
     */
    @Override
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getData() {
        return item;
    }

    /**
     * Builds rows from earlier records tagged with ftc_uuid, and skips the saved-photo lookup so
     * photos come only from the records' URLs.
     */
    @Override
    public void bindPreRecorder(List<PreMeasureTaskRecorder> records) {
        item.clear();
        String ftc_uuid = getIntent().getStringExtra("ftc_uuid");
        for (int i = 0; i < records.size(); i++) {
            item.add(new TemplateData.ContentBean.FtestContentsBean.RecordsBean(records.get(i), ftc_uuid));
        }
        initPhontoItems(false);
        measureMentAdapter.notifyDataSetChanged();


    }

    @Override
    public String[] getTaskBaseInfo() {
        return new String[]{mFacName.getText().toString(), mMeasurement.getText().toString()};
    }

    @Override
    public void finishPageWitdData() {

        Intent intent = new Intent();
        // Returns the facility number, or the generated name when none was passed in, with result
        // code 1.
        intent.putExtra("facility_no", taskBaseInfo[3]);
        setResult(1, intent);
        finish();
    }

    /**
     * 进行删除个操作
     */
    @Override
    public void onClickDelete(View v, int position) {

        // The only remaining row cannot be deleted; otherwise a confirmation dialog opens and
        // calls delet with the same position if the user agrees.
        if (position == 0 && item.size() == 1) return;
        if (delectDialog == null) {
            delectDialog = new DelectDialog();
            delectDialog.showDialog(getFragmentManager(), "delet", position);
        } else {
            delectDialog.showDialog(getFragmentManager(), "delet", position);
        }
    }

    @Override
    public void onClickAudio(View v, int position) {
        setAudio(position);
    }

    @Override
    public void onClickVideo(View v, int position) {
        setVideo(position);
    }

    @Override
    public void onClickPhoto(View v, int position) {
        setPhoto(position);
    }

    @Override
    public void onClickText(View v, int position) {
        setText(position);
    }

    @Override
    public void onClickToShowPhoto(View v, int position) {
        // Kept so the viewer result under request code 14 updates this row.
        this.position = position;
        item.get(position).getPhotos();
        showPhotos(photoItems.get(position).photos, Common.SHOW_GET_PHOTOS_REQUEST);
    }

    @Override
    public void onCkickAddContent(View view, int position) {
        showAddContentDialog(position);
    }


    /**
     * Reuses one dialog, filling it with the row's existing text; the dialog keeps the position
     * and hands it back in dialog().
     */
    private void setText(int position) {
        if (textDialog == null) {
            textDialog = new TextDialog(this, errorData);
            textDialog.setDialogCallback(this);
        }
        textDialog.getText();
        String workContent = item.get(position).getWorkContent();
        if (!TextUtils.isEmpty(workContent)) {
            textDialog.setContent(workContent);
        }
        textDialog.setPosition(position);
        textDialog.show();
    }

    private int position = 0;

    /**
     * Request code 11; onActivityResult puts the returned path on the row saved here.
     */
    private void setVideo(int position) {
        this.position = position;
        startActivityForResult(new Intent(this, SelectVideoActivity.class), Common.GET_VIDEO_REQUEST);
    }

    /**
     * Opens the album with request code 12, preloaded with this row's current photos when the row
     * has a photo entry.
     */
    private void setPhoto(int position) {
        this.position = position;
        ArrayList<PhotoItem> selectPhotos = new ArrayList<>();
        if (photoItems != null && photoItems.size() > position) {
            MeasurementPhotosBean photosBean = photoItems.get(position);
            selectPhotos.addAll(photosBean.photos);
        }
        PhotoAlbum.actionStart(this, 5, Common.GET_PHOTOS_REQUEST, selectPhotos);
    }

    /**
     * A new voice dialog each time; it holds the row position, which onDisMis reads back.
     */
    private void setAudio(final int position) {
        myDialogVoice = new MyDialogVoice(this);
        myDialogVoice.setPosition(position);
        myDialogVoice.show();
        myDialogVoice.setDismisListener(this);
    }


    private void showAddContentDialog(final int position) {
        if (contentDialog != null) {
            contentDialog.showContentDialog(position);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data nothing changes, and the list is not refreshed either.
        if (data == null) return;
        String path = data.getStringExtra("path");
        // A returned video replaces the row's videos with a one-path list, and only if the file
        // exists.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                List<String> videos = new ArrayList<>();
                videos.add(path);
                item.get(position).setVideos(videos);
            }
        }
        // 12 is the album and 14 the big-image viewer; both return the full list under
        // "selectPhoto", and a missing list counts as empty.
        if (requestCode == Common.GET_PHOTOS_REQUEST || requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> selectPhotos = data.getParcelableArrayListExtra("selectPhoto");

            if (selectPhotos == null)
                selectPhotos = new ArrayList<PhotoItem>();
            // Overwrites the row's photo entry, or inserts one at that position when the list is
            // too short.
            if (photoItems != null && photoItems.size() > position) {
                photoItems.get(position).photos = selectPhotos;
            } else {
                MeasurementPhotosBean photosBean = new MeasurementPhotosBean();
                photosBean.photos = selectPhotos;
                photoItems.add(position, photosBean);
            }
            if (requestCode == Common.GET_PHOTOS_REQUEST) {
                // Only the album sends a time; 0 or a missing value keeps the row's previous photo
                // time.
                long PhotoTime = data.getLongExtra("time", 0L);
                if (PhotoTime > 0L) {
                    item.get(position).setPhotoTime(PhotoTime);
                }
            }
            // The row stores only URLs of selected photos, while photoItems keeps every item with
            // its flag.
            item.get(position).setPhotos(toStrPhotos(selectPhotos));
        }
        measureMentAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps selected items in order: flags true, false, true on a, b, c give a and c; null gives
     * an empty list.
     */
    private List<String> toStrPhotos(ArrayList<PhotoItem> selectPhotos) {

        List<String> strings = new ArrayList<>();
        if (selectPhotos == null) {
            selectPhotos = new ArrayList<>();
        }

        for (PhotoItem photos : selectPhotos) {
            if (photos.isSelect()) {
                strings.add(photos.getUrl());
            }
        }
        return strings;


    }


    /**
     * An empty URL means nothing was recorded and is ignored; otherwise the path is added to the
     * row's audio list, which is created when absent.
     */
    @Override
    public void onDisMis(MyDialogVoice.AudioInfo audioInfo) {
        String filePath = audioInfo.url;
        if (!TextUtils.isEmpty(filePath)) {
            int position = myDialogVoice.getPosition();
            List<String> audios = item.get(position).getAudios();
            if (audios != null) {
                audios.add(filePath);
            } else {
                audios = new ArrayList<>();
                audios.add(filePath);
            }
            item.get(position).setAudios(audios);
            measureMentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dialog(String text) {
        // The row comes from the position setText stored in the dialog.
        int position = textDialog.getPosition();
        item.get(position).setWorkContent(text);
        measureMentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Opens OperateActivity with the ftc_uuid of the facility template's test content at the
        // index parsed from taskBaseInfo[2], so that order must be a valid index.
        if (v.getId() == R.id.tv_data) {
            OperateActivity.startActivity(this, ((TemplateData.ContentBean.FtestContentsBean) TemplateManager.getTemplateInstance().getFacTemplate(taskBaseInfo[1]).getFtest_contents().get(Integer.valueOf(taskBaseInfo[2]))).getFtc_uuid(), taskBaseInfo[2]);
        }
    }

    /**
     * False only when judge_result is "0" and result is "1"; if either is null the row counts as
     * fine.
     */
    public boolean lastIsOk(TemplateData.ContentBean.FtestContentsBean.RecordsBean lastItem) {
        boolean b = true;
        if (lastItem.getResult() != null && lastItem.getJudge_result() != null)
            if (lastItem.getJudge_result().equals("0") && lastItem.getResult().equals("1")) {
                b = false;
            }
        return b;
    }

    /**
     * A row needs a written description in two cases. If judge_result and result are both set,
     * judge "1" with result "0" and empty text is a problem. If judge_result is null and result is
     * "0", it counts type "3" items whose value equals the right option; for example two such
     * items, neither matching, and empty text give a problem.
     */
    public boolean isHaveProblem(TemplateData.ContentBean.FtestContentsBean.RecordsBean lastItem) {

        boolean hasProblem = false;
        if (lastItem.getResult() != null && lastItem.getJudge_result() != null) {

            if (lastItem.getJudge_result().equals("1") && lastItem.getResult().equals("0")) {
                if (TextUtils.isEmpty(lastItem.getWorkContent()))
                    hasProblem = true;
            }

        } else if (lastItem.getResult() != null && lastItem.getResult().equals("0")) {
            int flag = 0;
            for (TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean : lastItem.getItem()) {
                if (itemBean.getItem_type().equals("3") && itemBean.getItem_value().equals(itemBean.getRight_option()))
                    flag++;
            }
            if (flag == 0 && TextUtils.isEmpty(lastItem.getWorkContent())) {
                hasProblem = true;
            }

        }


        return hasProblem;
    }

    /**
     * Checks the first row, where new rows are inserted, and needs at least one row. If it passes,
     * the last row is copied, reset and put at the top with an empty photo entry, then the whole
     * range is refreshed because every index after 0 has moved.
     */
    public void addItem(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> records) {
        if (lastIsOk(item.get(0))) {
            if (isHaveProblem(item.get(0))) {
                Toast.makeText(this, "请用文字填写故障描述!", Toast.LENGTH_SHORT).show();
            } else {
                TemplateData.ContentBean.FtestContentsBean.RecordsBean lastBean = item.get(item.size() - 1);
                TemplateData.ContentBean.FtestContentsBean.RecordsBean res = new TemplateData.ContentBean.FtestContentsBean.RecordsBean(lastBean);
                res.reset();
                item.add(0, res);
                photoItems.add(0, new MeasurementPhotosBean(new ArrayList<PhotoItem>()));
                measureMentAdapter.notifyItemInserted(0);
                measureMentAdapter.notifyItemRangeChanged(0, measureMentAdapter.getItemCount());

                mContainer.scrollToPosition(0);
            }

        } else {
            Toast.makeText(this, "是否符合与测试结果矛盾!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the viewer only when there are photos, allowing edits only when there is no ftc_uuid,
     * and passes a copy of the list.
     */
    private void showPhotos(ArrayList<PhotoItem> photos, int reques) {
        if (photos != null && photos.size() > 0) {
            Intent intent1 = new Intent(this, ShowBigImage.class);
            String ftcUuid = getIntent().getStringExtra("ftc_uuid");
            boolean canEdit = TextUtils.isEmpty(ftcUuid);
            intent1.putExtra("canEdit", canEdit);
            ArrayList<PhotoItem> photoUrls = new ArrayList<>();
            photoUrls.addAll(photos);
            intent1.putExtra("image_url", photoUrls);
            startActivityForResult(intent1, reques);
        }

    }

    public String getTfacilityUuid() {
        return getIntent().getStringExtra("tfacility_uuid");
    }

    /**
     * 从数据库中拿数据
     *
     * @param facId
     */

    private void getErrorData(final String facId) {

        // Posted to the view's queue so the database read runs after the current work. An empty id
        // skips it; when several matching rows are found, the last one's descriptions are the ones
        // kept.
        addFac.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(facId)) return;
                List<Trouble> query = Dbmanager.query(Trouble.class, "facility_uuid = ?", facId);
                for (Trouble trouble : query) {
                    if (TextUtils.equals(trouble.facilityUuid, facId)) {
                        bindErrorData(trouble.getDescList());
                    }
                }
            }
        });
    }

    /**
     * Replaces the stored list, but builds and fills the text dialog only if none exists yet; an
     * existing dialog keeps the list it was made with.
     */
    private void bindErrorData(List<String> errorData) {
        this.errorData = errorData;
        if (textDialog == null) {
            textDialog = new TextDialog(this, this.errorData);
            textDialog.setDialogCallback(this);
            textDialog.setmAdapter(this.errorData);
        }
    }




    @Override
    public void delet(int position) {
        // Same guard as onClickDelete; removes the row and its photo entry together to keep both
        // lists aligned.
        if (position == 0 && item.size() == 1) return;
        item.remove(position);
        photoItems.remove(position);
        measureMentAdapter.notifyItemRangeRemoved(position, item.size() - position);
        measureMentAdapter.notifyDataSetChanged();

    }

    @Override
    public void clickText(int position) {

        setText(position);
    }

    @Override
    public void clickVoice(int position) {

        setAudio(position);

    }


    @Override
    public void clickPicture(int position) {
        setPhoto(position);

    }

    @Override
    public void clickvoide(int position) {
        setVideo(position);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the value stored under that key when the page goes away.
        SpUtls.put(this, "异常类型", "text", "");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives any posted object on the main thread, acts only on DeleteVideoEvent, and removes
     * that path from every row that holds it, refreshing each changed row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Object event) {
        if (event instanceof DeleteVideoEvent) {
            String deletPath = ((DeleteVideoEvent) event).path;
            for (int i = 0; i < item.size(); i++) {
                List<String> videos = item.get(i).getVideos();
                if (videos != null && videos.contains(deletPath)) {
                    videos.remove(deletPath);
                    measureMentAdapter.notifyItemChanged(i);
                }
            }
        }
    }


}
