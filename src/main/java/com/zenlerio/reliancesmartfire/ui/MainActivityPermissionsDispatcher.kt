/*
 * Guards startGeoTrack behind four runtime permissions. With all four granted, tracking starts at
 * once. If a rationale is due, a request object goes to the dialog; otherwise the system is asked
 * directly. The result handler then chooses between tracking, the settings prompt and denial.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.zenlerio.reliancesmartfire.ui

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Matched in onRequestPermissionsResult; other request codes are ignored.
 */
internal const val REQUEST_STARTGEOTRACK = 1

/**
 * Must match the permissions listed in MainActivity's annotations.
 */
internal val PERMISSION_STARTGEOTRACK = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun MainActivity.startGeoTrackWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTGEOTRACK)) {
    startGeoTrack()
  } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTGEOTRACK)) {
    showRationaleForLocation(MainActivityStartGeoTrackPermissionRequest(this))
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_STARTGEOTRACK, REQUEST_STARTGEOTRACK)
  }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_STARTGEOTRACK -> {
      // Succeeds only if every requested permission is granted; one denial fails the whole
      // request.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        startGeoTrack()
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTGEOTRACK)) {
          onLocationAskAgain()
      }else {
          onLocationDenied()
      }
    }
  }
}
