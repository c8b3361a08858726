/*
 * Carries the ApkVersion for an update dialog that waits on a permission answer, and keeps the
 * activity only through a WeakReference so the pending request does not keep it alive. proceed
 * asks again and grant shows the dialog; both do nothing once the activity is gone.
 */
package com.zenlerio.reliancesmartfire.ui.splash

import androidx.core.app.ActivityCompat

import com.zenlerio.reliancesmartfire.model.ApkVersion

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class SplashActivityShowUpdateDialogPermissionRequest(
    target: SplashActivity,
    private val data: ApkVersion
) : GrantableRequest {
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_SHOWUPDATEDIALOG,
            REQUEST_SHOWUPDATEDIALOG
        )
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.showUpdateDialog(data)
    }

    override fun cancel() {
        /* no-op */
    }
}
