/*
 * Holds the current measurement state in LiveData so observers share one MeasureTaskLive.
 */
package com.zenlerio.reliancesmartfire.ui.work.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MeasureTaskViewModel : ViewModel() {

    val taskLiveData = MutableLiveData<MeasureTaskLive>()
}
