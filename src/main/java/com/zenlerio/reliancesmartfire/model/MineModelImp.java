/*
 * Backs the user's own page: it returns the cached user info and the app's version, uploads an
 * avatar bitmap and stores its address on the user row, and builds the logout request. Both
 * version lookups read the package manager entry for the app's own package.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.contract.MineContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MineModelImp extends BaseModel implements MineContract.MineModelContract {
    public MineModelImp(Context context) {
        super(context);
    }

    @Override
    public UserInfos getUserBaseInfo() {
        return App.getUserBaseInfo();
    }

    @Override
    public String getVersionName() {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String uploadPhoto(Bitmap bitmap, String photoName, String photoFile) {
        byte[] bytes = Bitmap2Bytes(bitmap);
        UserInfos userBaseInfo = App.getUserBaseInfo();
        String s = null;
        try {
            s = NetUploadHelper.upLoad(bytes, userBaseInfo.uuid, userBaseInfo.token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void storePhotoUrl(String s, UserInfos userBaseInfo) {
        userBaseInfo.userAvatar = userBaseInfo.attach_server.concat("/").concat(s);
        Dbmanager.update("uuid=?",userBaseInfo.uuid,new Dbmanager.StoreInfos<>(userBaseInfo));
    }


    @Override
    public Observable<NetworkResponds> logOut() {
        Map<String, String> params = new HashMap<>();
        params.put("app_platform", "1");
        params.put("app_version", getVersionCode());
        params.put("device_type", "2");
        return Api.getApiService().logOutOld(params);
    }


    private String getVersionCode() {
        // 默认版本
        int versionCode = 1;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("000", e.toString());
        }
        return String.valueOf(versionCode);
    }


    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
