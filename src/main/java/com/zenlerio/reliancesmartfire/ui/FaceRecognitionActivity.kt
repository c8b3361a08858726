/*
 * Drives a face verification session. Tapping the face button fetches a token and an optional
 * ticket id from the server and passes the token to RPSDK. When the SDK finishes, the result is
 * either reported directly from the SDK's audit value or fetched from the server by ticket id. A
 * loading indicator goes up before the fetch and comes down only in the completion or error
 * callbacks. Every exit, including skip and a passed check, goes through onBackPressed, which
 * opens MainActivity.
 */
package com.zenlerio.reliancesmartfire.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.security.rp.RPSDK
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.AliyunFaceVerifyResult
import com.zenlerio.reliancesmartfire.model.Aliyunface
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.ok
import com.zenlerio.reliancesmartfire.util.LogUtils
import com.zenlerio.reliancesmartfire.util.toast

class FaceRecognitionActivity : BaseActivity() {
    companion object {
        /**
         * Starts this screen with no extras, since it needs nothing else from the caller.
         */
        fun startAction(context: Context) {
            val intent = Intent(context, FaceRecognitionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.str_face_recognition)
    }

    override fun initViews() {
        // The SDK is initialized before either button can be tapped, so RPSDK.start in
        // startFaceVerify always runs after initialization.
        RPSDK.initialize(application)

        findViewById<Button>(R.id.bt_face).setOnClickListener {
            onStartFaceVerify()
        }

        findViewById<Button>(R.id.bt_skip).setOnClickListener {
            skipAction()
        }

    }

    private fun onStartFaceVerify() {
        // The indicator stays up for the whole SDK session, because this onNext does not hide it;
        // the callbacks in startFaceVerify do.
        showLoading()
        Api.getApiService().getAliFaceInfo()
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<Aliyunface>>() {
                    override fun onNext(t: BaseResponse<Aliyunface>) {
                        super.onNext(t)
                        startFaceVerify(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                    }
                })
    }

    private fun startFaceVerify(faceInfo: Aliyunface) {
        // The listener's second argument is ignored, and the audit value is used only when there
        // is no ticket id.
        RPSDK.start(faceInfo.token, this, RPSDK.RPCompletedListener { audit, _ ->
            // Without a ticket id the SDK's own audit result is shown directly
            if (faceInfo.ticketId == null) {
                var resultStr = ""
                resultStr = when (audit) {
                    RPSDK.AUDIT.AUDIT_PASS -> {
                        // A pass shows its toast at once and returns to MainActivity 2000 ms later
                        // through the title view's postDelayed, which gives the toast time to be
                        // seen.
                        findViewById<TextView>(R.id.tvTitle)
                                .postDelayed({
                                    onBackPressed()
                                }, 2000)
                        "认证通过"
                    }
                    RPSDK.AUDIT.AUDIT_FAIL -> "认证不通过"
                    RPSDK.AUDIT.AUDIT_NOT -> "用户取消"
                    else -> ""
                }
                hideLoading()
                App.instance.toast(resultStr)
                return@RPCompletedListener
            }
            // With a ticket id the audit value is not consulted, and the server's verify result
            // decides the outcome.
            Api.getApiService().getAliFaceVerifyResult(faceInfo.ticketId)
                    .compose(applySchedulers())
                    .subscribe(object : BaseSubscriber<BaseResponse<AliyunFaceVerifyResult>>() {
                        override fun onNext(t: BaseResponse<AliyunFaceVerifyResult>) {
                            super.onNext(t)
                            hideLoading()
                            // This uses the same 2000 ms delayed return as the direct pass path,
                            // but no toast is shown on success.
                            if (t.data.ok) {
                                findViewById<TextView>(R.id.tvTitle)
                                        .postDelayed({
                                            onBackPressed()
                                        }, 2000)
                            } else {
                                App.instance.toast("认证不通过")
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            hideLoading()
                        }
                    })
        })

    }

    override fun onBackPressed() {
        LogUtils.test("FaceRecognitionActivity", "onBackPressed")
        // MainActivity is started before super finishes this screen, so back, skip and a passed
        // check all end up there.
        startActivity(Intent(this, MainActivity::class.java))
        super.onBackPressed()
    }

    override fun layoutResID() = R.layout.activtity_face_recognition

    private fun skipAction() {
        // Skipping is handled exactly like back navigation.
        onBackPressed()
    }

}
