/*
 * Handed to the rationale dialog. proceed asks the system again for both storage permissions, and
 * cancel routes to onStorageDenied. Both return silently if the activity is gone.
 */
package com.zenlerio.reliancesmartfire.ui.login

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

//这个是用来处理多个权限的同意后执行的函数
internal class LoginActivityShowStoragePermissionRequest(target: LoginActivity) : PermissionRequest {

    /**
     * Weak, so a pending dialog does not keep the destroyed activity alive.
     */
    private val weakTarget: WeakReference<LoginActivity> = WeakReference(target)

    override fun proceed() {  // 这个是同意
        val target = this.weakTarget.get() ?: return
        // 请求码与 LoginActivityPermissionsDispatcher 中的 REQUEST_SHOWSTORAGE 相同
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, 0)
    }

    override fun cancel() {  // 这个是拒绝
        val target = this.weakTarget.get() ?: return
        target.onStorageDenied()
    }
}
