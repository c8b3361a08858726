/*
 * Lets the user write a work diary entry, pick one or more projects, attach photos and submit it.
 * Project and photo choices come back through onActivityResult from FuzzyQueryActivity, PhotoAlbum
 * and ShowBigImage, keyed by request codes 10, 12 and 14. The project uuids are kept as the tag of
 * mProject and the photos in the PhotoImageView. On submit the views are read into a
 * SendJobDiaryRequest and validated. Then, on an IO thread, the selected photos are uploaded,
 * their returned paths replace the local ones, and the diary is posted, with the result handled
 * back on the main thread.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SendJobDiaryRequest;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.photo.PhotoAlbum;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreatedJobDiary extends BaseActivity implements View.OnClickListener {
    public TextView mProject;
    public TextView mTime;
    public EditText mDiaryContent;
    public ImageButton mAddImages;
    public Button mSubmit;
    public PhotoImageView photos;
    /**
     * Created in initView, so showProgress and dismissProgress must not run before onCreate.
     */
    private LoadingDialog loadingDialog;
    private Subscription subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView wires every click listener and sets the date shown in mTime, which becomes
        // workDate on submit; nothing else here changes that text.
        initView();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each id handled here is registered in initView; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_addimages:
                getPhotos();
                break;
            case R.id.btn_submit:
                sendJobDiary();
                break;
            case R.id.rl_project:
                getProjectId();
                break;
            case R.id.selectPhotos:
                showPhotos();
                break;
        }
    }

    /**
     * Checks content before projects, so only the first missing field is reported. projectIds is
     * the mProject tag, which is null until a project is picked, and TextUtils.isEmpty treats null
     * as empty.
     */
    private boolean checkJobDiaryComplete(SendJobDiaryRequest sendJobDiaryRequest) {
        if (TextUtils.isEmpty(sendJobDiaryRequest.workReportContent)) {
            showToast(getString(R.string.diary_null));
            return false;
        }
        if (TextUtils.isEmpty(sendJobDiaryRequest.projectIds)) {
            showToast(getString(R.string.project_name_null));
            return false;
        }
        return true;
    }

    private SendJobDiaryRequest getInputInfos() {
        SendJobDiaryRequest sendJobDiaryRequest = new SendJobDiaryRequest();
        // The tag holds the uuids stored in onActivityResult for request 10, not the names shown
        // in the view.
        sendJobDiaryRequest.projectIds = (String) mProject.getTag();
        ArrayList<PhotoItem> photoItems = photos.getPhotos();
        if (photoItems == null) {
            photoItems = new ArrayList<>();
        }
        // Only selected items are kept; unselected ones still in the view's list are left out of
        // the request.
        List<String> photoList = new ArrayList<>();
        for (PhotoItem item : photoItems) {
            if (item.isSelect()){
                photoList.add(item.getUrl());
            }
        }
        // At this point the attachment holds local photo urls; sendJobDiary swaps them for
        // uploaded paths before posting.
        sendJobDiaryRequest.workReportAttachment = Utils.getTogeterInfos(photoList, ",");
        sendJobDiaryRequest.workDate = mTime.getText().toString();
        sendJobDiaryRequest.workReportContent = mDiaryContent.getText().toString();
        return sendJobDiaryRequest;
    }

    private void sendJobDiary() {
        // Read on the main thread and captured as final so the IO-thread upload can use its uuid
        // and token.
        final UserInfos userInfos = App.getUserBaseInfo();
        SendJobDiaryRequest diaryRequest = getInputInfos();
        // Validation uses this first snapshot. The stream below builds a second one with
        // getInputInfos, and Observable.just evaluates its argument immediately, so the views are
        // read here on the main thread and not on the IO scheduler.
        if (checkJobDiaryComplete(diaryRequest)) {
            showProgress();
            subscription = Observable.just(getInputInfos())
                    .map(new Func1<SendJobDiaryRequest, SendJobDiaryRequest>() {
                        @Override
                        public SendJobDiaryRequest call(SendJobDiaryRequest sendJobDiaryRequest) {
                            // Upload the local photos and replace them with the returned remote paths
                            ArrayList<String> downPath = Utils.getPartInfo(sendJobDiaryRequest.workReportAttachment,",");
                            List<String> backPath = new ArrayList<String>();
                            // If the upload throws, the error is logged and rethrown so the
                            // stream fails and the diary is not posted.
                            try {
                                List<String> pahts = NetUploadHelper.UploadFiles(downPath, userInfos.uuid, userInfos.token);
                                backPath.addAll(pahts);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("error",e.toString());
                                throw new RuntimeException(e);
                            }
                            sendJobDiaryRequest.workReportAttachment = Utils.getTogeterInfos(backPath,",");
                            return sendJobDiaryRequest;
                        }
                    })
                    .flatMap(new Func1<SendJobDiaryRequest, Observable<NetworkResponds<String>>>() {
                        @Override
                        public Observable<NetworkResponds<String>> call(SendJobDiaryRequest sendJobDiaryRequest) {
                            HashMap<String,String> body = new HashMap<>();
                            body.put("contract_uuid",sendJobDiaryRequest.projectIds);
                            body.put("content",sendJobDiaryRequest.workReportContent);
                            body.put("log_time",sendJobDiaryRequest.workDate);
                            // The attachment string is split back into a list and serialised as
                            // JSON for the attach field, while the project uuids go as one string
                            // under contract_uuid.
                            body.put("attach",JsonUtils.getJson(Utils.getPartInfo(sendJobDiaryRequest.workReportAttachment,",")));

                            return Api.getApiService().senJobDirary(body);
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NetworkResponds<String>>() {
                        @Override
                        public void call(NetworkResponds<String> stringNetworkResponds) {
                            dismissProgress();
                            // Status 1 counts as success and opens MainActivity; any other status
                            // shows the server's msg. This callback and the error callback both
                            // dismiss the progress dialog first.
                            if (stringNetworkResponds.status == 1) {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            } else {
                                ToastUtils.shortToast(getApplicationContext(), stringNetworkResponds.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            showToast(getString(R.string.error));
                            LogUtils.e("error", throwable.toString());
                        }
                    });
        }
    }

    private void showPhotos() {
        // Opens the big image viewer only when at least one photo is selected. It is passed the
        // whole list, selected or not, and returns under request code 14.
        if (photos == null) return;
        List<PhotoItem> list = photos.getPhotos();
        int count=0;
        for (PhotoItem item:list){
            if (item.isSelect())count++;
        }
       if (count>0){
           Intent intent = new Intent(this, ShowBigImage.class);
           intent.putExtra("image_url", photos.getPhotos());
           startActivityForResult(intent, Common.SHOW_GET_PHOTOS_REQUEST);
       }
    }

    private void initView() {
        mProject = (TextView) findViewById(R.id.tv_show_project);
        mTime = (TextView) findViewById(R.id.tv_time);
        mDiaryContent = (EditText) findViewById(R.id.et_jobcontent);
        mAddImages = (ImageButton) findViewById(R.id.iv_addimages);
        mAddImages.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mSubmit.setOnClickListener(this);
        photos = (PhotoImageView) findViewById(R.id.selectPhotos);
        photos.setOnClickListener(this);
        mTime.setText(TimeUtils.getCurrentData());
        loadingDialog = new LoadingDialog();
        findViewById(R.id.rl_project).setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        super.showProgress();
        // Paired with dismissProgress, which closes the same loadingDialog instance.
        loadingDialog.show(getSupportFragmentManager(), "loading");
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    public void getProjectId() {
        Intent intent = new Intent(this, FuzzyQueryActivity.class);
        startActivityForResult(intent,10);
    }

    public void getPhotos() {
        // The 12 matches the onActivityResult branch that reads selectPhoto. The current list is
        // passed in so earlier choices can be shown again.
        PhotoAlbum.actionStart(this,5,Common.GET_PHOTOS_REQUEST,photos.getPhotos());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on null data whatever the resultCode, so a picker that sends back no intent
        // leaves the current state unchanged.
        if (data == null) return;

        // Names and uuids are collected in the same order. Names are passed with a space separator
        // for display, and uuids with a comma separator into the tag that getInputInfos sends as
        // projectIds. For two picked projects, both lists get two entries at matching indexes.
        if (requestCode == 10){
            ArrayList<ProjectInfos> lsit = (ArrayList<ProjectInfos>) data.getSerializableExtra("projects_result");
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> uuids = new ArrayList<>();
            for (int i = 0; i < lsit.size(); i++) {
                names.add(lsit.get(i).contract_name);
                uuids.add(lsit.get(i).contract_uuid);
            }
            mProject.setText(Utils.getTogeterInfos(names," "));
            mProject.setTag(Utils.getTogeterInfos(uuids,","));
        }

        if (requestCode == Common.SHOW_GET_PHOTOS_REQUEST){
            ArrayList<PhotoItem> list = data.getParcelableArrayListExtra("selectPhoto");
            changePhots(list );
        }

        // Album results are copied into a new list before being handed to changePhots.
        if (requestCode == Common.GET_PHOTOS_REQUEST){
            ArrayList<PhotoItem> list = new ArrayList<>();
            list.addAll(data.getParcelableArrayListExtra("selectPhoto"));
            changePhots(list);
        }

    }

    /**
     * When no item is selected, the view is hidden. In every case the whole list, including
     * unselected items, is stored.
     */
    private void changePhots(List<PhotoItem> mPhotos) {
        if (mPhotos == null){
            mPhotos = new ArrayList<>();
        }
        int count=0;
        for (PhotoItem photoItem:mPhotos){
            if (photoItem.isSelect())count++;
        }
        photos.setVisibility(count > 0 ? View.VISIBLE:View.GONE);
        photos.setPhotos(mPhotos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_created_job;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.create_job;
    }
}
