/*
 * Uploads the attachments of a fire hidden trouble report and then sends the report as a job diary
 * entry of type "2". upLoadAttach returns the full URL list for the photos, combining entries kept
 * as given with those returned by the upload. sendFireHiddenTrouble builds the form from the
 * report fields and sends its photo list as JSON.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.FireHiddenTrouble;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.util.NetUploadHelper;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.FireHiddenTroubleContract;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class FireHiddenTroubleModel extends BaseModel implements FireHiddenTroubleContract.FireHiddenTroubleModelContract {
    /**
     * Captured at construction; its uuid and token go with each upload in upLoadAttach.
     */
    private final UserInfos userBaseInfo;


    public FireHiddenTroubleModel(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<String>> sendFireHiddenTrouble(FireHiddenTrouble trouble) {
        HashMap<String, String> pathMap = new HashMap<>();
        // Each text field is sent only when non-empty, so the server sees no blank keys.
        if (!TextUtils.isEmpty(trouble.ProjectIs))
            pathMap.put("contract_uuid", trouble.ProjectIs);
        if (!TextUtils.isEmpty(trouble.fireHiddenTroubleContent))
            pathMap.put("content", trouble.fireHiddenTroubleContent);
        if (!TextUtils.isEmpty(trouble.time))
            pathMap.put("log_time", trouble.time);
        // The joined string is only used to test whether any photo exists; the attach field
        // carries the list itself as JSON.
        String multimedia = Utils.getTogeterInfos(trouble.fireHiddenTroublePhotos, ",");
        if (!TextUtils.isEmpty(multimedia)) {
            pathMap.put("attach", JsonUtils.getJson(trouble.fireHiddenTroublePhotos));
        }
        if (!TextUtils.isEmpty(trouble.worklog_uuid))
            pathMap.put("worklog_uuid", trouble.worklog_uuid);
        // The type is fixed to "2", matching the type used when the list is requested.
        pathMap.put("type", "2");
        return Api.getApiService().senJobDirary(pathMap);
    }

    @Override
    public List<String> upLoadAttach(FireHiddenTrouble trouble) {
        List<String> fireHiddenTroublePhotos = trouble.fireHiddenTroublePhotos;
        // Entries picked by getLocationUrls go to the upload, while entries picked by
        // getOnLineUrls pass through getOnLineUrlsSendPart and are kept.
        List<String> urlsOldWay = Utils.getLocationUrls(fireHiddenTroublePhotos);
        List<String> newWay = Utils.getOnLineUrls(fireHiddenTroublePhotos);
        List<String> onLineUrls = Utils.getOnLineUrlsSendPart(newWay);
        try {
            // Uploaded URLs are appended after the kept entries; any failure is rethrown
            // unchecked, so no partial list is returned.
            onLineUrls.addAll(NetUploadHelper.UploadFiles(urlsOldWay, userBaseInfo.uuid, userBaseInfo.token));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return onLineUrls;
    }
}
