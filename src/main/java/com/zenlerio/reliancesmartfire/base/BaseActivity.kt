/*
 * Base class for the app's screens. It sets the shared activity_base layout with a back button and
 * inflates the subclass layout from layoutResID() into its baseContent frame. onPostCreate then
 * calls initTitleBar and initViews. Screens are locked to portrait, except translucent or floating
 * ones on Android 8.0, whose orientation is cleared instead. Every touch hides the soft keyboard.
 * A Gloading holder is created on first use to show loading, empty and failure states, and the
 * coroutine scope is cancelled in onDestroy.
 */
package com.zenlerio.reliancesmartfire.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.widget.gloading_status.Gloading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * MainScope ties coroutines to the main thread; onDestroy cancels it when the activity is
 * destroyed.
 */
abstract class BaseActivity : AppCompatActivity(),
        CoroutineScope by MainScope(){

    /**
     * Created on first use by initLoadingStatusViewIfNeed, then reused by every show and hide
     * method below.
     */
    private var mHolder: Gloading.Holder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        /*
        *  Android 8.0 上透明或浮动的 Activity 不设置屏幕方向
        */
        var result: Boolean
        // result becomes true only on API 26 with a translucent or floating window. In that case
        // the orientation is cleared by reflection before super.onCreate, and the portrait lock
        // below is skipped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                System.out.println("onCreate fixOrientation when Oreo, result = ${fixOrientation()}")
                result = true
            } else {
                result = false
            }
        } else {
            result = false
        }
        super.onCreate(savedInstanceState)
        System.out.println("---" + localClassName + ":  onCreate  ---")

            // Every other activity is forced to portrait.
            if (!result) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        // Goes through the override below, which sets activity_base and adds the subclass layout,
        // so ivBack exists by the next line.
        setContentView(R.layout.activity_base)
        findViewById<ImageButton>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Uses reflection to set the framework's private mActivityInfo.screenOrientation to
     * UNSPECIFIED. If the field cannot be reached, it prints the stack trace and returns false.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * On API 26, orientation requests from translucent or floating activities are dropped
     * silently. Every other request goes to the framework.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            System.out.println("avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Uses reflection to read the internal Window styleable array, then calls the hidden
     * ActivityInfo.isTranslucentOrFloating on this activity's styled attributes. Any failure
     * leaves the result false, so the activity is treated as opaque.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyleableField = styleableClass.getField("Window")
            val mWindowStyleable = windowStyleableField.get(null) as IntArray

            val mTypedArray = obtainStyledAttributes(mWindowStyleable)
            val mGetNonConfigInstanceMethod = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            mGetNonConfigInstanceMethod.isAccessible = true
            result = mGetNonConfigInstanceMethod.invoke(null, mTypedArray) as Boolean
            mGetNonConfigInstanceMethod.isAccessible = false

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }


    override fun onDestroy() {
        // Cancels the MainScope so that coroutines launched from this activity stop before it is
        // destroyed.
        cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        System.out.println("---  onNewIntent  ---")
        super.onNewIntent(intent)


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        System.out.println("---  onPostCreate  ---")
        // Runs after onCreate has set up the layout, so subclasses can find their views here. The
        // title bar is always set up before initViews.
        initTitleBar()

        initViews()
    }

    abstract fun initViews()

    abstract fun initTitleBar()

    abstract fun layoutResID(): Int

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The layout passed in must contain a FrameLayout with id baseContent. The subclass layout
        // from layoutResID() is then inflated with no parent and appended to it.
        val contentView = findViewById<FrameLayout>(R.id.baseContent)
        contentView.addView(layoutInflater.inflate(layoutResID(), null))
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs on every touch event of any kind before normal dispatch, so tapping anywhere hides
        // the keyboard of the focused view.
        closeKeyBoard()
        return super.dispatchTouchEvent(ev)
    }

    private fun closeKeyBoard() {
        val focusView = currentFocus
        if (focusView != null && focusView.windowToken != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
    }

    private fun initLoadingStatusViewIfNeed() {
        if (mHolder == null) {
            // A retry from the failure view calls onLoadRetry, which does nothing unless a
            // subclass overrides it.
            mHolder = Gloading.getDefault().wrap(this).withRetry(Runnable {
                onLoadRetry()
            })
        }
    }


    open fun onLoadRetry() {

    }

    fun hideLoading() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoadSuccess()
    }

    fun showLoading() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoading()
    }

    /**
     * 显示加载显示数据
     */
    fun showProgressLoading() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoading()
    }

    /**
     * 显示空视图
     */
    fun showEmpty() {
        initLoadingStatusViewIfNeed()
        mHolder?.showEmpty()
    }

    /**
     * 加载错误数据
     */
    fun showError() {
        initLoadingStatusViewIfNeed()
        mHolder?.showLoadFailed()
    }

    /**
     * 无网络界面
     */
    fun showNetwork() {
        initLoadingStatusViewIfNeed()
        // Shows the same load-failed view as showError.
        mHolder?.showLoadFailed()
    }

}
