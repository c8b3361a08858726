package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceEvent;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFenceAction;
import com.zenlerio.reliancesmartfire.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Geofences of the older screens: keeps each project's fence (Sugar LocationFence), watches it
 * through the geofence client, and sends again the fence events whose report failed (stored as
 * LocationFenceAction by GeoFenceEventService).
 */
public class LocationFenceManager {

    private static final String TAG = "LocationFenceManager";
    // Sugar names the column of the field contract_uuid CONTRACTUUID (it drops underscores).

    /**
     * Stores the fence in place of the project's earlier one and starts watching it.
     */
    public void addCircleGeoFence(LocationFence fence, Context context) {
        if (fence == null) {
            return;
        }
        Dbmanager.update("contractuuid = ?", fence.getContractUuid(), new Dbmanager.StoreInfos<LocationFence>(fence));
        GeoFenceClientInstance.getInstance().addCircleGeoFence(new com.zenlerio.reliancesmartfire.model.LocationFence(
                fence.getContractUuid(), fence.getLongitude_amap(), fence.getLatitude_amap(), fence.getRadius(), 0L));
    }

    /**
     * Sends the project's stored fence events in one report; they are deleted once the server
     * accepts them.
     */
    public void reportFenceAction(String contractUuid) {
        final List<LocationFenceAction> actions = Dbmanager.query(LocationFenceAction.class, "contractuuid = ?", contractUuid);
        if (actions.isEmpty()) {
            return;
        }
        List<GeoFenceEvent> events = new ArrayList<>();
        for (LocationFenceAction action : actions) {
            events.add(new GeoFenceEvent(action.getUuid(), action.getMonitored_person(), action.getContract_uuid(),
                    action.getEvent(), action.getEvent_time()));
        }
        Map<String, String> map = new HashMap<>();
        map.put("event_data", new Gson().toJson(events));
        Api.getApiService().rePortFenceActionOld(map).subscribe(new Action1<NetworkResponds>() {
            @Override
            public void call(NetworkResponds responds) {
                if (responds.status == Common.NETWORK_RESPONDS_OK) {
                    for (LocationFenceAction action : actions) {
                        action.delete();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.test(TAG, "report stored fence events failed: " + throwable.getMessage());
            }
        });
    }
}
