/*
 * Keeps one lazily created stack of open activities. Screens add themselves with addActivity,
 * finishActivity drops and closes one, and finishAllActivity closes every activity still held and
 * empties the stack.
 */
package com.zenlerio.reliancesmartfire

import android.app.Activity
import java.util.Stack

/**
 * Keeps the open activities, so that logging out can close them all.
 */
class AppManager private constructor() {

    private val activities = Stack<Activity>()

    companion object {
        private val appManager by lazy { AppManager() }

        @JvmStatic
        fun getInstance() = appManager
    }

    fun addActivity(activity: Activity?) {
        activity?.let { activities.add(it) }
    }

    fun finishActivity(activity: Activity?) {
        // Only an activity found in the stack is finished, so an activity that was never added
        // stays open. One that is already finishing is only dropped.
        if (activity != null && activities.remove(activity) && !activity.isFinishing) activity.finish()
    }

    fun finishAllActivity() {
        // Iterating a copy lets the stack change while each activity is finished.
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }
}
