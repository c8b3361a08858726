/*
 * Shows the details of one maintenance content template. It reads the template uuid from the
 * launching intent, shows a loading dialog and requests the template detail on an IO thread. The
 * reply is handled on the main thread: on success bindInfo fills the text views, the horizontal
 * image strip, the video link and the audio view. Order matters in onCreate: views and the dialog
 * must exist, and facUuid must be read, before the request is built.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ImageAdapter;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateDetail;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OperateActivity extends BaseActivity {

    /**
     * Static launcher that puts the two ids under "ftc_uuid" and "measurement_task_order", the
     * same keys getTaskBaseInfo reads back; the intent's component uses the application context,
     * while the calling activity starts it.
     */
    public static void startActivity(Activity activity, String facUuid, String facMeasureOrder) {
        Intent intent = new Intent(activity.getApplicationContext(), OperateActivity.class);
        intent.putExtra("ftc_uuid", facUuid);
        intent.putExtra("measurement_task_order", facMeasureOrder);
        activity.startActivity(intent);
    }


    private RecyclerView mRecyclerView;
    /**
     * Set by getTaskBaseInfo and sent as the only request parameter; null if the extra was
     * missing.
     */
    private String facUuid;
    private String facMeasureOrder;
    private Object taskBaseInfo;
    private TextView mFacname;
    private TextView content;
    private LoadingDialog mLoadingDialog;
    private TextView mContent;
    private TextView mMethod;
    private RecyclerView mImages;
    /**
     * Holds this activity so the video click listener can play a video or show a toast from inside
     * the anonymous class.
     */
    Context mContext;
    private TextView mVideo;
    private static final String TAG = "OperateActivity";
    private AudioShowView mAudios;
    private Subscription mDetailSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before the request: both callbacks dismiss mLoadingDialog and bindInfo writes
        // to the views found here.
        initView();
        // Fills facUuid before it is put into params; swapping these lines would send a null uuid.
        getTaskBaseInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("ftc_uuid", facUuid);   //上个界面传来的维保内容id
        // The call runs on an IO thread, and results come back on the main thread because the
        // callbacks touch views.
        mDetailSubscription = Api.getApiService().getTemplateDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<TemplateDetail>>() {
                    @Override
                    public void call(NetworkResponds<TemplateDetail> templateDetailNetworkResponds) {
                        mLoadingDialog.dismiss();
                        // Status 1 means success; any other status leaves the views at their
                        // layout defaults and shows the server's msg.
                        if (templateDetailNetworkResponds.status == 1) {
                            bindInfo(templateDetailNetworkResponds.data);
                        } else {
                            ToastUtils.shortToast(getApplicationContext(), templateDetailNetworkResponds.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path only dismisses the dialog and logs, so the screen keeps
                        // whatever the layout shows.
                        mLoadingDialog.dismiss();
                        LogUtils.e(TAG, throwable.toString());
                    }
                });

    }

    /**
     * Assumes data and its getRecord_attach() are non-null; a null there throws inside the success
     * callback. The same content string goes to both content and mContent.
     */
    private void bindInfo(TemplateDetail data) {
        mFacname.setText(data.getFacility_name());
        content.setText(data.getContent());
        mContent.setText(data.getContent());
        mMethod.setText(data.getMethod());
        mImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mImages.setAdapter(new ImageAdapter(data.getRecord_attach().getImg_list()));
        // Captured as final by the click listener, so the list is the one from this reply.
        final List<String> videoList = data.getRecord_attach().getVideo_list();
        mVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first video is played; a null or empty list shows a toast instead.
                if (videoList != null && videoList.size() > 0) {
                    VideoUtils.playVideo(mContext, videoList.get(0));
                } else {
                    Toast.makeText(mContext, "暂无视频内容！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The list is handed over even when empty; the view is then hidden, so it is shown only
        // when at least one audio exists.
        mAudios.setAudio(data.getRecord_attach().getAudio_list());
        if (data.getRecord_attach().getAudio_list() != null && data.getRecord_attach().getAudio_list().size() > 0) {
            mAudios.setVisibility(View.VISIBLE);
        } else {
            mAudios.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mLoadingDialog = new LoadingDialog();
        mFacname = (TextView) findViewById(R.id.tv_fac_name);
        // Shown as soon as views are set up; it stays until one of the request callbacks dismisses
        // it.
        mLoadingDialog.show(getSupportFragmentManager(), "loading");
        content = (TextView) findViewById(R.id.tv_maintain_content);
        mContent = (TextView) findViewById(R.id.tv_content);
        mMethod = (TextView) findViewById(R.id.tv_method);
        mImages = (RecyclerView) findViewById(R.id.rl_img_content);
        mVideo = (TextView) findViewById(R.id.tv_look);
        mAudios = (AudioShowView) findViewById(R.id.audio);
    }

    /**
     * Missing extras give null for either field; no check is made here.
     */
    public void getTaskBaseInfo() {
        facUuid = getIntent().getStringExtra("ftc_uuid");   //获取上一个界面传递过来的带值
        facMeasureOrder = getIntent().getStringExtra("measurement_task_order");
    }

    @Override
    protected void onDestroy() {
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operate;
    }

    @Override
    public int getToolBarTitle() {
        return R.string.operation_state;
    }


}
