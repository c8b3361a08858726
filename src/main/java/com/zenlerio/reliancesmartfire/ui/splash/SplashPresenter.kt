/*
 * Decides where the splash leads. checkUpdate sends a fixed version code to versionCheck. If
 * is_update or is_required equals 1, it asks the view to show the update dialog; otherwise, and on
 * any error, it calls nextStep. nextStep launches on the main scope and opens the main or login
 * screen based on App.instance.loginStatus, and onDestroy cancels that scope. The view is read
 * through the weak delegate, so every call to it is null-safe.
 */
package com.zenlerio.reliancesmartfire.ui.splash

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener
import com.zenlerio.reliancesmartfire.model.ApkVersion
import com.zenlerio.reliancesmartfire.util.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SplashPresenter(view: SplashPresenter.SplashView) : CoroutineScope by MainScope()
    , OnUpdateDialogBtnClickListener {


    private val view: SplashView? by weak(view)


    fun checkUpdate() {
        Api.getApiService()
            .versionCheck(319.toString(), "")
            .compose(applySchedulers())
            .subscribe({
                val dataVersion = it.data
                // Either flag alone is enough to offer the update, for example is_update 0 with
                // is_required 1.
                if (dataVersion.is_update == 1 || dataVersion.is_required == 1) {
                    view?.showUpdateDialog(it.data)
                } else nextStep()

            }, {
                LogUtils.testAPI("error",it.toString())
                nextStep()
            })
    }
    override fun onClickForUpdate(id: Int) {

        // Button ids 0 and 1 both carry on to the next screen; any other id does nothing.
        if(id == 1)  nextStep()
        if(id == 0)  nextStep()
    }

    private fun nextStep() {
        launch {
            when {
                // loginStatus is read when the coroutine runs, not when the check finished.
                App.instance.loginStatus -> view?.go2MainActivity()
                !App.instance.loginStatus -> view?.go2LoginActivity()
            }
        }
    }


    fun onDestroy() {
        cancel()
    }

    interface SplashView {
        /**
         * 启动主界面
         */
        fun go2MainActivity()

        /**
         * 启动登录界面
         */
        fun go2LoginActivity()

        /**
         * 显示更新对话框
         */
        fun showUpdateDialog(data: ApkVersion)
    }
}
