/*
 * Login and user caching. login hashes the password and calls the server with the stored app
 * token. After success, storeUserInfos saves the user to the local database with AES-encrypted
 * name and password and writes session values to preferences. loginOutNet allows offline login by
 * encrypting its input the same way and matching stored rows. storeLoginInfos and getLoginInfos
 * keep the entered name and password in preferences. getTempteData refreshes the template store in
 * the background.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.util.Log;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.LoginInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.AESUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.MD5FileUtil;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.contract.LoginContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginModelImp extends BaseModel implements LoginContract.LoginModelContract {

    public LoginModelImp(Context context) {

        super(context);


    }

    /*** 应用沙盒登录保存登录用户到内部数据库*/
    @Override
    public void storeUserInfos(LoginInfo userInfos, String userName, String pwd) {

        UserInfos userBaseInfos = new UserInfos();
        userBaseInfos.uuid = userInfos.uuid;
        userBaseInfos.token = userInfos.token;
        userBaseInfos.realName = userInfos.real_name;
        userBaseInfos.domainName = userInfos.domain_name;
        // Avatar URL is attach_server + "/" + user_avatar, e.g. "host" and "a.png" give
        // "host/a.png"; attach_server must be non-null.
        userBaseInfos.userAvatar = userInfos.attach_server.concat("/").concat(userInfos.user_avatar);
        userBaseInfos.serverTime = userInfos.server_time;
        // loginOutNet matches rows by encrypting its own input with the same call, so both sides
        // must stay on the same AESUtils.encrypt.
        userBaseInfos.userName = AESUtils.encrypt(userName,context);
        userBaseInfos.passWord = AESUtils.encrypt(pwd,context);
        userBaseInfos.attach_server = userInfos.attach_server;
        // Written against the row whose user_name equals the encrypted name.
        Dbmanager.update("user_name = ?", userBaseInfos.userName, new Dbmanager.StoreInfos<UserInfos>(userBaseInfos));

        SpUtls.storeString(context, "gd_trid", userInfos.trid);
        SpUtls.storeString(context, "gd_tid", userInfos.tid);
        // The shared client (BasicParamsInterceptor) sends the stored token and uuid with every
        // request.
        SpUtls.storeToken(context, userInfos.token);
        SpUtls.storeUuid(context, userInfos.uuid);
    }


    /**获取缓存的用户名密码 */
    @Override
    public String[] getLoginInfos() {

        // Returns {name, password}; each is an empty string when nothing has been stored.
        String[] userInfo = new String[2];
        String user_name = SpUtls.getString(context, "user_name", "");
        String pwd = SpUtls.getString(context, "pwd", "");

        userInfo[0] = user_name;
        userInfo[1] = pwd;

        return userInfo;
    }


    @Override
    public void storeLoginInfos(String userName,String pwd) {
       //缓存用户名密码
        SpUtls.storeString(context, "user_name", userName.trim());
        SpUtls.storeString(context, "pwd", pwd);

        SpUtls.storeBoolean(context,"is_login",true);
    }

    //登录后更新模板
    @Override
    public void getTempteData(String uuid, String domin_name, String murl) {

        HashMap<String, String> params = new HashMap<String, String>();
        // murl is sent under the key "version".
        params.put("version", murl);
        LogUtils.test("login cheng gong hou qing qiu temptedta ", "version = " + murl + ",,uuid = " + uuid);
        // Fire-and-forget: the request runs on the io scheduler and the callbacks run on the main
        // thread; nothing is returned, and a failure is only logged.
        Api.getApiService().getTemplateData(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkResponds<TemplateData>>() {
            @Override
            public void call(NetworkResponds<TemplateData> templateDataNetworkResponds) {
                // The template store is written only when the call succeeded (status 1) and the
                // server reports an update (is_update 1).
                if (templateDataNetworkResponds.status == 1) {
                    if (templateDataNetworkResponds.data.getIs_update() == 1) {
                        Log.i("000", "____登录后，数据请求！");
                        TemplateData data = templateDataNetworkResponds.data;
                        TemplateManager.getTemplateInstance().storeTempleta(data);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.i("error", throwable.toString());
            }

        });
    }

    /***登录*/
    public Observable<NetworkResponds<LoginInfo>> login(String userName, String pwd) {

        // "has_not_receive" is sent when no app token has been stored yet.
        String app_token = SpUtls.getString(context, "app_token", "has_not_receive");
        // The server receives MD5(MD5(password) + fixed suffix), not the plain password.
        pwd = MD5FileUtil.getMD5String(MD5FileUtil.getMD5String(pwd).concat("PASSWORD_SALT_PLACEHOLDER"));

        return Api.getApiService().loginOld(userName, pwd ,app_token);

    }

    public boolean loginOutNet(String userName, String pwd) {

        // Compares against pass_word, which storeUserInfos encrypted from the pwd it was given.
        List<UserInfos> userlist = Dbmanager.query(UserInfos.class, "user_name = ? and pass_word = ? ",
                AESUtils.encrypt(userName,context), AESUtils.encrypt(pwd,context));


        return userlist != null && userlist.size() > 0;  //本地存在用户名密码相同的用户即可离线登录
    }
}
