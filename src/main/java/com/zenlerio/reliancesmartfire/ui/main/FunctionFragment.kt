/*
 * Shows the function menu and opens the work log or help screen when the matching text is tapped.
 * The click handlers use the fragment's context, which is expected to be attached when a tap
 * happens.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.view.View
import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.ui.function.HelpActivity
import com.zenlerio.reliancesmartfire.ui.function.WorkLogActivity

class FunctionFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_function

    companion object {
        fun newInstance() = FunctionFragment()
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Views are looked up through requireView() rather than the passed view, so this relies on the
     * fragment's view already being created.
     */
    override fun init(view: View) {
        requireView().findViewById<TextView>(R.id.tvWorkLog).setOnClickListener {
            WorkLogActivity.startAction(context!!)
        }
        requireView().findViewById<TextView>(R.id.tvHelp).setOnClickListener {
            HelpActivity.startAction(context!!)
        }
    }
}
