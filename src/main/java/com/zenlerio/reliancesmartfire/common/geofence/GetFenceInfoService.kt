/*
 * Fetches one project's fence info from the API, stamps it, saves it through FenceRepository and
 * then starts CreateGeoFenceClientService for that project. startAction puts the project id in the
 * "id" extra, which onHandleIntent reads back. The success handler launches on MainScope, so
 * stamping runs on the main thread and the insert goes through the app's async helper.
 */
package com.zenlerio.reliancesmartfire.common.geofence

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.FenceRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 获取围栏信息
 */
class GetFenceInfoService : IntentService("GeoFenceEventService"), CoroutineScope by MainScope() {
    override fun onHandleIntent(intent: Intent) {
        val id = intent.getStringExtra("id")
        // On failure the error is only logged, so nothing is saved and no new fence client is
        // started.
        Api.getApiService().getProjectFenceInfo(id)
            .subscribe({ result ->
                launch {
                    val data = result.data
                    // The fetch time becomes the row's time, so FenceRepository.latest() will
                    // return this fence until a newer fetch is saved.
                    data.time = System.currentTimeMillis()
                    // The intent id is written into the fence, which ties the saved row to the
                    // project it was fetched for.
                    data.projectId = id
                    async {
                        FenceRepository.instance.insert(data)
                    }
                    // 打开新的围栏
                    CreateGeoFenceClientService.startAction(App.instance, id)
                }
            }, { e ->
                Log.e(TAG, "getProjectFenceInfo failed", e)
            })
    }

    companion object {
        private const val TAG = "GetFenceInfoService"
        fun startAction(context: Context, projectId: String) {
            val intent = Intent(context, GetFenceInfoService::class.java)
            intent.putExtra("id", projectId)
            context.startService(intent)
        }
    }
}
