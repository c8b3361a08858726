/*
 * Wraps one shared AMap geofence client that watches circular fences around projects and reports
 * entry and exit events to the server. The single instance registers a broadcast action, itself as
 * listener, and the in/out trigger once, on first use. A single event that the server rejects or
 * fails to receive is saved through FenceEventRepository. The per-project overload later uploads
 * that backlog as one JSON batch and deletes it only after an OK reply. Each launch runs in the
 * MainScope the class delegates to.
 */
package com.zenlerio.reliancesmartfire.common.geofence

import android.text.TextUtils
import com.amap.api.fence.GeoFence
import com.amap.api.fence.GeoFenceClient
import com.amap.api.fence.GeoFenceListener
import com.amap.api.location.DPoint
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.FenceEventRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.LocationFence
import com.zenlerio.reliancesmartfire.model.LocationFenceEvent
import com.zenlerio.reliancesmartfire.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 地理围栏业务
 */
class GeoFenceClientInstance private constructor() : GeoFenceListener, CoroutineScope by MainScope() {

    companion object {

        /**
         * Built lazily on first access, so the client and the init block run at that moment;
         * getInstance returns this same object.
         */
        @JvmStatic val instance: GeoFenceClientInstance by lazy { GeoFenceClientInstance() }

        @JvmName("instance") fun getInstance() = instance

        internal var TAG = "GeoFenceClientInstance"

        /**
         * Read only by init as the pending-intent action, so changing it matters only before the
         * instance is first created.
         */
        internal var GEOFENCE_BROADCAST_ACTION = "com.zenlerio.reliancesmartfire"
    }

    private val mGeoFenceClient: GeoFenceClient = GeoFenceClient(App.instance)


    init {
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION)
        mGeoFenceClient.setGeoFenceListener(this)
        // Both flags are set, so the client fires when a fence is entered and when it is left.
        val mActivatesAction = GeoFenceClient.GEOFENCE_IN or GeoFenceClient.GEOFENCE_OUT

        /**
         * 设置地理围栏的触发行为,默认为进入
         */
        mGeoFenceClient.setActivateAction(mActivatesAction)
    }

    override fun onGeoFenceCreateFinished(geoFenceList: List<GeoFence>?, errorCode: Int, customId: String?) {

    }

    /**
     * 添加圆形地理围栏的方法
     */
    fun addCircleGeoFence(fence: LocationFence) {

        val centerPoint = DPoint()
        centerPoint.latitude = java.lang.Double.valueOf(fence.latitude)
        centerPoint.longitude = java.lang.Double.valueOf(fence.longitude)

        // projectId becomes the fence's custom id, tying each fence to one project; the radius is
        // narrowed to Float.
        mGeoFenceClient.addGeoFence(centerPoint, fence.radius.toFloat(), fence.projectId)

        LogUtils.test(TAG, "addCircleGeoFence 添加圆形围栏 ,fence.getLatitude() =" + fence.latitude + " ,,fence.getLongitude_amap() =" + fence.longitude + " fence.ContractUuid = " + fence.projectId)
    }

    /**
     * 上报围栏事件(单个)
     */
    fun reportFenceAction(event: LocationFenceEvent?) {

        // An event without a project cannot be stored or batched per project, so it is dropped
        // without any report.
        if (event == null || TextUtils.isEmpty(event.projectId)) {
            return
        }
        val map = HashMap<String, String>()

        LogUtils.test(TAG, "上报围栏事件______type =" + event.event)
        map["monitored_person"] = event.workerName
        map["contract_uuid"] = event.projectId
        map["event"] = event.event
        map["event_time"] = event.time

        // A non-OK reply or a transport error saves the event locally, so the per-project overload
        // can send it again later.
        Api.getApiService().rePortFenceAction(map)
                .compose(applySchedulers())
                .subscribe({ baseResponse: BaseResponse<*> ->
                    if (baseResponse.isOK) {
                        LogUtils.test(TAG, "上报围栏事件______type =" + event.event + "____projectId = " + event.projectId)
                    } else {
                        storeFenceEvent(event)
                    }
                }
                ) { throwable: Throwable? ->
                    storeFenceEvent(event)
                }
    }


    /**
     * 上报全部本地存储的围栏事件
     */
    fun reportFenceAction(projectId: String) {

        launch {
            // Loads every stored event for this project through the project's async helper; an
            // empty result ends the launch without a request.
            val list: List<LocationFenceEvent> = async { FenceEventRepository.getInstance().queryById(projectId) }
            if (list.isEmpty()) {
                return@launch
            }

            val map = HashMap<String, String>()
            LogUtils.test(TAG, "批量上报围栏事件")
            // The whole list is sent as one JSON string under event_data, unlike the single
            // report, which uses one key per field.
            map["event_data"] = Gson().toJson(list)
            Api.getApiService().rePortFenceAction(map)
                    .compose(applySchedulers())
                    .subscribe({ baseResponse: BaseResponse<*> ->
                        if (baseResponse.isOK) {
                            // Only an OK reply deletes the rows; failures are ignored, so the
                            // events stay stored for the next call.
                            deleteFenceEventn(list)
                        }
                    }) { }
        }
    }

    /**
     * 存储围栏事件
     */
    private fun storeFenceEvent(event: LocationFenceEvent) {
        //存储本地事件
        launch {
            // The insert runs inside a launch, so storeFenceEvent returns before the row is saved.
            async { FenceEventRepository.getInstance().insert(event) }

        }

    }

    /**
     * 删除围栏事件
     */
    private fun deleteFenceEventn(event: List<LocationFenceEvent>) {
        launch {
            async {
                for (_event in event) {
                    // Deletes the uploaded events one row at a time.
                    FenceEventRepository.getInstance().delete(_event)
                }
            }
        }

    }

    // Stops the fence-creation callbacks; the older Mine screen calls it on logout.
    fun clearGeoFenceLister() = mGeoFenceClient.setGeoFenceListener(null)

    /**
     * 移除电子围栏
     */
    fun removeGeoFence() {
        if (mGeoFenceClient == null) {
            return
        }
        // Removes every fence added to this client.
        mGeoFenceClient.removeGeoFence()
    }
}
