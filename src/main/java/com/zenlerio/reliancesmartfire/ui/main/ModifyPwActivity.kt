/*
 * Change-password screen: tapping the execute button reads the three password fields, checks them
 * in order and, only if all pass, sends the old and new password to the server. Each failed check
 * shows a toast and stops the click handler, so at most one message appears per tap. Success shows
 * a toast and closes the screen, while failure hides the progress indicator so the user can try
 * again.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.util.toast
import java.util.HashMap

/**
 * 修改密码页面
 */

class ModifyPwActivity : BaseActivity() {
    override fun layoutResID(): Int = R.layout.activity_modify_pw

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.str_modify_pw)
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
    }

    override fun initViews() {
        showLoading()
        //提交修改密码
        findViewById<Button>(R.id.btExecute).setOnClickListener {

            // Indexes are fixed by getInputInfos: 0 is the current password, 1 the new one, 2 the
            // confirmation.
            val infos = getInputInfos()

            //判断原密码
            if (!validate(infos[0], resources.getString(R.string.now_password_null))) return@setOnClickListener
            //判断新密码
            if (!validate(infos[1], resources.getString(R.string.new_password_null))) return@setOnClickListener
            //判断再次输入密码
            if (!validate(infos[2], resources.getString(R.string.confirm_password_null))) return@setOnClickListener
            //判断新密码两次是否一致
            if (checkConfirm(infos)) {
                //修改密码网络请求
                updatePwd(infos[1], infos[0])
            }

        }
        hideLoading()
    }

    //字段校验
    fun validate(value: String, msg: String): Boolean {
        // Values arrive trimmed, so a field holding only spaces counts as empty here.
        if (value.isEmpty()) {
            App.instance.toast("$msg ！")
            return false
        }
        return true
    }

    //检验密码是否一致
    private fun checkConfirm(inputInfos: Array<String>): Boolean {
        if (!TextUtils.equals(inputInfos[1], inputInfos[2])) {
            App.instance.toast(getString(R.string.twice_password_null))
            return false
        }
        return true
    }

    //修改密码
    private fun updatePwd(newPwd: String, oldPwd: String) {
        showProgressLoading()
        val map = HashMap<String, String>()
        // These keys are the parameter names passed to modificationPassWord.
        map["old_password"] = oldPwd
        map["new_password"] = newPwd
        Api.getApiService().modificationPassWord(map)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<*>>() {
                // This override does not read the response fields; it toasts success and closes
                // the screen.
                override fun onNext(t: BaseResponse<*>) {
                    super.onNext(t)
                    App.instance.toast(getString(R.string.update_success))
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    //获取输入框信息
    private fun getInputInfos(): Array<String> {
        return arrayOf(
            findViewById<EditText>(R.id.tvCPW).text.toString().trim(),
            findViewById<EditText>(R.id.tvNCPW).text.toString().trim(),
            findViewById<EditText>(R.id.tvSureCPW).text.toString().trim()
        )
    }

    companion object {
        /**
         * Starts the screen from any Context and passes no extras, since all input comes from the
         * fields.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, ModifyPwActivity::class.java))
        }
    }
}
