/*
 * Runs the login screen. It restores the last saved username, toggles password masking, and on a
 * login tap shows loading, then waits until push registration has produced a code before calling
 * presenter.doLogin with the device's registrationId. LoginPresenter reports back through the
 * LoginView callbacks to show or hide progress or to open MainActivity. Every onStart repeats the
 * storage permission check through the dispatcher extensions. A plain denial closes the screen,
 * and "never ask again" offers a jump to the app settings page.
 */
package com.zenlerio.reliancesmartfire.ui.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.InputType
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.push.PushHelper
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_login.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class LoginActivity : BaseActivity(), LoginPresenter.LoginView {

    /**
     * Whether the password is currently shown in clear text. It starts false, matching the masked
     * field, and each eye tap flips it.
     */
    private var isOpenPw = false
    /**
     * Assigned in initViews. onDestroy calls presenter.onDestroy, so the presenter must already
     * exist by then or the lateinit access throws.
     */
    private lateinit var presenter: LoginPresenter

    override fun layoutResID() = R.layout.activity_login

    override fun initTitleBar() {
        toolbar.visibility = View.GONE
    }

    override fun initViews() {

        presenter = LoginPresenter(this)

        // Reads key "name" from the "text" store and falls back to an empty string. The cast
        // assumes a String was stored under that key.
        var name = SpUtls.get(App.instance, "name", "text", "") as String
        username.setText(name)

        pass_look.setOnClickListener {
            // Each tap swaps both the inputType and the icon, so the field and the eye image stay
            // in step with isOpenPw.
            if (!isOpenPw) {
                isOpenPw = true
                //显示密码
                password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                pass_look.setImageResource(R.drawable.eye)
            } else {
                isOpenPw = false
                //隐藏密码
                password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_PASSWORD
                pass_look.setImageResource(R.drawable.eyes_colse)
            }
        }

        login.setOnClickListener {
            // The first push-registration check runs 2 seconds after the tap, with the loading
            // indicator already visible.
            showLoading()
            mHandler.postDelayed(mTimeCounterRunnable, 2000)
        }
    }

    /**
     * Created on the thread that builds the activity, normally the main thread, so the posted
     * runnable can read the text fields.
     */
    private val mHandler: Handler = Handler()

    // 等待推送注册完成后再带上 registrationId 登录，未完成时每 20 秒重试
    private val mTimeCounterRunnable: Runnable = object : Runnable {
        override fun run() {
            println("注册成功：deviceToken：PushHelper.registerCode == : " + PushHelper.registerCode)
            // A registerCode of 0 is treated as "not registered yet".
            if (PushHelper.registerCode == 0) {
                mHandler.postDelayed(this, 20000)
            } else {
                val pushAgent = PushAgent.getInstance(App.instance)
                println("注册成功：deviceToken： pushAgent.registrationId : " + pushAgent.registrationId)
                // Both fields are trimmed before being sent, so a password with leading or
                // trailing spaces is sent without them.
                presenter.doLogin(username.text.toString().trim(), password.text.toString().trim(), pushAgent.registrationId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending check so it cannot fire after the views and presenter are gone.
        mHandler.removeCallbacks(mTimeCounterRunnable)
        presenter.onDestroy()
    }

    override fun go2MainActivity() {
        // finish() takes the login screen off the back stack, so Back from MainActivity does not
        // return here.
        MainActivity.startAction(this)
        finish()
    }

    override fun inLoading() {
        showProgressLoading()
    }

    override fun outLoading() {
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity comes to the foreground, including after returning from
        // the settings page.
        showStorageWithPermissionCheck()
    }

    /**
     * Left empty: holding both permissions only lets the screen stay open.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showStorage() {

    }

    /**
     * 真正进行显示权限为什么的对话框
     *
     * @param hintByResId 为什么要显示的提示文字
     * @param request     权限请求
     */
    private fun showRationaleDialog(hintByResId: String, request: PermissionRequest) {
        // Not cancelable, so the user must choose. Allowing leads to request.proceed(), which
        // re-asks the system; refusing leads to request.cancel(), which ends in onStorageDenied.
        AlertDialog.Builder(this)
            .setPositiveButton("始终允许") { _, _ ->
                request.proceed()
            }
            .setNegativeButton("禁止") { _, _ ->
                request.cancel()
            }
            .setCancelable(false)
            .setMessage(hintByResId)
            .show()
    }

    override
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // This two-argument call resolves to the dispatcher's extension function, not back to this
        // override.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 这里将请求结果转发到创建的PermissionsDispatcher中，判断请求结果并做处理(回调带注解的方法来处理授权结果回调)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    //提示权限使用的原因
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleForStorage(request: PermissionRequest) {
        showRationaleDialog("为使您正常使用，是否允许" + getString(R.string.app_name) + "访问您设备上的照片、媒体内容和文件？", request)
    }

    //用户点击了拒绝，只是拒绝
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        // Any plain refusal closes the login screen.
        finish()
    }

    //用户点击了拒绝，并且不再提示，跳转到app设置页面
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onStorageAskAgain() {
        XPopup.Builder(this).asConfirm("权限申请失败", "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！"
        ) {
            // Opens this app's details page in system settings, then closes the login screen.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", "com.zenlerio.reliancesmartfire", null)
            intent.data = uri
            startActivityForResult(intent, 0)
            finish()
        }.show()
    }

    companion object {

        fun startAction(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context !is Activity || context !is Fragment) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
