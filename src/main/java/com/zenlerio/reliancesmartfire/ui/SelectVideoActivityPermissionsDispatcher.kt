/*
 * Runs the runtime permission flow for SelectVideoActivity with four permissions.
 * showAudioPermissionWithPermissionCheck starts the flow, and the activity's
 * onRequestPermissionsResult must forward results here so that the outcome reaches its annotated
 * handlers.
 */
@file:JvmName("SelectVideoActivityPermissionsDispatcher")

package com.zenlerio.reliancesmartfire.ui

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * The request code used by both the initial request and the rationale path's proceed.
 */
internal const val REQUEST_SHOWAUDIOPERMISSION = 3

internal val PERMISSION_SHOWAUDIOPERMISSION = arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun SelectVideoActivity.showAudioPermissionWithPermissionCheck() {
    // Loads at once only when all four permissions are already held.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWAUDIOPERMISSION)) {
        showAudioPermission()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWAUDIOPERMISSION)) {
            showRationaleForContact(SelectVideoActivityShowAudioPermissionPermissionRequest(this))
        } else {
            // Asks for all four permissions together; the answer arrives through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWAUDIOPERMISSION, REQUEST_SHOWAUDIOPERMISSION)
        }
    }
}

fun SelectVideoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWAUDIOPERMISSION -> {
            // Succeeds only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAudioPermission()
            } else {
                // When the request is refused and no rationale can be shown, the refusal is
                // treated as never-ask-again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWAUDIOPERMISSION)) {
                    onAudioAskAgain()
                } else {
                    onAudioDenied()
                }
            }
        }
    }
}
