/*
 * Lets the user pick a feedback type from a popup, type up to a counted amount of text, and send
 * both to the feedback API. The chosen type lives in typeFeedback, which pickType sets and the
 * submit handler reads. Its initial value and label are set when the views are built. On success
 * the screen closes. On error the loading indicator is hidden so the user can send again.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.util.toast
import com.widget.library.calculatePopWindowPos
import java.text.MessageFormat

class FeedbackActivity : BaseActivity() {

    /**
     * Type code sent as "type": 1 for product, 2 for function and 3 for other, matching the
     * pickType calls.
     */
    var typeFeedback = 1
    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).let { it.text = resources.getString(R.string.str_feedback) }
        findViewById<ImageButton>(R.id.ivBack).let { it.visibility = View.VISIBLE }
    }

    override fun initViews() {
        // Sets the default type label before any popup choice, so the field is never blank.
        pickType(1, R.string.product)
        findViewById<TextView>(R.id.tvFeedbackType).setOnClickListener { view ->
            showTypePopupWindow(view)
        }
        findViewById<EditText>(R.id.etContent).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        findViewById<TextView>(R.id.tvNum).let {
                            // Shows how many characters are left out of 300. For example, 12 typed
                            // characters show 288.
                            it.text = (300 - s.toString().length).toString()
                        }
                    }
                }
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )

        findViewById<Button>(R.id.btExecute).setOnClickListener {
            val body = HashMap<String, String>()
            body["type"] = typeFeedback.toString()
            // Trimmed content is checked, so input made only of whitespace is rejected before any
            // request.
            if (findViewById<EditText>(R.id.etContent).text.toString().trim().isEmpty()) {
                toast(App.instance, "内容不能为空")
                return@setOnClickListener
            }
            // The sent content is trimmed too: "  hi " is sent as "hi".
            body["content"] = findViewById<EditText>(R.id.etContent).text.toString().trim()

            showProgressLoading()
            Api.getApiService().sendFeedback(body)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<String>>() {
                    override fun onNext(t: BaseResponse<String>) {
                        super.onNext(t)
                        // The loading indicator is not hidden here, because finish closes the
                        // screen.
                        toast(App.instance, getString(R.string.feedback_success))
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Hiding the loader after an error leaves the screen open so the user can
                        // try again.
                        hideLoading()
                    }
                })
        }
    }

    private fun showTypePopupWindow(anchorView: View) {
        val popupView = LayoutInflater.from(this).inflate(R.layout.popu_feedback_type, null)
        // The popup is as wide as the anchor view and is focusable. The anchor must already be
        // measured, which holds once it has been laid out and clicked.
        val popupWindow = PopupWindow(
            popupView,
            anchorView.measuredWidth,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )
        // The elevation property exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.elevation = 16.0f
        }
        popupWindow.setBackgroundDrawable(ColorDrawable())
        //calculate position
        val pos = calculatePopWindowPos(anchorView, popupView)
        // Shifts the computed x position 20 pixels to the left before showing the popup. Index 1
        // is used unchanged as y.
        pos[0] -= 20
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1])

        // Each option records its type code and label, then closes the popup.
        popupView.findViewById<View>(R.id.tv_product).setOnClickListener {
            pickType(1, R.string.product)
            popupWindow.dismiss()
        }

        popupView.findViewById<View>(R.id.tv_function).setOnClickListener {
            pickType(2, R.string.function)
            popupWindow.dismiss()
        }


        popupView.findViewById<View>(R.id.tv_other).setOnClickListener { v ->
            pickType(3, R.string.fm_feedback_other)
            popupWindow.dismiss()
        }
    }

    /** Keeps the picked type for the submit and shows its label. */
    private fun pickType(type: Int, label: Int) {
        // The label text is the feedback_type string, then ": ", then the chosen label, joined
        // with MessageFormat.
        typeFeedback = type
        val feedbackType = MessageFormat.format(
            "{0}{1}{2}",
            resources.getString(R.string.feedback_type),
            ": ",
            resources.getString(label)
        )
        findViewById<TextView>(R.id.tvFeedbackType).let { it.text = feedbackType }
    }

    override fun layoutResID(): Int = R.layout.activity_feedback

    companion object {
        /**
         * Starts this screen from any context with a plain explicit intent.
         */
        fun startAction(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
