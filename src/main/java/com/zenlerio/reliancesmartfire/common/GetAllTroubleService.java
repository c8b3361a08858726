/*
 * Rebuilds the local Trouble table from the server's trouble descriptions. A non-empty user uuid
 * extra only gates the request and is not sent with it. On an OK status the table is cleared and
 * one Trouble row is saved per returned item, keyed by its facility uuid and holding the item as
 * JSON. Any failure is only logged.
 */
package com.zenlerio.reliancesmartfire.common;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.TroubleBean;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.Trouble;

import java.util.List;

import rx.functions.Action1;

/**
 * 获取所有的trouble_desc
 */

public class GetAllTroubleService extends IntentService {
    /**
     * Extra key for the user uuid; an absent or empty value ends the service without any request.
     */
    public static final String USER_UUID = "user_Uuid";
    public static final String TOKEN = "token";

    public GetAllTroubleService() {
        super("get_all_trouble_service");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String uuid = intent.getStringExtra(USER_UUID);
        LogUtils.test("getalltroubleservice", "onHandleIntent "
                + " uuid = " + uuid
        );
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        Api.getApiService().getAllTroubleDescOld().subscribe(
                new Action1<NetworkResponds<List<TroubleBean>>>() {
                    @Override
                    public void call(NetworkResponds<List<TroubleBean>> listNetworkResponds) {
                        if (listNetworkResponds.status == Common.NETWORK_RESPONDS_OK) {
                            // Clearing first makes the table mirror this response: an OK reply
                            // with an empty list leaves it empty, while a non-OK status or a
                            // network error keeps the old rows untouched.
                            Dbmanager.delete(Trouble.class, null);
                            List<TroubleBean> troubleBeans = listNetworkResponds.data;
                            if (!troubleBeans.isEmpty()) {
                                for (TroubleBean troubleBean : troubleBeans) {
                                    LogUtils.testAPI("getalltroubleservice",
                                            "responds trouble_desc " + troubleBean.transformJson());
                                    // Each item is logged and saved in the same pass, so a failure
                                    // partway through leaves only the earlier items stored.
                                    new Trouble(troubleBean.facility_uuid,troubleBean.transformJson()).save();
                                }
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.testAPI("getalltroubleservice", "error :throwable  = " + throwable.toString());
                    }
                }
        );


    }
}
