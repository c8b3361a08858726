/*
 * Wraps the three SplashView actions that need WRITE_EXTERNAL_STORAGE. Each WithPermissionCheck
 * function runs its action at once if the permission is held, and otherwise asks for it under its
 * own request code. onRequestPermissionsResult must be called with the results. It matches the
 * request code and runs the action only if every grant result passed. The update dialog also needs
 * its ApkVersion after that round trip, so the data is parked in PENDING_SHOWUPDATEDIALOG until
 * the result arrives.
 */
@file:JvmName("SplashActivityPermissionsDispatcher")

package com.zenlerio.reliancesmartfire.ui.splash

import android.Manifest

import androidx.core.app.ActivityCompat

import com.zenlerio.reliancesmartfire.model.ApkVersion

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 5, 4 and 6 must stay distinct, since the result handler routes by code alone.
 */
private const val REQUEST_GO2MAINACTIVITY = 5

private val PERMISSION_GO2MAINACTIVITY = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

public fun SplashActivity.go2MainActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GO2MAINACTIVITY)) {
        go2MainActivity()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GO2MAINACTIVITY, REQUEST_GO2MAINACTIVITY)
    }
}

private const val REQUEST_GO2LOGINACTIVITY = 4

private val PERMISSION_GO2LOGINACTIVITY = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

public fun SplashActivity.go2LoginActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_GO2LOGINACTIVITY)) {
        go2LoginActivity()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_GO2LOGINACTIVITY, REQUEST_GO2LOGINACTIVITY)
    }
}

/**
 * Internal rather than private because the pending request class asks again with the same code and
 * permissions.
 */
internal const val REQUEST_SHOWUPDATEDIALOG = 6

internal val PERMISSION_SHOWUPDATEDIALOG = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

public fun SplashActivity.showUpdateDialogWithPermissionCheck(data: ApkVersion) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWUPDATEDIALOG)) {
        showUpdateDialog(data)
    } else {
        // Stores the data before asking, so it is ready when the answer comes back.
        PENDING_SHOWUPDATEDIALOG = SplashActivityShowUpdateDialogPermissionRequest(this, data)
        ActivityCompat.requestPermissions(
            this, PERMISSION_SHOWUPDATEDIALOG,
            REQUEST_SHOWUPDATEDIALOG
        )
    }
}


public fun SplashActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_GO2MAINACTIVITY -> {
            // If any result is denied, or the array is empty, nothing runs and the splash stays on
            // screen.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                go2MainActivity()
            }
        }
        REQUEST_GO2LOGINACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                go2LoginActivity()
            }
        }
        REQUEST_SHOWUPDATEDIALOG -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SHOWUPDATEDIALOG
                    ?.grant()
            }
            // Cleared whether or not the permission was granted, so a later result cannot reuse
            // stale data.
            PENDING_SHOWUPDATEDIALOG = null
        }
        else -> {
        }
    }
}

/**
 * Holds at most one pending dialog request; a second request before the answer replaces the first.
 */
private var PENDING_SHOWUPDATEDIALOG: GrantableRequest? = null
