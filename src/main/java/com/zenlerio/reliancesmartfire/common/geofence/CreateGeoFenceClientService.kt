/*
 * Registers a circular geofence with the shared GeoFenceClientInstance in the background. Callers
 * use startAction to start the service, passing an optional project id in the "id" extra.
 * onHandleIntent hands the intent to onStartCommand, which launches a coroutine on the Default
 * dispatcher. Without an id, the repository's latest fence is added. With an id, that project's
 * fence is stamped with the current time and then added. Nothing is registered when the lookup
 * yields null.
 */
package com.zenlerio.reliancesmartfire.common.geofence

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.FenceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateGeoFenceClientService : IntentService("CreateGeoFence"), CoroutineScope by CoroutineScope(
    Dispatchers.Default) {

    private var clientInstance: GeoFenceClientInstance = GeoFenceClientInstance.getInstance()

    companion object {
        private const val TAG = "GeoFenceService"

        // A null projectId makes the service register the latest stored fence instead of a
        // specific one.
        fun startAction(context: Context, projectId: String?) {
            val intent = Intent(context, CreateGeoFenceClientService::class.java)
            intent.putExtra("id", projectId)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        println("CreateGeoFenceClientService :  onCreate()")
    }


    override fun onHandleIntent(intent: Intent) {
        onStartCommand(intent)
    }

    private fun onStartCommand(intent: Intent) {
        // The work runs in the service's own Default-dispatcher scope rather than on the
        // IntentService worker thread, so onHandleIntent returns as soon as the coroutine is
        // launched.
        launch {
            val projectId = intent.getStringExtra("id")
            if (projectId == null) {
                val latest = async {
                    FenceRepository.getInstance().latest()
                }
                latest?.let {
                    clientInstance.addCircleGeoFence(it)
                }
            } else {
                val fence = async {
                    FenceRepository.getInstance().one(projectId)
                }
                fence?.let {
                    // Only the fence looked up by id gets its time reset to now; the latest fence
                    // keeps its stored time.
                    it.time = System.currentTimeMillis()
                    clientInstance.addCircleGeoFence(it)
                }
            }
            println("CreateGeoFenceClientService :  onStartCommand()")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
