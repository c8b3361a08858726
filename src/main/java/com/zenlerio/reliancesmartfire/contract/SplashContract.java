/*
 * Declares the roles for the start screen. The presenter's chechVersion starts the check, and the
 * model sends its own version code through getVerionCode to receive an ApkVersion. The model can
 * also download an APK as a ResponseBody, and fetches and stores template data by id, next to the
 * stored template version and tags. The view sets up an UpdateDialog, reports progress as an int,
 * installs the downloaded File, or moves on and finishes.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.ApkVersion;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.widget.UpdateDialog;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public interface SplashContract {

    interface SplashPresenterContract {

        void chechVersion();
    }

    interface SplashViewContract {
        void installApk(File file);

        UpdateDialog initDialog();

        void changeProgressDialog();

        void updateProgress(int progress);

        void toNextAndfinsh();

        void startAnimi();

        void bindInfos(String showTitle);
    }

    interface SplashModelContract {

        UserInfos getUserInfos();

        /**
         * Takes the version code as an int, the same type getVersionCode returns.
         */
        Observable<NetworkResponds<ApkVersion>> getVerionCode(int versioncode);

        int getVersionCode();

        Observable<ResponseBody> downloadApk(String downloadurl);

        String getVersionName();

        /**
         * Takes a template id as a String, and its result is the TemplateData type that
         * storeTemplateData accepts.
         */
        Observable<NetworkResponds<TemplateData>> getTemplateData(String templateId);

        void storeTemplateData(TemplateData templateData);

        String getTemplateVersion();

        List<String> getTags();
    }
}
