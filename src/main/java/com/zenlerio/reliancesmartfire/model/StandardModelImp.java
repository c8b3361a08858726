/*
 * Requests the full facility standard list of one kind, chosen by a "0" or "1" standard type.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.FacilityResponds;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.StandardContract;

import java.util.HashMap;

import rx.Observable;

public class StandardModelImp extends BaseModel implements StandardContract.StandardModelContract {

    public StandardModelImp(Context context) {
        super(context);
    }

    public Observable<NetworkResponds<FacilityResponds>> getInspectDevs(String standardType) {
        App.getUserBaseInfo();
        HashMap<String, String> params = new HashMap<>();
        // Integer.MAX_VALUE is used as the page size so that the whole list can come back in one
        // response.
        params.put("count", String.valueOf(Integer.MAX_VALUE));
        // "0" maps to "fcheck" and "1" maps to "fprowl". Any other value, including null, sends an
        // empty type.
        String type = "";
        if (TextUtils.equals(standardType,"0")) {
            type = "fcheck";
        }
        if (TextUtils.equals(standardType, "1")) {
            type = "fprowl";
        }
        return Api.getApiService().getFacilityStandardList(type, params);
    }
}
