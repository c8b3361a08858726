/*
 * Carries a pending permission request from the rationale handler back into the activity, holding
 * it only weakly.
 */
package com.zenlerio.reliancesmartfire.ui

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class SelectVideoActivityShowAudioPermissionPermissionRequest(target: SelectVideoActivity) : PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; once the activity is
     * collected, proceed and cancel do nothing.
     */
    private val weakTarget: WeakReference<SelectVideoActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWAUDIOPERMISSION, REQUEST_SHOWAUDIOPERMISSION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onAudioDenied()
    }
}
