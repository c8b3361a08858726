/*
 * Turns geofence broadcasts into LocationFenceEvent reports for the stored user. onReceive accepts
 * only intents whose action equals GEOFENCE_BROADCAST_ACTION. It reads the fence id, the customId
 * project id, the event code and the location error code from the extras, and maps codes 1, 2 and
 * 3 to enter, exit and stay. The event is filled with the project id, the user's uuid and real
 * name, and getServerTime. It is then compared with the last event, kept as JSON through SpUtls
 * under "last_fence_event". Repeats are dropped; otherwise the record is overwritten and the event
 * is reported through GeoFenceClientInstance.
 */
package com.zenlerio.reliancesmartfire.common.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.model.LocationFenceEvent
import com.zenlerio.reliancesmartfire.model.getServerTime
import com.zenlerio.reliancesmartfire.util.LogUtils
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.zenlerio.reliancesmartfire.util.Utils

/**
 * Action 广播
 *
 * 1：进入指定围栏
 * 2：离开指定围栏
 * 3：停留
 * 4：定位失败
 */
class GeoFenceReceiver : BroadcastReceiver() {

    companion object {
        private var TAG = "GeoFenceReceiver"
        private var ACTION_TYPE_IN = "enter"
        private var ACTION_TYPE_OUT = "exit"
        private var ACTION_TYPE_STAY = "stay"
        internal var GEOFENCE_BROADCAST_ACTION = "com.zenlerio.reliancesmartfire"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == GEOFENCE_BROADCAST_ACTION) {
            // A matching broadcast that carries no extras throws here.
            val bundle = intent.extras!!
            val fenceID = bundle.getString("fenceid")
            val customId = bundle.getString("customId")//工程id
            val status = bundle.getInt("event")//1:进入，2：离开，3：停留，4：定位失败
            val locErrorCode = bundle.getInt("location_errorcode")//定位失败错误码

            // Broadcasts without a project id are only logged and never reported or saved.
            if (TextUtils.isEmpty(customId)) {
                LogUtils.test(TAG,
                    "mGeoFenceReceiver customId = null，  status =$status,fenceID =$fenceID，location_errorcode =$locErrorCode")
                return
            } else {
                LogUtils.test(TAG,
                    "mGeoFenceReceiver customId =" + customId + " status =" + status + ",fenceID =" + fenceID + "，location_errorcode =" + locErrorCode)

                val event = LocationFenceEvent()
                // With no stored user the broadcast is dropped silently.
                val user = SpUtls.getUser(App.getInstance()) ?: return

                event.projectId = customId!!
                event.workerId = user.uuid
                event.time = getServerTime()
                event.workerName = user.realName
                // Code 4 stops processing. Any other unlisted code, such as 0 when "event" is
                // absent, leaves event.event unset here and still goes on to the duplicate check
                // and report.
                when (status) {
                    1 -> {
                        LogUtils.test(TAG, "进入围栏 $customId")
                        event.event = ACTION_TYPE_IN
                    }
                    2 -> {
                        LogUtils.test(TAG, "出围栏$customId")
                        event.event = ACTION_TYPE_OUT
                    }
                    3 -> {
                        LogUtils.test(TAG, "停留围栏  $customId")
                        event.event = ACTION_TYPE_STAY
                    }
                    4 -> {
                        LogUtils.test(TAG, "定位失败  $locErrorCode")
                        return
                    }
                }
                val lastFenceEvent =
                    SpUtls.get(context, "last_fence_event", "geofence", "") as String
                // An empty stored string means no earlier event, so the first event is always
                // reported.
                if (lastFenceEvent.isNotEmpty()) {

                    val last = Gson().fromJson(lastFenceEvent, LocationFenceEvent::class.java)

                    val timeOfTwo = Utils.timeOfTwo(last.time, event.time)
                    val lastProjectId = last.projectId
                    val lastFenceAction = last.event
                    //检查上一次的事件是不是同一件，同一类型的事件不用上传
                    if (lastProjectId == event.projectId && timeOfTwo >= 0L && lastFenceAction == event.event) {
                        LogUtils.test(TAG,
                            "同一事件  last_time ${last.time},, now_time ${event.time}时间差值 " + ", fenceAction${event.event}" + "lastFenceAction  ${last.event} 不用进行上报")
                        return
                    }
                }
                // The record is replaced before reportFenceAction is called, so the next broadcast
                // is compared against this event.
                SpUtls.put(context, "last_fence_event", "geofence", Gson().toJson(event))

                GeoFenceClientInstance.getInstance().reportFenceAction(event)

            }
        }

    }

}
