/*
 * Decides how to obtain the two storage permissions. If both are granted, it calls showStorage
 * directly. If a rationale is due, it gives showRationaleForStorage a request object; otherwise it
 * asks the system with request code 0. The system's answer returns through the two-argument
 * onRequestPermissionsResult. A grant goes to showStorage, a refusal with no rationale due goes to
 * onStorageAskAgain, and any other refusal goes to onStorageDenied.
 */
package com.zenlerio.reliancesmartfire.ui.login

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

//这个是请求多个权限值的rawValue数组，是生成权限请求的标识
internal val PERMISSION_SHOWSTORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

//request作为权限请求的标识
private const val REQUEST_SHOWSTORAGE = 0

//对下面函数的注解函数
fun LoginActivity.showStorageWithPermissionCheck() {
    //利用了  PermissionUtils  来验证权限
    //利用  ActivityCompat 来请求权限
    // a、如果应用之前请求过此权限但用户拒绝了请求，同时还选择了“不再询问”，此方法将返回 false
    // b、如果设备规范禁止应用具有该权限，此方法也会返回 false
    // 第一次requestPermission返回true,允许权限弹框,并且记录次操作,再次requestPermission时返回false, 不再弹出权限弹框

    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWSTORAGE)) {
//        可以执行功能
        showStorage()
    } else {
        //    如果应用之前请求过此权限但用户拒绝了请求，则此方法将返回 true
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWSTORAGE)) {
            //            提示使用权限的目的
            showRationaleForStorage(LoginActivityShowStoragePermissionRequest(this))
        } else {
            // Code 0 must equal the code used in LoginActivityShowStoragePermissionRequest.proceed
            // and the when branch below.
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE)
        }
    }
}


// 请求权限回调
fun LoginActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results carrying any other request code are ignored.
    when (requestCode) {
        REQUEST_SHOWSTORAGE -> {
            // Always check the result of requesting a permission.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showStorage()
            } else {
                // After a refusal, a false here means the user chose "don't ask again", so only
                // the settings page can grant the permissions.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWSTORAGE)) {
//                    权限没得到，弹框提示跳转到设置中心
                    onStorageAskAgain()
                } else {
                    onStorageDenied()
                }
            }
        }
    }
}
