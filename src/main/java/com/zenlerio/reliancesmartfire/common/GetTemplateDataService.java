/*
 * Asks the server whether a newer template exists and stores it if so. The request carries the
 * stored template's latest_version, or "0" when none is stored. The reply replaces the local
 * template only when its is_update field is 1. The response status field is not checked, and
 * errors are only logged.
 */
package com.zenlerio.reliancesmartfire.common;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.Nullable;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.db.TemplateManager;

import java.util.HashMap;

import rx.functions.Action1;

public class GetTemplateDataService extends IntentService {
    public GetTemplateDataService() {
        super("GetTemplateDataService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
        HashMap<String, String> reqMap = new HashMap<>();
                if (templeta == null) {
                    reqMap.put("version", "0");
                } else {
                    // Example: a stored template at version 7 sends version=7; a reply with
                    // is_update 0 leaves that template in place.
                    reqMap.put("version", String.valueOf(templeta.getLatest_version()));
                }

        Api.getApiService().getTemplateData(reqMap).subscribe(new Action1<NetworkResponds<TemplateData>>() {
            @Override
            public void call(NetworkResponds<TemplateData> templateDataNetworkResponds) {
                if (templateDataNetworkResponds.data.getIs_update() == 1) {
                    TemplateManager.getTemplateInstance().storeTempleta(templateDataNetworkResponds.data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.testAPI("GetTemplateDataService", "error :throwable  = " + throwable.toString());
            }
        });

    }
}
