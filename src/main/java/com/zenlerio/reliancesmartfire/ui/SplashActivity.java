/*
 * Shows a full-screen splash that displays a version string, slides a label across the screen, and
 * leaves the decisions to SplashPresenterImp, which drives this screen through the view contract
 * methods. onCreate builds the model and presenter and passes them to init. It then creates the
 * update dialog, whose dismiss listener is the presenter, and the unreported-data dialog, and only
 * after that calls presenter.create(). From there the presenter can swap the update dialog for a
 * download dialog, push progress, request an APK install, or call toNextAndfinsh, which opens the
 * login or main screen.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.utils.AESUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.DataUnReportDialog;
import com.zenlerio.reliancesmartfire.common.widget.DownlodeDialog;
import com.zenlerio.reliancesmartfire.common.widget.UpdateDialog;
import com.zenlerio.reliancesmartfire.contract.SplashContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.SplashModelImp;
import com.zenlerio.reliancesmartfire.presenter.SplashPresenterImp;

import java.io.File;
import java.util.List;

public class SplashActivity extends BaseActivity<SplashModelImp, SplashPresenterImp> implements SplashContract.SplashViewContract, DataUnReportDialog.DataUnReportClickListener {

    private UpdateDialog updateDialog;
    public TextView mTvVersionName;
    public TextView move;
    private UpdateDialog build;
    private DownlodeDialog downlodeDialog;
    private DataUnReportDialog dataUnReportDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SplashModelImp splashModelImp = new SplashModelImp(this);
        SplashPresenterImp splashPresenterImp = new SplashPresenterImp(this, splashModelImp);
        init(splashModelImp, splashPresenterImp);
        super.onCreate(savedInstanceState);
        // Both dialogs must exist before initView and presenter.create() run: initView registers
        // the listener on dataUnReportDialog, and showProgress and the dismiss-listener wiring use
        // updateDialog, so reordering these lines causes a NullPointerException.
        updateDialog = initDialog();
        dataUnReportDialog = new DataUnReportDialog();
        updateDialog.setOnDismissListener(splashPresenterImp);
        initView();
        // Runs after initView so that bindInfos, if the presenter calls it here, already has
        // mTvVersionName.
        splashPresenterImp.create();
        startAnimi();
    }
    private void initView() {
        mTvVersionName = (TextView) findViewById(R.id.tv_version);
        move = (TextView) findViewById(R.id.tv_move);
        dataUnReportDialog.setDataUnReportListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void showProgress() {
        updateDialog.show();
        super.showProgress();
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        updateDialog.dismiss();
    }

    @Override
    public void init(SplashModelImp splashModelImp, SplashPresenterImp splashPresenterImp) {
        super.init(splashModelImp, splashPresenterImp);
    }

    @Override
    public void startAnimi() {
        // The view's width is still zero before layout, so the animation waits for the first
        // global layout pass and then unregisters itself so it starts only once.
        move.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = move.getWidth();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    move.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Slides the label right by exactly its own width over 1.5 s; for example, a
                // 200px-wide view ends 200px to the right of where it started.
                ObjectAnimator animator = ObjectAnimator.ofFloat(move, "TranslationX", 0, width);
                animator.setDuration(1500);
                animator.start();
            }
        });
    }

    @Override
    public void bindInfos(String ver) {
        mTvVersionName.setText(ver);
    }

    @Override
    public void toNextAndfinsh() {
        // The saved user name is encrypted before the lookup, so it only matches rows whose
        // user_name column holds the same encrypted form. A null or empty result sends the user to
        // LoginActivity and any match goes to MainActivity, and finish() keeps the splash out of
        // the back stack.
        List<UserInfos> userInfos = Dbmanager.query(UserInfos.class, "user_name = ?", AESUtils.encrypt(SpUtls.getString(this, "user_name", ""), getApplicationContext()));
        if (userInfos==null||userInfos.size()==0)
            startActivity(new Intent(this, LoginActivity.class));
        else startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public UpdateDialog initDialog() {
        // The same instance is kept in build so getUpdateDialog returns the dialog the activity
        // actually uses.
        build = new UpdateDialog.Buildler().context(this).build();
        return build;
    }

    @Override
    public void changeProgressDialog() {
        // Hides the update dialog before the download dialog appears; updateProgress depends on
        // this having run, because downlodeDialog is null until then.
        dismissProgress();
        downlodeDialog = new DownlodeDialog(this);
        downlodeDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        downlodeDialog.changeProgress(progress);
    }

    @Override
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(SplashActivity.this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivityForResult(intent, 1000);
    }

    public UpdateDialog getUpdateDialog() {
        return build;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs here stops them from outliving the activity's window.
        dismissProgress();
        if (downlodeDialog != null)
            downlodeDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 显示数据未上报对话框
     */
    public void showDataUnReportDialog() {
        if (dataUnReportDialog != null)
            dataUnReportDialog.show(getFragmentManager(), "");
    }

    @Override
    public void OnclickButton() {
        // Called from DataUnReportDialog's button, and continues to the same login-or-main
        // routing.
        toNextAndfinsh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the activity's default back handling never
        // starts, so the back key cannot close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
