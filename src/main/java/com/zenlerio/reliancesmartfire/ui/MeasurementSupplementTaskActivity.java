/*
 * Drives the screen where a user records supplementary measurement results for one facility, as a
 * list of record rows that each carry text, audio, video and photos. The activity builds its views
 * and dialogs, then wires a model and presenter and implements the view contract they call into:
 * getTransmitData supplies the task extras, bindViewData fills the header, and analysisView or
 * bindPreRecorder fill the rows. Rows live in the shared item list, and photoItems holds each
 * row's photo selection at the same index. The position field remembers which row an external
 * picker was opened for, so onActivityResult can write the result back. When an ftc_uuid extra is
 * present the screen is read-only, and submit clicks go straight to the presenter.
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
import android.util.Log;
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
import com.zenlerio.reliancesmartfire.model.MeasurementSupplementTaskModelImp;
import com.zenlerio.reliancesmartfire.presenter.MeasurementSupplementPresenterImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 补充测量界面
 */
public class MeasurementSupplementTaskActivity extends BaseActivity<MeasurementSupplementTaskModelImp, MeasurementSupplementPresenterImp>
        implements MeasurementTaskContract.MeasurementTaskViewContract, TextDialog.Dialogcallback,
        MeasureMentAdapter.HandleMeasureWorkListener, MyDialogVoice.OnDisMisListener,
        View.OnClickListener, DelectDialog.DeletJudge, WorkContentDialog.ContentDialogCallBack {
    /**
     * Request code passed by startActivityForResult so the caller can recognise this screen's
     * result; finishPageWitdData answers with result code 1.
     */
    public static final int ADD_MEASUREMENT_FAC_REQUESTCODE = 0xa;

    private TextView mFacName;
    private TextView mMeasurement;
    private TextView tvContent;
    private TextView addFac;
    private RecyclerView mContainer;
    private WorkContentDialog contentDialog;
    private LoadingDialog mLoading;
    private MeasureMentAdapter measureMentAdapter;
    private ObjectAnimator footHiddenAnimation;

    private MeasurementSupplementTaskModelImp modelImp;
    private MeasurementSupplementPresenterImp presenterImp;

    /**
     * Rebuilt by getTransmitData; onClick and finishPageWitdData read it, so they need
     * getTransmitData to have run first.
     */
    private String[] taskBaseInfo;//任务id，设施uuid，测量序号，设施编号，设施名称，测量内容
    /**
     * Server time captured when the screen is created and handed out unchanged by getBeginTime.
     */
    private String enterTime;
    /**
     * The very list instance given to the adapter, so it is always changed in place (clear,
     * addAll, add, remove) and followed by a notify call instead of being reassigned.
     */
    List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> item = new ArrayList<>();
    /**
     * Trouble descriptions for this facility, filled asynchronously by getErrorData and given to
     * the text dialog.
     */
    List<String> errorData = new ArrayList<>();
    private TextDialog textDialog;
    private MyDialogVoice myDialogVoice;

    /**
     * Parallel to item: entry i holds the full photo list, selected or not, for row i, appended by
     * initPhontoItems.
     */
    ArrayList<MeasurementPhotosBean> photoItems = new ArrayList<>();
    /**
     * Row index of the most recent photo or video request; onActivityResult writes its result into
     * this row.
     */
    private int position = 0;
    private DelectDialog delectDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterTime = TimeUtils.getServerTime();
        initView();
        delectDialog = new DelectDialog();
        delectDialog.setDeletJudge(this);
        contentDialog = new WorkContentDialog(this);
        contentDialog.setCallBack(this);
        modelImp = new MeasurementSupplementTaskModelImp(getApplicationContext());
        presenterImp = new MeasurementSupplementPresenterImp(this, modelImp);
        // Model and presenter are registered with the base activity before create() is called on
        // the presenter.
        init(modelImp, presenterImp);
        presenterImp.create();
        initClick();
    }

    private void initClick() {
        findViewById(R.id.add_item).setOnClickListener(this);
        // The presenter itself is the submit button's click listener, so submission never passes
        // through onClick here.
        findViewById(R.id.btn_submit).setOnClickListener(presenterImp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measurement_task;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.measurement_task;
    }

    private void initView() {
        mFacName = findViewById(R.id.tv_fac_name);
        mMeasurement = findViewById(R.id.tv_maintain_content);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText("测试内容");
        mContainer = findViewById(R.id.rcv_content);
        mContainer.setItemAnimator(new DefaultItemAnimator());
        mContainer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mContainer.setItemAnimator(new DefaultItemAnimator());
        item.clear();
        measureMentAdapter = new MeasureMentAdapter(item);
        measureMentAdapter.setHandleMeasureWorkListener(this);
        mContainer.setAdapter(measureMentAdapter);
        // A non-empty ftc_uuid, as passed by startActivity, switches to read-only mode: the bottom
        // action bar and toolbar button are hidden and adapter editing is turned off.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ftc_uuid"))) {
            findViewById(R.id.ll_handle).setVisibility(View.GONE);
            addFac.setVisibility(View.INVISIBLE);
            measureMentAdapter.setEnabledEdit(false, this);
        }
        mLoading = new LoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        final View footView = findViewById(R.id.ll_handle);
        // The footer animator slides the bottom bar down by its own measured height; the header
        // height is the fac-name row doubled plus the toolbar.
        initFootHiddenAnimation(footView, footView.getMeasuredHeight());
        initHeadHiddenAnimation(findViewById(R.id.ll_fac_name).getMeasuredHeight() * 2
                + findViewById(R.id.tool_bar).getMeasuredHeight());
    }

    private void initHeadHiddenAnimation(int height) {

    }

    private void initFootHiddenAnimation(View view, int height) {
        // ObjectAnimator resolves the "TranslationY" property to the view's setTranslationY,
        // moving it from 0 to height over 800 ms.
        footHiddenAnimation = ObjectAnimator.ofFloat(view, "TranslationY", 0, height);
        footHiddenAnimation.setDuration(800);
    }



    @Override
    public void initToolBar() {
        super.initToolBar();
        // The toolbar's tv_data view is reused as an operation-state button that starts hidden;
        // onClick opens OperateActivity from it.
        addFac = (TextView) findViewById(R.id.tv_data);
        addFac.setText(getString(R.string.operation_state));
        addFac.setOnClickListener(this);
        addFac.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens an existing record; a non-empty ftcUuid makes the screen read-only, and no result is
     * expected back.
     */
    public static void startActivity(final Activity context, String taskUuid, String facUuid, int measurementTaskOrder, String facName, String measurementContent,
                                     String facNo, String ftcUuid, String tfacUuid
    ) {
        Intent intent = new Intent(context, MeasurementSupplementTaskActivity.class);
        intent.putExtra("task_id", taskUuid);
        intent.putExtra("facility_uuid", facUuid);
        intent.putExtra("measurement_task_order", measurementTaskOrder);
        intent.putExtra("facility_name", facName);
        intent.putExtra("measurement_content", measurementContent);
        intent.putExtra("facility_no", facNo);
        intent.putExtra("ftc_uuid", ftcUuid);
        intent.putExtra("tfacility_uuid", tfacUuid);
        context.startActivity(intent);
    }

    /**
     * Opens the screen to add a measurement; without ftc_uuid it is editable and answers with the
     * facility number under ADD_MEASUREMENT_FAC_REQUESTCODE.
     */
    public static void startActivityForResult(final Activity context, String taskUuid, String facUuid, int measurementTaskOrder, String facName,
                                              String measurementContent, String facNo
    ) {
        Intent intent = new Intent(context, MeasurementSupplementTaskActivity.class);
        intent.putExtra("task_id", taskUuid);
        intent.putExtra("facility_uuid", facUuid);
        intent.putExtra("measurement_task_order", measurementTaskOrder);
        intent.putExtra("facility_name", facName);
        intent.putExtra("measurement_content", measurementContent);
        intent.putExtra("facility_no", facNo);
        context.startActivityForResult(intent, ADD_MEASUREMENT_FAC_REQUESTCODE);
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
        // Index 3 falls back to a random file name when no facility_no extra was sent, and
        // finishPageWitdData later returns that value; index 2 becomes "-1" when the order extra
        // is missing.
        taskBaseInfo = new String[6];
        taskBaseInfo[0] = getIntent().getStringExtra("task_id");
        taskBaseInfo[1] = getIntent().getStringExtra("facility_uuid");
        taskBaseInfo[3] = TextUtils.isEmpty(getIntent().getStringExtra("facility_no")) ?
                Utils.getRandomFileName() : getIntent().getStringExtra("facility_no");
        Log.i("000", taskBaseInfo[3]);
        taskBaseInfo[2] = String.valueOf(getIntent().getIntExtra("measurement_task_order", -1));
        Log.i("000", taskBaseInfo[2]);
        taskBaseInfo[4] = getIntent().getStringExtra("facility_name");
        taskBaseInfo[5] = getIntent().getStringExtra("measurement_content");

        // Queues the trouble lookup for the facility uuid as a side effect of each call.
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
    public void bindViewData(String[] header) {
        // Header indexes follow taskBaseInfo: 4 is the facility name, 1 the facility uuid kept as
        // the view's tag, and 5 the measurement content.
        measureMentAdapter.setFacName(header[4]);
        mFacName.setText(header[4]);
        mFacName.setTag(header[1]);
        mMeasurement.setText(header[5]);
    }

    @Override
    public void analysisView(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> data) {
        item.clear();
        item.addAll(data);
        // Rows from template data may have photo state cached on the device, so the cache lookup
        // is enabled.
        initPhontoItems(true);
        measureMentAdapter.notifyDataSetChanged();
    }

    @Override
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getTaskContent() {
        return item;
    }


    @Override
    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> getData() {
        return item;
    }

    @Override
    public void bindPreRecorder(List<PreMeasureTaskRecorder> preTaskrecorders) {
        // Each previous recorder entry becomes a row built together with the ftc_uuid extra; these
        // rows skip the photo cache.
        item.clear();
        String ftcUuid = getIntent().getStringExtra("ftc_uuid");
        for (int i = 0; i < preTaskrecorders.size(); i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = new TemplateData.ContentBean.FtestContentsBean.RecordsBean
                    (preTaskrecorders.get(i), ftcUuid);
            item.add(recordsBean);
        }
        initPhontoItems(false);
        measureMentAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one MeasurementPhotosBean per row, keeping photoItems aligned with item. With
     * isFromMemory set and a row that has photos, the paths are joined with commas, the MD5 of
     * that string is the key read through SpUtls, and the stored JSON is parsed into PhotoItems.
     * Gson returns null for an empty string, so an absent cache entry falls back to marking every
     * path as a selected PhotoItem.
     */
    private void initPhontoItems(boolean isFromMemory) {
        if (item == null || item.isEmpty()) {
            return;
        }
        for (TemplateData.ContentBean.FtestContentsBean.RecordsBean bean : item) {
            if (null != bean.getPhotos()) {
                String photos = Utils.getTogeterInfos(bean.getPhotos(), ",");
                // Either the cache is not wanted or the joined path string is empty, so the paths
                // are converted directly.
                if (!TextUtils.isEmpty(photos) && isFromMemory) {
                    String md5Photos = MD5FileUtil.getMD5String(photos);
                    String photoCache = (String) SpUtls.get(this, md5Photos, "image", "");
                    ArrayList<PhotoItem> bitmapList = new Gson().fromJson(photoCache,
                            new TypeToken<List<PhotoItem>>() {
                            }.getType());
                    if (null == bitmapList) {
                        bitmapList = new ArrayList<>();
                        for (String photo : bean.getPhotos()) {
                            bitmapList.add(new PhotoItem(true, photo));
                        }
                    }
                    photoItems.add(new MeasurementPhotosBean(bitmapList));
                } else {
                    photoItems.add(getMeasurementPhotosBean(bean.getPhotos()));
                }
            } else {
                // Rows without photos still get an empty entry so that later indexes stay matched
                // to their rows.
                photoItems.add(new MeasurementPhotosBean(new ArrayList<PhotoItem>()));
            }

        }

    }

    /**
     * A null list gives an empty bean; otherwise every path is wrapped as a selected PhotoItem.
     */
    private MeasurementPhotosBean getMeasurementPhotosBean(List<String> photos) {
        ArrayList<PhotoItem> strings = new ArrayList<>();
        if (photos == null) {
            return new MeasurementPhotosBean(new ArrayList<PhotoItem>());
        }
        for (String photo : photos) {
            strings.add(new PhotoItem(true, photo));
        }
        MeasurementPhotosBean bean = new MeasurementPhotosBean(strings);
        return bean;
    }

    @Override
    public String[] getTaskBaseInfo() {
        // Reads the header back from the views, so it reflects whatever bindViewData last set.
        return new String[]{mFacName.getText().toString(), mMeasurement.getText().toString()};
    }

    @Override
    public void finishPageWitdData() {
        Intent intent = new Intent();
        // Returns the facility number from getTransmitData, including a generated one for a new
        // facility.
        intent.putExtra("facility_no", taskBaseInfo[3]);
        setResult(1, intent);
        finish();
    }


    boolean hiddenTopAndBottom = false;

    /*点击movement  item 一些方法*/
    @Override
    public void onClickDelete(View v, int position) {
        // The only remaining row cannot be deleted, so at least one row always stays.
        if (position == 0 && item.size() == 1) {
            return;
        }
        //删除方法
        if (delectDialog == null) {
            delectDialog = new DelectDialog();
            // Deletion happens only after confirmation, when the dialog calls delet with this
            // position.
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
        this.position = position;
        // Request code 14 opens the full-size viewer on the row's stored photo list;
        // onActivityResult treats its result like the picker's, minus the time.
        showPhotos(photoItems.get(position).photos, Common.SHOW_GET_PHOTOS_REQUEST);
    }

    @Override
    public void onCkickAddContent(View v, int position) {
        showAddContentDialog(position);
    }

    private void setText(final int position) {
        if (textDialog == null) {
            // Created here or in bindErrorData, whichever runs first, and reused afterwards.
            textDialog = new TextDialog(this, errorData);
            textDialog.setDialogCallback(this);
        }
        // Existing work content is loaded into the dialog, and its position is read back in
        // dialog() to pick the row to update.
        textDialog.getText();
        String workhhh = item.get(position).getWorkContent();
        if (!TextUtils.isEmpty(workhhh)) {
            textDialog.setContent(workhhh);
        }

        textDialog.setPosition(position);
        textDialog.show();
    }

    /* 处理数据方法*/

    private void setVideo(final int position) {
        this.position = position;
        Intent intent = new Intent(MeasurementSupplementTaskActivity.this, SelectVideoActivity.class);
        // Request code 11; the chosen video path comes back in the "path" extra.
        startActivityForResult(intent, Common.GET_VIDEO_REQUEST);
    }

    private void setPhoto(final int position) {
        this.position = position;
        List<String> path = new ArrayList<>();
        if (item.get(position).getPhotos() != null && item.get(position).getPhotos().size() > 0) {
            path.addAll(item.get(position).getPhotos());
        }
        ArrayList<PhotoItem> photoItems1 = new ArrayList<PhotoItem>();
        // Guards against photoItems holding fewer entries than there are rows, in which case the
        // album opens with nothing preselected.
        if (photoItems != null && photoItems.size() > position) {
            photoItems1.addAll(photoItems.get(position).photos);
        }

        // Request code 12 returns the edited selection together with a capture time.
        PhotoAlbum.actionStart(MeasurementSupplementTaskActivity.this, 5,
                Common.GET_PHOTOS_REQUEST, photoItems1);
    }

    private void setAudio(final int position) {
        // A fresh voice dialog each time, which stores the row position that onDisMis reads back.
        myDialogVoice = new MyDialogVoice(MeasurementSupplementTaskActivity.this);
        myDialogVoice.setPosition(position);
        myDialogVoice.show();
        myDialogVoice.setDismisListener(this);
    }

    private void showAddContentDialog(int position) {
        if (contentDialog != null) {
            contentDialog.showContentDialog(position);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data, so the rows are left as they were.
        if (data == null) {
            return;
        }
        String path = data.getStringExtra("path");
        // The row's video list is replaced by the single returned path, and only when that file
        // exists on disk.
        if (requestCode == Common.GET_VIDEO_REQUEST && !TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                ArrayList<String> videos = new ArrayList<>();
                videos.add(path);
                item.get(position).setVideos(videos);
            }
        }

        // Both photo screens return the whole list under "selectPhoto" with select flags;
        // photoItems keeps every entry, while the row keeps only selected URLs. For example, three
        // items with the second unselected leave two URLs on the row and three entries in
        // photoItems.
        if (requestCode == Common.GET_PHOTOS_REQUEST || requestCode == Common.SHOW_GET_PHOTOS_REQUEST) {
            ArrayList<PhotoItem> selectPhoto = data.getParcelableArrayListExtra("selectPhoto");
            List<String> path1 = new ArrayList<>();
            for (PhotoItem item : selectPhoto) {
                if (item.isSelect()) {
                    path1.add(item.getUrl());
                }
            }
            photoItems.get(position).photos = selectPhoto;
            item.get(position).setPhotos(path1);
            if (requestCode == Common.GET_PHOTOS_REQUEST) {
                // Only the album (12) reports a capture time; 0 is stored when the extra is
                // missing.
                long time = data.getLongExtra("time", 0);
                item.get(position).setPhotoTime(time);
                System.out.println("time");
            }
        }

        measureMentAdapter.notifyDataSetChanged();
    }

    //录音回调
    @Override
    public void onDisMis(MyDialogVoice.AudioInfo info) {
        String url = info.url;
        if (!TextUtils.isEmpty(url)) {
            // The dialog's stored position decides the target row, since another row may have been
            // tapped meanwhile.
            int position1 = myDialogVoice.getPosition();
            List<String> audios = item.get(position1).getAudios();
            if (audios != null) {
                audios.add(url);

            } else {
                audios = new ArrayList<>();
                audios.add(url);

            }
            item.get(position1).setAudios(audios);
            measureMentAdapter.notifyDataSetChanged();
        }
    }

    //输入文字回调
    @Override
    public void dialog(String info) {
        // The text dialog remembers which row it was opened for, set in setText.
        int location = textDialog.getPosition();
        item.get(location).setWorkContent(info);
        measureMentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_item:
                addItem();
                break;
            case R.id.tv_data:
                // The facility template is found by facility uuid, and its test-contents entry by
                // the measurement order parsed from taskBaseInfo[2].
                TemplateData.ContentBean.FtestContentsBean facTemplate =
                        TemplateManager.getTemplateInstance().getFacTemplate(taskBaseInfo[1])
                                .getFtest_contents().get(Integer.valueOf(taskBaseInfo[2]));
                OperateActivity.startActivity(this, facTemplate.getFtc_uuid(), taskBaseInfo[2]);
                break;
            default:
                break;
        }
    }

    private void addItem() {
        // Only the newest row, at index 0, is checked before adding another.
        boolean bool = lastIsOk(item.get(0));
        if (bool) {
            mContainer.scrollToPosition(0);
            // The new row copies the bottom row of the list and goes in at the top, which the list
            // was scrolled to just before.
            item.add(0, new TemplateData.ContentBean.FtestContentsBean.RecordsBean(item.get(item.size() - 1)));
            photoItems.add(0, getMeasurementPhotosBean(item.get(0).getPhotos()));
            measureMentAdapter.notifyItemInserted(0);
        } else {

            Toast.makeText(this, "是否符合与测试结果矛盾!", Toast.LENGTH_SHORT).show();
        }


    }


    private void showPhotos(ArrayList<PhotoItem> photos, int requestCode) {
        if (photos == null || photos.size() <= 0) {
            return;
        }
        Intent intent = new Intent(this, ShowBigImage.class);
        // Photo editing in the viewer is allowed only when the screen is not read-only.
        boolean canEdit = TextUtils.isEmpty(getIntent().getStringExtra("ftc_uuid")) ? true : false;
        intent.putExtra("canEdit", canEdit);
        ArrayList<PhotoItem> list = new ArrayList<>();
        list.addAll(photos);
        //传递一个集合过去
        intent.putExtra("image_url", list);
        startActivityForResult(intent, requestCode);
    }

    public String getTfacilityUuid() {
        return getIntent().getStringExtra("tfacility_uuid");
    }

    /**
     * Returns false when judge_result and result contradict: "1" with "0" or "0" with "1". For
     * example, judge "1" and result "0" gives false and addItem shows a toast; a null on either
     * field skips the check and returns true.
     */
    public boolean lastIsOk(TemplateData.ContentBean.FtestContentsBean.RecordsBean bean) {
        boolean bool = true;
        if (null != bean.getResult() && bean.getJudge_result() != null) {
            if (bean.getJudge_result().equals("1") && bean.getResult().equals("0")) {
                bool = false;
            }
            if (bean.getJudge_result().equals("0") && bean.getResult().equals("1")) {
                bool = false;
            }
        }
        return bool;
    }



    /*问题描述*/

    private void getErrorData(final String deviceUuid) {
        // Posted to addFac's message queue, so the database query runs on the UI thread after the
        // current work, not during getTransmitData.
        addFac.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(deviceUuid)) return;
                // Rows are also compared by facility uuid again; each match binds its description
                // list, so with several matches the last one wins.
                List<Trouble> troubles = Dbmanager.query(Trouble.class, "facility_uuid = ?", deviceUuid);
                for (Trouble trouble : troubles) {
                    if (TextUtils.equals(trouble.facilityUuid, deviceUuid)) {
                        bindErrorData(trouble.getDescList());
                    }
                }
            }
        });
    }


    private void bindErrorData(List<String> errData) {
        errorData = errData;
        if (textDialog == null) {
            textDialog = new TextDialog(this, errorData);
            textDialog.setDialogCallback(this);
        }
    }

    //删除
    @Override
    public void delet(int position1) {
        // Repeats the last-row guard, since the dialog may confirm after the list has changed.
        if (position1 == 0 && item.size() == 1) {
            return;
        }
        item.remove(position1);
        photoItems.remove(position1);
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
}
