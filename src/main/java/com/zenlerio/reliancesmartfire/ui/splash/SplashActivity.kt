/*
 * Runs the splash screen: it slides tv_move across by its own width over 1.5 s, shows a fixed
 * version label, and creates a SplashPresenter that starts the update check. The presenter answers
 * through SplashView in one of two ways. It either opens the main or login screen, after which the
 * splash finishes, or it shows the update dialog. The dialog's settings go into the shared
 * AppDownloadManager before UpdateDialog is shown. onDestroy forwards to the presenter so its
 * scope is cancelled, and the back key never reaches the default handling.
 */
package com.zenlerio.reliancesmartfire.ui.splash

import android.Manifest
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener
import com.zenlerio.reliancesmartfire.common.update.AppDownloadManager
import com.zenlerio.reliancesmartfire.common.update.UpdateConfiguration
import com.zenlerio.reliancesmartfire.common.update.UpdateDialog
import com.zenlerio.reliancesmartfire.model.ApkVersion
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.ui.login.LoginActivity

import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SplashActivity : AppCompatActivity(), CoroutineScope by MainScope(), SplashPresenter.SplashView {

    private lateinit var presenter: SplashPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The view's width is only known after layout, so the animation is posted; started
        // straight away, it would animate from 0 to 0.
        tv_move.post {
            ObjectAnimator.ofFloat(tv_move, "TranslationX", 0f, tv_move.width.toFloat()).apply {
                duration = 1500
            }.start()
        }
        // This label and the 319 code below are fixed literals, kept in step with the code the
        // presenter sends.
        tv_version.text = "3.1.9"
        presenter = SplashPresenter(this)
        presenter.checkUpdate()
    }

    /**
     * 启动主界面
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun go2MainActivity() {
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        MainActivity.startAction(this)
        finish()
    }

    /**
     * 启动登录界面
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun go2LoginActivity() {
        LoginActivity.startAction(this)
        finish()
    }

    /**
     * 显示更新对话框
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun showUpdateDialog(data: ApkVersion) {
        // When is_required equals 1 the upgrade is forced and the background toast is off; any
        // other value gives an optional upgrade with the toast. The presenter is the button
        // listener, so the dialog's buttons lead back to its onClickForUpdate.
        val mConfiguration = UpdateConfiguration()
            .setJumpInstallPage(true)
            .setDialogButtonTextColor(Color.WHITE)
            .setShowBgdToast(if (data.is_required == 1) false else true)
            .setButtonClickListener(presenter as OnUpdateDialogBtnClickListener)
            .setForcedUpgrade(if (data.is_required == 1) true else false)

        // getInstance returns a shared manager configured by setting its fields, so every field is
        // filled before the dialog is created.
        val manager = AppDownloadManager.getInstance(this)
        manager.apkUrl = data.down_link
        manager.configuration = mConfiguration
        manager.apkVersionCode = 319
        manager.apkVersionName = data.latest_version
        manager.apkDescription = data.app_desc


        UpdateDialog(this).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the presenter's scope stops a pending nextStep coroutine from navigating
        // after this activity is gone.
        presenter.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) false else super.onKeyDown(keyCode, event)
    }
}
