/*
 * Full-screen launch advertisement shown before the splash or login screen. It asks the server for
 * advert data; an unsuccessful response, a disabled advert or an error goes straight to goSplash.
 * Otherwise the picture is loaded and a circular countdown runs for the server-given seconds.
 * Reaching zero, tapping skip or returning to the activity all lead to goSplash. goSplash routes
 * to login or splash depending on stored login state, then finishes this activity.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.bean.AdvertiseInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.CircleTextProgressBar;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 启动初始页
 */

public class AdvertisementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mPicture;
    private CircleTextProgressBar mSkip;
    private String pictureUrl;
    /**
     * Link opened when the picture is tapped.
     */
    private String ADurl;
    /**
     * Countdown length in seconds, as received from the server.
     */
    private int time;
    private int ADstatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initData() {
        Api.getApiService().getAdvertiseInfo(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<AdvertiseInfo>>() {
                    @Override
                    public void call(NetworkResponds<AdvertiseInfo> listNetworkResponds) {
                        // Only status 1 carries usable advert data; anything else skips the
                        // advert.
                        if (listNetworkResponds.status == 1)
                            bindData(listNetworkResponds);
                        else {
                            goSplash();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.test("AdvertisementActivity", throwable.toString());
                        goSplash();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.avtivity_advertisement;
    }

    private void initView() {
        mPicture = (ImageView) findViewById(R.id.ivStartPager);
        mSkip = (CircleTextProgressBar) findViewById(R.id.tv_skip);
        mSkip.setOnClickListener(this);
        // The listener is registered with what value 0; onProgress receives it back as its what
        // argument.
        mSkip.setCountdownProgressListener(0, progressListener);
        mSkip.setProgressType(CircleTextProgressBar.ProgressType.COUNT_BACK);
        mSkip.setInCircleColor(getResources().getColor(R.color.ad));
        mSkip.setProgressLineWidth(6);
        mSkip.setProgressColor(getResources().getColor(R.color.main_blue));
        mSkip.setOutLineColor(getResources().getColor(R.color.gray_f4));
        mSkip.setOutLineWidth(6);
        mPicture.setOnClickListener(this);
    }

    public void bindData(NetworkResponds<AdvertiseInfo> data) {
        AdvertiseInfo advertiseInfo = data.data;
        ADurl = advertiseInfo.getAdvertise_url();
        pictureUrl = advertiseInfo.getPic_url();
        time = advertiseInfo.getSecond();
        ADstatus = advertiseInfo.getStatus();
        // The advert's own status must also be 1; otherwise the activity moves on without showing
        // anything.
        if (advertiseInfo.getStatus() == 1) {
            bindView();
        } else {
            goSplash();
        }
    }

    public void bindView() {
        // Views are looked up only here, so mSkip stays null when no advert was shown; this is why
        // the later null checks exist.
        initView();
        Glide.with(this).load(pictureUrl).into(mPicture);
        // Converts seconds to milliseconds; for example, 5 becomes 5000.
        mSkip.setTimeMillis(time * 1000);
        mSkip.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStartPager:
                openUrl();
                break;
            case R.id.tv_skip:
                // Navigation happens first; stopping the countdown afterward prevents it from
                // firing again.
                goSplash();
                if (mSkip != null)
                    mSkip.stop();
                break;
        }
    }

    /**
     * Opens the advert link with a VIEW intent, so another app such as a browser handles it. The
     * countdown is stopped so it does not navigate while the user is away.
     */
    private void openUrl() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        android.net.Uri content_url = android.net.Uri.parse(ADurl);
        intent.setData(content_url);
        startActivity(intent);
        if (mSkip != null)
            mSkip.stop();
    }

    private CircleTextProgressBar.OnCountdownProgressListener progressListener = new CircleTextProgressBar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {
            // In COUNT_BACK mode progress falls toward zero, and zero marks the end of the
            // countdown.
            if (progress == 0) {
                goSplash();

            }

        }
    };

    /**
     * Without the is_login flag, the user goes to login. With it, a missing user record or an
     * empty gd_trid or gd_tid also sends the user to login. Only when all are present does the
     * splash screen open. finish always runs, so back navigation does not return here.
     */
    private void goSplash() {
        UserInfos user = App.getUserBaseInfo();
        boolean isLogin = SpUtls.getBoolean(this, "is_login", false);
        if (!isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (user == null || !SpUtls.getBoolean(this, "is_login", false) ||
                TextUtils.isEmpty(SpUtls.getString(this, "gd_trid", ""))
                || TextUtils.isEmpty(SpUtls.getString(this, "gd_tid", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSkip != null)
            mSkip.stop();
    }

    /**
     * Coming back, for example from the opened advert link, continues straight on instead of
     * resuming the advert.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        goSplash();
    }


}
