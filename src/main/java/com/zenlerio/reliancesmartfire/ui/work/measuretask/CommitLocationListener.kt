/*
 * Takes a location fix from the AMap client and turns it into a GPS check request for the
 * fragment's task. The client is stopped and destroyed on the first non-null callback, so only
 * that fix is used. With a valid fix, hiding the loading indicator is left to CheckGpsSubscriber.
 * On a failed fix or a null location it is hidden here; a failure also shows a long toast and
 * prints the error code and info.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.annotation.SuppressLint
import android.widget.Toast
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.util.toast

internal class CommitLocationListener(private val fragment: Level1Fragment, private val client: AMapLocationClient) : AMapLocationListener {//声明AMapLocationListener监听器
    @SuppressLint("CheckResult")
    override fun onLocationChanged(location: AMapLocation?) {
        if (null != location) {
            // Stopped before the result is handled, so at most one check request is sent per
            // listener.
            client.stopLocation()
            client.onDestroy()
            var errText: String
            if (location.errorCode == 0) {
                // Error code 0 means a valid fix. Loading stays shown here and is hidden by the
                // subscriber (onNext or onError).
                Api.getApiService()
                        .checkGps(fragment.task.projectId, fragment.task.taskId
                                , location.latitude
                                , location.longitude)
                        .compose(applySchedulers())
                        .subscribe(CheckGpsSubscriber(fragment))
                return
            } else {
                //定位失败
                fragment.hideLoading()
                App.getInstance().toast("获取当前位置失败，请检查手机位置权限设置，重新提交！", Toast.LENGTH_LONG)
                errText = "AmapError : location Error, ErrCode: "
                errText += location.errorCode.toString() + ", " + "errInfo:" + location.getErrorInfo()
                println(errText)
            }
        } else {
            fragment.hideLoading()
        }
    }
}
