/*
 * Runs the splash-screen startup check: create shows the version name and calls chechVersion,
 * which starts three background services when a stored user exists and then asks the server about
 * updates for the installed version code. If the server offers an update, the download manager is
 * configured and an update dialog is shown. A "no update" answer, a non-1 status or a network
 * error each sends the view on to the next screen. onYesClick downloads the apk, deletes the
 * SugarDb database file and asks the view to install. The isCancel flag links onYesClick and
 * onDismiss, so that closing the dialog without accepting the update still moves on.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.orm.SugarDb;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.api.DownlodeManager;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.ApkVersion;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.GetAllTroubleService;
import com.zenlerio.reliancesmartfire.common.GetContractListService;
import com.zenlerio.reliancesmartfire.common.GetTemplateDataService;
import com.zenlerio.reliancesmartfire.common.listener.OnButtonClickListener;
import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener;
import com.zenlerio.reliancesmartfire.common.update.AppDownloadManager;
import com.zenlerio.reliancesmartfire.common.update.UpdateConfiguration;
import com.zenlerio.reliancesmartfire.common.update.UpdateDialog;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.SplashContract;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.SplashModelImp;
import com.zenlerio.reliancesmartfire.ui.SplashActivity;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashPresenterImp extends BasePresenter<SplashActivity, SplashModelImp> implements SplashContract.SplashPresenterContract, DialogInterface.OnDismissListener, OnButtonClickListener, OnUpdateDialogBtnClickListener {
    /**
     * Both constants are compared with the server flags is_update and is_required; a flag equal to
     * 1 turns its option on.
     */
    private final int IS_UPDATE = 1;
    private final int IS_REQUIRED = 1;
    private String appUrl;
    /**
     * Starts true, so dismissing the dialog moves on unless onYesClick has cleared it first.
     */
    private boolean isCancel = true;
    /**
     * Assigned inside the download mapping on an IO thread and read later by the main-thread
     * success callback that installs it.
     */
    File file = null;
    private long mStartTime;

    public SplashPresenterImp(SplashActivity view, SplashModelImp model) {
        super(view, model);
    }

    @Override
    public void create() {
        mStartTime = System.currentTimeMillis();
        mView.bindInfos(mModle.getVersionName());
        chechVersion();
    }

    @Override
    public void destroy() {
        mModle = null;
    }

    @Override
    public void chechVersion() {
        UserInfos user_info = App.getUserBaseInfo();
        LogUtils.test("getalltroubleservice", "ocheck version ");
        // Without a stored user, no services start, but the version check below still runs.
        if (user_info != null) {
            LogUtils.test("getalltroubleservice", "check version  uuid = " + user_info.uuid);
            Intent intent = new Intent(mView, GetAllTroubleService.class);
            intent.putExtra("user_Uuid", user_info.uuid);
            intent.putExtra("token", user_info.token);
            mView.startService(intent);
            Intent contractListIntent = new Intent(mView, GetContractListService.class);
            mView.startService(contractListIntent);
            mView.startService(new Intent(mView, GetTemplateDataService.class));
        }
        // The installed code is sent as a string; it is final so that the anonymous callback can
        // hand it to the download manager.
        final int versionCode = mModle.getVersionCode();
        Api.getApiService().versionCheck(String.valueOf(versionCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkResponds<ApkVersion>>() {
                    @Override
                    public void call(NetworkResponds<ApkVersion> apkVersionNetworkResponds) {
                        ApkVersion version = apkVersionNetworkResponds.data;
        /*
         is_update:是否更新，1是，0否
         is_required：是否强制更新， 1是 0否
         */
                        if (apkVersionNetworkResponds.status == 1) {
                            // Either flag opens the dialog. For example, is_update 1 with
                            // is_required 0 gives a non-forced upgrade with the background toast
                            // on, while is_required 1 forces the upgrade and turns the toast off.
                            if (version.is_required == IS_REQUIRED || version.is_update == IS_UPDATE) {
                                UpdateConfiguration configuration = new UpdateConfiguration().setJumpInstallPage(true)
                                        .setDialogButtonTextColor(Color.WHITE)
                                        .setShowBgdToast(version.is_required != IS_REQUIRED ? true : false)
                                        .setButtonClickListener(SplashPresenterImp.this)
                                        .setForcedUpgrade(version.is_required == IS_REQUIRED ? true : false);

                                AppDownloadManager manager = AppDownloadManager.getInstance(mView);
                                manager.setApkUrl(version.down_link);
                                // Kept so that onYesClick downloads the same link the manager was
                                // given.
                                appUrl = version.down_link;
                                manager.setConfiguration(configuration);
                                manager.setApkVersionCode(versionCode);
                                manager.setApkVersionName(version.latest_version);
                                manager.setApkDescription(version.app_desc);
                                new UpdateDialog(mView).show();
                            } else {
                                mView.toNextAndfinsh();
                            }
                        } else {
                            mView.toNextAndfinsh();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("000","________");
                        LogUtils.testAPI("error", throwable.toString());
                        // A failed check must not block startup, so the error path proceeds like a
                        // "no update" answer.
                        mView.toNextAndfinsh();
                    }
                });
    }

    /**
     * Clears isCancel before anything else, so a later dialog dismissal does not also navigate.
     * When unreported data exists, it shows that dialog and returns without downloading.
     */
    public void onYesClick() {
        isCancel = false;
        if (Utils.isHaveUnReportData()) {
            mView.dismissProgress();
            mView.showDataUnReportDialog();
            return;
        }

        mView.changeProgressDialog();
        // Because of subscribeOn, the mapping runs on an IO thread: it streams the body into
        // newversion.apk in external storage and returns 1 as a completion marker.
        mModle.downloadApk(appUrl).map(new Func1<ResponseBody, Integer>() {
            @Override
            public Integer call(ResponseBody body) {
                final long total = body.contentLength();
                InputStream inputStream = body.byteStream();
                file = new File(Environment.getExternalStorageDirectory(),
                        "newversion.apk");
                DownlodeManager down = new DownlodeManager(file, inputStream);
                down.setDownloadListener(new DownlodeManager.DownloadListener() {
                    @Override
                    public void onload(final long progress) {
                        // Progress may arrive off the main thread, so it is posted to the UI
                        // thread before touching the view.
                        mView.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.test("app update  ", "progress " + (progress * 100 / total));
                                // Percent is progress times 100 divided by total; for example, 512
                                // of 2048 bytes gives 25.
                                mView.updateProgress((int) (progress * 100 / total));
                            }
                        });

                    }
                });
                down.start();
                return 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                //安装前 删除database文件
                SugarDb sugarDB = new SugarDb(mView.getApplicationContext());
                // The file removed is the one at the path of the database SugarDb opens, so its
                // local records are gone before installApk runs.
                File dbFile = new File(sugarDB.getDB().getPath());
                dbFile.delete();

                mView.installApk(file);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.i("000", "downloadApk__" + throwable.toString());
                // A failed download falls back to continuing into the app.
                mView.toNextAndfinsh();
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Moves on only when the dismissal did not come from accepting the update.
        if (isCancel)
            mView.toNextAndfinsh();
    }

    @Override
    public void onClickForUpdate(int which) {
        // Values 1 and 0 both continue to the next screen; any other value does nothing.
        if (which == 1)
            mView.toNextAndfinsh();
        if (which == 0)
            mView.toNextAndfinsh();
    }
}
