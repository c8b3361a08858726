/*
 * PermissionRequest passed to the rationale dialog. proceed asks the system again and cancel
 * reports denial.
 */
package com.zenlerio.reliancesmartfire.ui

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MainActivityStartGeoTrackPermissionRequest(target: MainActivity) : PermissionRequest {
  /**
   * If the activity is gone, both methods return without doing anything.
   */
  private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_STARTGEOTRACK, REQUEST_STARTGEOTRACK)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
