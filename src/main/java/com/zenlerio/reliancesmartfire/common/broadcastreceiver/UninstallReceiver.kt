/*
 * Reacts to a package-removed broadcast by sending a logout request through the Api service. It
 * builds a fixed option map, runs the call on the IO scheduler and observes on the main thread,
 * discarding both outcomes. Any other broadcast action does nothing.
 */
package com.zenlerio.reliancesmartfire.common.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenlerio.reliancesmartfire.api.Api
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UninstallReceiver : BroadcastReceiver(){
    companion object{
        private const val TAG = "UninstallReceiver"
    }
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action){
            // The intent's package data is never read, so removal of any package delivered here
            // triggers the logout.
            Intent.ACTION_PACKAGE_REMOVED ->{
                val option = HashMap<String,String>().apply {
                    this["app_platform"] = "1"
                    this["app_version"] = "2.2.3"
                    this["device_type"] = "2"
                }
                // Fire-and-forget: subscribe() passes an empty error handler, so a failed logout call
                // is ignored and is not retried.
                Api.getApiService()
                        .logOut(option)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })
            }
        }
    }
}
