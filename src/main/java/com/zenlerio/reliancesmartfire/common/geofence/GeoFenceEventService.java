/*
 * Reports a single geofence event to the server from a background IntentService, and keeps it in
 * the local database when the report does not succeed. Callers use startAction, which puts the
 * event into the intent as a parcelable under "event". onHandleIntent reads it back and hands it
 * to reportFenceAction. That method posts four of the event's fields as a map and stores the whole
 * event through Dbmanager on a non-1 status or an error. Events that are null or have an empty
 * contract uuid are dropped without being reported or stored.
 */
package com.zenlerio.reliancesmartfire.common.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFenceAction;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class GeoFenceEventService extends IntentService {
    private static final String TAG = "GeoFenceEventService";


    /**
     * Uses an explicit intent, so the event is handled by this service's worker thread and not the
     * caller's thread.
     */
    public static void startAction(Context context, LocationFenceAction event) {
        Intent intent = new Intent(context, GeoFenceEventService.class);
        intent.putExtra("event", event);
        context.startService(intent);

    }

    public GeoFenceEventService() {

        super("GeoFenceEventService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        LocationFenceAction actions = intent.getParcelableExtra("event");
        reportFenceAction(actions);
    }

    private void reportFenceAction(final LocationFenceAction actions) {
        // Without a contract uuid nothing is sent and nothing is stored, so such an event is lost
        // here.
        if (actions != null && !TextUtils.isEmpty(actions.getContract_uuid())) {
            // Only monitored_person, contract_uuid, event and event_time are sent; the event's own
            // uuid is read but not posted.
            Map<String, String> map = new HashMap<>();
            // The type and contract uuid are copied into final locals so the anonymous callbacks
            // below can use them in their log lines.
            final String type = actions.getEvent();
            final String contractUuid = actions.getContract_uuid();
            String uuid = actions.getUuid();
            String monitouuid = actions.getMonitored_person();
            String eventtime = actions.getEvent_time();
            LogUtils.test(TAG,"上报围栏事件______"+"type ="+actions.getEvent()+"_____user.put(\"uuid\", userBaseInfo.uuid);___"+uuid);

            map.put("monitored_person",actions.getMonitored_person());
            map.put("contract_uuid",actions.getContract_uuid());
            map.put("event",actions.getEvent());
            map.put("event_time",actions.getEvent_time());

            Api.getApiService().rePortFenceActionOld(map).subscribe(new Action1<NetworkResponds>() {
                @Override
                public void call(NetworkResponds networkResponds) {
                    LogUtils.test(TAG,"上报围栏事件______ type ="+type+", status "+networkResponds.status+"____msg ____"+networkResponds.msg);
                    // A status of 1 counts as success. Any other status saves the event locally so
                    // it is not lost.
                    if (networkResponds.status == 1) {
                        LogUtils.test(TAG,"上报围栏事件______"+"type ="+type+"________"+contractUuid);
                        return;
                    } else {
                        storeLocationAction(actions);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed request keeps the event the same way as a non-1 status.
                    storeLocationAction(actions);
                    LogUtils.test(TAG,"上报围栏事件失败_____"+" type ="+type+",throwable"+throwable.getMessage());
                }
            });
        }
    }

    /**
     * Wraps the event in Dbmanager.StoreInfos and hands it to Dbmanager.store.
     */
    private void storeLocationAction(LocationFenceAction actions) {
        Dbmanager.store(new Dbmanager.StoreInfos<LocationFenceAction>(actions));
    }
}
