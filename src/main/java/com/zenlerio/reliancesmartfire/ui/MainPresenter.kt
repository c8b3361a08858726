/*
 * Presenter that starts the base-data service for two data types as soon as it is constructed. Its
 * coroutine scope runs on the main thread and is cancelled by onDestroy.
 */
package com.zenlerio.reliancesmartfire.ui

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.service.BaseDataType
import com.zenlerio.reliancesmartfire.service.GetBaseDataService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class MainPresenter(view: MainView): CoroutineScope by MainScope() {
    private val view by weak(view)

    init {
        GetBaseDataService.startAction(App.instance, BaseDataType.TROUBLE)
        GetBaseDataService.startAction(App.instance, BaseDataType.ALARM_MAKER)
    }

    fun onDestroy() {
        cancel()
    }

    /**
     * MainActivity implements this to show and hide its loading indicator.
     */
    interface MainView {
        fun outLoading()
        fun inLoading()
    }
}
