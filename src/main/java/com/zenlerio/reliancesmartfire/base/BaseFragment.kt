package com.zenlerio.reliancesmartfire.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenlerio.reliancesmartfire.widget.gloading_status.GlobalLoadingStatusView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * A page: its layout comes from getLayoutId(), its view is made once and kept, init(view) sets it
 * up once, and a loading, empty or error view can be laid over it.
 */
abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    private var statusView: GlobalLoadingStatusView? = null

    // the page's view once init has set it up
    private var rootView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun init(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let { (it.parent as? ViewGroup)?.removeView(it); return it }
        val content = inflater.inflate(getLayoutId(), container, false)
        val root = android.widget.FrameLayout(inflater.context)
        root.addView(content)
        statusView = GlobalLoadingStatusView(inflater.context, Runnable { onLoadRetry() }).also {
            root.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setStatus(2)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (rootView == null) {
            rootView = view
            init(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    open fun onLoadRetry() {}

    open fun <T> onBackPressed(transform: () -> T) {}

    /** Reloads the page's data; pages with a list override it. */
    open fun onRefresh() {}

    /** Called when a pager shows or hides this page. */
    open fun onUserVisibleChanged(visible: Boolean) {}

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        onUserVisibleChanged(isVisibleToUser)
    }

    fun showLoading() {
        statusView?.setStatus(1)
    }

    fun showProgressLoading() {
        statusView?.setStatus(1)
    }

    fun hideLoading() {
        statusView?.setStatus(2)
    }

    fun showError() {
        statusView?.setStatus(3)
    }

    fun showEmpty() {
        statusView?.setStatus(4)
    }
}
