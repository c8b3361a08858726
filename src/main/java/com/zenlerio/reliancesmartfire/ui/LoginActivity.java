/*
 * Login screen that requests runtime permissions, can close every other open activity, and fills
 * in the last login details supplied by LoginPresenterImp. onCreate sets full-screen mode and runs
 * the permission check and the exit handling. It then builds LoginModelImp and LoginPresenterImp,
 * passes them to init, finds the views and only then calls create. The presenter drives the rest
 * through the view contract. toNextAndFinish opens MainActivity and finishes this activity, while
 * showProgress and dismissProgress pair a LoadingDialog with the base-class progress handling.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.utils.AESUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.PermissionUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.common.widget.PermssionDialog;
import com.zenlerio.reliancesmartfire.contract.LoginContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.model.LoginModelImp;
import com.zenlerio.reliancesmartfire.presenter.LoginPresenterImp;

import java.lang.ref.SoftReference;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginModelImp, LoginPresenterImp> implements LoginContract.LoginViewContract, View.OnClickListener {

    public EditText mPassWord;
    public EditText mUserName;
    public Button mLogin;
    private boolean toNext;

    private LoadingDialog loadingDialog;
    /**
     * True while the password is shown as plain text; onClick flips it together with the input
     * type and the eye icon.
     */
    private boolean isLook = false;
    public ImageView mLook;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is added before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        checkPermission();
        loadingDialog = new LoadingDialog();
        isLogout();
        LoginModelImp loginModelImp = new LoginModelImp(getApplicationContext());
        LoginPresenterImp loginPresenterImp = new LoginPresenterImp(this, loginModelImp);
        init(loginModelImp, loginPresenterImp);
        // initView runs before create, so the EditText fields already exist if the presenter
        // writes into them during create.
        initView();
        loginPresenterImp.create();
    }

    private void initView() {
        mUserName = (EditText) findViewById(R.id.username);
        mPassWord = (EditText) findViewById(R.id.password);
        mLook = (ImageView) findViewById(R.id.pass_look);
        mLook.setOnClickListener(this);
        mLogin = (Button) findViewById(R.id.login);
    }

    private void isLogout() {
        // Defaults to -1 when the extra is absent, so only an intent that explicitly carries 100
        // triggers the sweep.
        int extra = getIntent().getIntExtra("exit_app", -1);
        if (extra == 100) {
            // Entries are soft references that may already have been cleared, hence the null
            // check; each activity still referenced is finished.
            List<SoftReference<Activity>> list = ((App) getApplication()).getOpenedActivities();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get() != null) {
                    list.get(i).get().finish();
                }
            }
        }
    }

    @Override
    public void toNextAndFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    public void initUserBaseInfo() {
        // The saved user name, or an empty string if none is saved, is encrypted with AESUtils
        // before the lookup so it can be matched against the user_name column as stored. Only the
        // first matching row is passed to App.initBaseInfo, and an empty result changes nothing.
        List<UserInfos> list = Dbmanager.query(UserInfos.class, "user_name = ?", AESUtils.encrypt(SpUtls.getString(this, "user_name", ""), getApplicationContext()));
        if (list.size() > 0) {
            LogUtils.test("LoginActivity", "initBaseInfo has userinfo, uuid =" + list.get(0).uuid);
            App.initBaseInfo(list.get(0));
        }
    }


    @Override
    public void showLastLoginInfos(String[] s) {
        // Expects at least two elements: s[0] is the user name and s[1] the password.
        mUserName.setText(s[0]);
        mPassWord.setText(s[1]);
    }

    @Override
    public void showpermissionDialog(String content, PermssionDialog.OnClickPermissionListener listener) {
        PermssionDialog permissionDialog = new PermssionDialog();
        permissionDialog.setContent(content);
        permissionDialog.setTitle(getString(R.string.phone));
        permissionDialog.setPermissionListener(listener);
        // Shown through the platform fragment manager, while the loading dialog uses the support
        // one.
        permissionDialog.show(getFragmentManager(), "permission");
    }

    @Override
    protected void onDestroy() {
        toNext = true;
        super.onDestroy();
    }


    @Override
    public void showProgress() {
        loadingDialog.show(getSupportFragmentManager(), "loading");
        super.showProgress();
    }

    @Override
    public void dismissProgress() {
        super.dismissProgress();
        loadingDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void checkPermission() {
        // A single ungranted permission is enough to request the whole set of six under request
        // code 101. For example, if only CAMERA is missing, all six are still requested.
        int[] permissions = PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        boolean denied = false;

        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
            }
        }
        if (denied) {
            PermissionUtils.applyPermission(this, 101, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 matches the one used in checkPermission.
        switch (requestCode) {
            case 101:
                for (int i = 0; i < grantResults.length; i++)
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.shortToast(this, getString(R.string.applay_permission));
                        break;
                    }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pass_look) {
            if (!isLook) {
                isLook = true;
                // The visible-password input type shows the typed characters; the else branch
                // restores masked text input.
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mLook.setImageResource(R.drawable.eye);
            } else {
                isLook = false;
                mPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mLook.setImageResource(R.drawable.eyes_colse);
            }
        }
    }
}
