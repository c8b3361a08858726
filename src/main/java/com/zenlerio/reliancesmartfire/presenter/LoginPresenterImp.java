/*
 * Drives login: create shows the last saved credentials and wires the login button. A click checks
 * that both fields are filled, then checks the READ_PHONE_STATE permission before logging in.
 * Login stores the credentials, calls the login API and on status 1 caches the user, starts
 * GetAllTroubleService with the uuid and token, and requests template data with the local template
 * version. The template is stored only when the server marks it updated, after which the screen
 * moves on; failures show a toast with the error message.
 */
package com.zenlerio.reliancesmartfire.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.api.ApiException;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.bean.LoginInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.GetAllTroubleService;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.common.utils.PermissionUtils;
import com.zenlerio.reliancesmartfire.common.widget.PermssionDialog;
import com.zenlerio.reliancesmartfire.contract.LoginContract;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.model.LoginModelImp;
import com.zenlerio.reliancesmartfire.ui.LoginActivity;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPresenterImp extends
        BasePresenter<LoginActivity, LoginModelImp> implements
        LoginContract.LoginPresenterContract,
        View.OnClickListener, BaseActivity.PermissionListener, PermssionDialog.OnClickPermissionListener {

    public LoginPresenterImp(LoginActivity view, LoginModelImp modleImp) {
        super(view, modleImp);
    }

    @Override
    public void create() {
        mView.showLastLoginInfos(mModle.getLoginInfos());
        mView.mLogin.setOnClickListener(this);

    }

    @Override
    public void destroy() {
        // Drops the model reference; methods that use mModle cannot run after destroy.
        mModle = null;
    }

    @Override
    public void login() {
        mView.showProgress();
        // Credentials are saved before the request is sent, so they are kept even if the login
        // then fails.
        mModle.storeLoginInfos(mView.mUserName.getText().toString(),
                mView.mPassWord.getText().toString());//存储在本地和内存中
        toNext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                if (checkLoginInfo(mView.mUserName.getText().toString().trim(),
                        mView.mPassWord.getText().toString())) {
                    //登录前检查手机权限
                    goToNext();
                }
                break;

        }
    }

    private void goToNext() {
        // Case 0 goes straight to login, case 1 requests the permission with code 101, and case 2
        // shows the explanation dialog with this presenter as its button listener.
        int[] result = PermissionUtils.checkPermission(mView,
                Manifest.permission.READ_PHONE_STATE);
        switch (result[0]) {
            case 0:
                login();
                break;
            case 1:
                // Registered before the request so the result reaches onReceivePermissionCallBack.
                mView.setPermissionListener(this);
                PermissionUtils.applyPermission(mView, 101,
                        Manifest.permission.READ_PHONE_STATE);
                break;
            case 2:
                mView.showpermissionDialog(
                        mView.getString(R.string.permission_explain),
                        this);
                break;
        }
    }

    //验证用户登录信息的有效性
    private boolean checkLoginInfo(String usrName, String pw) {
        // At most one toast is shown: with both fields empty only the username message appears,
        // and the password message appears only when a username is present.
        if (TextUtils.isEmpty(usrName)) mView.showToast(mView.getString(R.string.username_null));
        if (!TextUtils.isEmpty(usrName) && TextUtils.isEmpty(pw))
            mView.showToast(mView.getString(R.string.password_null));
        return !TextUtils.isEmpty(usrName) && !TextUtils.isEmpty(pw);
    }

    private void toNext() {
        // The username is trimmed but the password is sent as typed, the same as when it was
        // stored.
        mModle.login(mView.mUserName.getText().toString().trim(), mView.mPassWord.getText().toString()).flatMap(new Func1<NetworkResponds<LoginInfo>, Observable<NetworkResponds<TemplateData>>>() {
            @Override
            public Observable<NetworkResponds<TemplateData>> call(NetworkResponds<LoginInfo> loginInfoNetworkResponds) {
                LogUtils.test("login cheng gong ","status = "+loginInfoNetworkResponds.status);
                // A non-1 status is turned into an ApiException carrying the server msg, so the
                // error handler below shows that text.
                if (loginInfoNetworkResponds.status == 1) {//login 成功
                    mModle.storeUserInfos(loginInfoNetworkResponds.data, mView.mUserName.getText().toString().trim(), mView.mPassWord.getText().toString());//登录成功将用户信息缓存到内存中
                    mView.initUserBaseInfo();//初始化用户
                    Intent intent = new Intent(mView, GetAllTroubleService.class);//携带用户的唯一标识start service 服务
                    intent.putExtra("user_Uuid", loginInfoNetworkResponds.data.uuid);
                    intent.putExtra("token", loginInfoNetworkResponds.data.token);
                    mView.startService(intent);
                    HashMap<String, String> params = new HashMap<>();
                    // "0" is sent when no template is stored locally; otherwise the stored latest
                    // version is sent.
                    String version = getTemplateVersion();
                    params.put("version", version);

                    LogUtils.test("login cheng gong hou qing qiu temptedta ","version = "+version+",,uuid = "+loginInfoNetworkResponds.data.uuid);
                    return Api.getApiService().getTemplateData(params);
                } else {
                    return Observable.error(new ApiException(loginInfoNetworkResponds.msg));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkResponds<TemplateData>>() {
            @Override
            public void call(final NetworkResponds<TemplateData> templateDataNetworkResponds) {
                // Delay 0 posts the work to the current thread's message queue, so it runs after
                // this callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The template is stored only when both the status and is_update equal 1;
                        // in every case the progress closes and the screen moves on.
                        if (templateDataNetworkResponds.status == 1) {
                            if (templateDataNetworkResponds.data.getIs_update() == 1) {
                                TemplateManager.getTemplateInstance().storeTempleta(templateDataNetworkResponds.data);
                            }
                        }
                        mView.dismissProgress();
                        mView.toNextAndFinish();

                    }
                }, 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.dismissProgress();
                String error = mView.getString(R.string.error);
                // An empty exception message falls back to the generic error text.
                String message = TextUtils.isEmpty(throwable.getMessage()) ? error : throwable.getMessage();
                mView.showToast(message);
                LogUtils.test("deng lu error", throwable.toString());
            }
        });
    }

    @Override
    public void onReceivePermissionCallBack(int requestCode,
                                            @NonNull String[] permission,
                                            @NonNull int[] grantResult) {
        // Only results for request 101 with at least one entry are handled. A grant runs the
        // permission check again, which now leads to login; a denial shows the explanation dialog.
        if (requestCode == 101 && grantResult.length > 0) {
            if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                goToNext();
            } else {
                mView.showpermissionDialog(
                        mView.getString(R.string.permission_explain),
                        this);
            }
        }
    }

    @Override
    public void onClick(int which, View v) {
        // Which 0 closes the login screen and which 1 opens the system settings.
        switch (which) {
            case 0:
                mView.finish();
                break;
            case 1:
                PermissionUtils.gotoSeeting(mView);
                break;
        }
    }

    @NonNull
    private String getTemplateVersion() {
        TemplateData templeta =
                TemplateManager.getTemplateInstance().getTempleta();//单例模式获取本地的模板
        if (templeta == null) {
            return "0";
        } else {
            Log.i("000", "getTemplateVersion: ----" + templeta.getLatest_version());
            return String.valueOf(templeta.getLatest_version());
        }
    }
}
