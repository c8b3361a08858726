/*
 * Drives a user-profile screen: it loads the stored user, saves user info and logs out through the
 * API, reporting back through the MineView callbacks. Coroutines from getUser and saveUser run in
 * the MainScope this class delegates to, so onDestroy must be called when the view goes away to
 * cancel them.
 */
package com.zenlerio.reliancesmartfire.ui.main

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.data.SaveUserInfo
import com.zenlerio.reliancesmartfire.data.UserRepository
import com.zenlerio.reliancesmartfire.model.UserInfo
import com.zenlerio.reliancesmartfire.util.toast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MinePresenter(view: MinePresenter.MineView) : CoroutineScope by MainScope() {

    interface MineView {
        fun inLoading()
        fun outLoading()
        fun showUser(user: UserInfo)
    }

    /**
     * Read through the weak delegate, so it can be null; every callback below goes through ?. and
     * is skipped then.
     */
    private val view: MineView? by weak(view)

    fun getUser() = launch {
        val user = async {
            UserRepository.getInstance().user()
        }
        // If the repository returns null, showUser is not called and the view is left as it was.
        user?.let {
            view?.showUser(it)
        }
    }

    fun logOut() {
        view?.inLoading()
        Api.getApiService().logOut()
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<Any>() {
                override fun onCompleted() {
                    super.onCompleted()
                    // Local logout runs only after the server call completes; on error only the
                    // loader is hidden.
                    App.instance.logOut()
                    view?.outLoading()
                    App.instance.toast("退出成功！")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.outLoading()
                }
            })
    }

    fun saveUser(userInfo: UserInfo) = launch {
        async {
            SaveUserInfo(UserRepository.getInstance()).invoke(userInfo)
        }
    }

    fun onDestroy() = cancel()
}
