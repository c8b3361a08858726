/*
 * Supplies data to the splash screen. It sends version check and APK download requests, gives the
 * fixed tag strings to display, and loads the last signed-in user from the local database. It also
 * reads the installed app's version, and stores the inspection template and reports its version so
 * that only newer template data needs to be requested.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.ApkVersion;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.AESUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.contract.SplashContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public class SplashModelImp extends BaseModel implements SplashContract.SplashModelContract {

    private static final String TAG = "SplashModelImp";

    public SplashModelImp(Context context) {
        // The application context is stored instead of the passed one, so the model does not keep
        // a reference to a shorter-lived context.
        super(context.getApplicationContext());
    }

    @Override
    public Observable<NetworkResponds<ApkVersion>> getVerionCode(int code) {
        return Api.getApiService().versionCheck(String.valueOf(code));
    }

    @Override
    public Observable<ResponseBody> downloadApk(String url) {
        return Api.getApiService().getNewApk(url);
    }

    @Override
    public List<String> getTags() {
        // Returns a new list of the same fourteen fixed strings on each call.
        ArrayList<String> tags = new ArrayList<>();
        tags.add("我们能做的");
        tags.add("增强服务体验");
        tags.add("控制服务成本");
        tags.add("提升服务水平");
        tags.add("改善维保困境");
        tags.add("在线评价");
        tags.add("智能管理");
        tags.add("状态掌握");
        tags.add("实时监管");
        tags.add("在线管理绩效");
        tags.add("提高工作效率");
        tags.add("让客户舒心");
        tags.add("让客户省心");
        tags.add("让客户放心");
        return tags;
    }

    @Override
    public UserInfos getUserInfos() {
        // The saved user name is encrypted before the query, so it is compared against the
        // encrypted user_name column. An empty saved name skips the query.
        String user_name = AESUtils.encrypt(SpUtls.getString(context, "user_name", ""), context);
        if (!TextUtils.isEmpty(user_name)) {
            List<UserInfos> userInfos = Dbmanager.query(UserInfos.class, "user_name = ?", user_name);
            if (userInfos != null && userInfos.size() > 0) {
                return userInfos.get(0);
            }
        }
        // When there is no saved name or no matching row, an empty UserInfos is returned instead
        // of null.
        return new UserInfos();
    }

    @Override
    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays null if the package lookup fails.
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e.toString());
        }
        return versionName;
    }

    @Override
    public int getVersionCode() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Defaults to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e.toString());
        }
        return versionCode;
    }

    @Override
    public void storeTemplateData(TemplateData data) {
        TemplateManager.getTemplateInstance().storeTempleta(data);
    }

    @Override
    public String getTemplateVersion() {
        TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
        // "0" is reported when no template is cached yet.
        if (templeta == null)
            return "0";
        Log.i("000", "getTemplateVersion: ----" + templeta.getLatest_version());
        return String.valueOf(templeta.getLatest_version());
    }

    @Override
    public Observable<NetworkResponds<TemplateData>> getTemplateData(String version) {
        App.getUserBaseInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", version);
        return Api.getApiService().getTemplateData(params);
    }
}
