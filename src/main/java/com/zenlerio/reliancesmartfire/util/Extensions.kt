/*
 * Context and Activity helpers: toasts that default to a short duration, and a looping vibration
 * switched on and off through the system vibrator service.
 */
package com.zenlerio.reliancesmartfire.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.widget.Toast

fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Activity.openVibrate(milliseconds: Long) {
    val vb = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    //第二个参数为重复的起始下标：0 代表从头循环震动，-1 代表不循环震动
    if (vb.hasVibrator()) {
        // Since the pattern repeats, the vibration stops only when closeVibrate calls cancel().
        vb.vibrate(longArrayOf(100, 200, 100, 200), 0)
    }

}

fun Activity.closeVibrate() {
    val vb = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    vb.cancel()
}

@JvmName("toastIn")
fun toast(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT) = context.toast(message, duration)
