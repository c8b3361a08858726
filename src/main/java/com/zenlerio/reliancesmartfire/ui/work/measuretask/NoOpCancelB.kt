package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Another cancel listener that does nothing, for popups needing one.
 */
internal object NoOpCancelB : OnCancelListener {
    override fun onCancel() {
    }
}
