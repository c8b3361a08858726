/*
 * Holds the work log and mode shared between the list and edit screens.
 */
package com.zenlerio.reliancesmartfire.ui.function

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WorkLogViewModel : ViewModel() {
    val liveData = MutableLiveData<WorkLogLiveData>()
}
