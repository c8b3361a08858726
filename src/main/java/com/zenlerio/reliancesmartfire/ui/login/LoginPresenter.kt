/*
 * Drives the login screen: it checks the account and password fields, sends the hashed password
 * and push token to the login API, and on success stores the returned session data before moving
 * the view to the main screen. The view is held through the weak delegate and may be null, so
 * every view call is null-safe. Coroutines started on success run in the presenter's MainScope,
 * which onDestroy cancels. The same final step is reached from the update dialog callback.
 */
package com.zenlerio.reliancesmartfire.ui.login

import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener
import com.zenlerio.reliancesmartfire.common.weak
import com.zenlerio.reliancesmartfire.data.SaveUserInfo
import com.zenlerio.reliancesmartfire.data.UserRepository
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.UserInfo
import com.zenlerio.reliancesmartfire.util.MD5FileUtil
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.zenlerio.reliancesmartfire.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LoginPresenter(view: LoginView) : CoroutineScope by MainScope(), OnUpdateDialogBtnClickListener {

    interface LoginView {
        fun inLoading()
        fun outLoading()
        fun go2MainActivity()
    }

    private val view: LoginView? by weak(view)


    /**
     * Cancels the MainScope, so any coroutine that onNext launches afterwards does not run. Call
     * this when the screen is destroyed.
     */
    fun onDestroy() {
        cancel()
    }

    /**
     * Checks the account first, then the password, and stops at the first empty one. For example,
     * name "" shows the account prompt, and the password is not checked. Each failed check also
     * clears the loading state.
     */
    fun doLogin(name: String, pw: String, uPushToken: String) {
        if (!validate(name, App.instance.getString(R.string.str_input_account))) {
            view?.outLoading()
            return
        }
        if (!validate(pw, App.instance.getString(R.string.str_input_pw))) {
            view?.outLoading()
            return
        }
        login(name, pw, uPushToken)
    }

    private fun login(name: String, pw: String, uPushToken: String) {
        view?.inLoading()
        // The account name is saved before the request is sent, so it is kept even if the login
        // fails.
        SpUtls.put(App.instance, "name", "text", name)
        // The password is hashed twice, the second time with a fixed salt appended
        val md5 = MD5FileUtil.getMD5String(MD5FileUtil.getMD5String(pw) + "SALT_PLACEHOLDER")
        Api.getApiService().login(name, md5, uPushToken)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<UserInfo>>() {
                    override fun onNext(t: BaseResponse<UserInfo>) {
                        // Session values are written inside the async block, and the view is moved
                        // on only after it, within the same launch.
                        launch {
                            async {
                                SpUtls.storeToken(App.instance, t.data.token)
                                SpUtls.storeUuid(App.instance, t.data.uuid)
                                SpUtls.storeUser(App.instance, t.data)
                                App.instance.loginStatus = true
                                // Writes the returned user data to the repository and sets the
                                // app's loginStatus flag along with the token, uuid and user
                                // record.
                                SaveUserInfo(UserRepository.instance)(t.data)
                            }
                            nextStep()
                            view?.outLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.outLoading()
                    }
                })
    }

    /**
     * Shows the given message as a toast only when the value is empty. A value made only of spaces
     * counts as non-empty here.
     */
    private fun validate(value: String, message: String): Boolean {
        if (value.isEmpty()) {
            toast(App.instance, message, 0)
            return false
        }
        return true
    }

    /**
     * Ids 0 and 1 both go on to the main screen. Any other id does nothing.
     */
    override fun onClickForUpdate(id: Int) {
        if(id == 1){
            nextStep()
        }
        if (id == 0) {
            nextStep()
        }
    }

    private fun nextStep(){
        view?.go2MainActivity()
    }
}
