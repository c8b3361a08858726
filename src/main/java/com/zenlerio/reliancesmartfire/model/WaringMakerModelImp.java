/*
 * Requests the list of alarm makers from the server, using no filter parameters.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.contract.WaringMakerContract;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class WaringMakerModelImp extends BaseModel implements WaringMakerContract.WaringMakerModelContract {

    public WaringMakerModelImp(Context context) {
        super(context);
    }

    @Override
    public Observable<NetworkResponds<List<WaringMaker>>> getMakerList() {
        // Left empty, so the call sends no query parameters.
        HashMap<String, String> params = new HashMap<>();
        return Api.getApiService().getMakerList(params);
    }
}
