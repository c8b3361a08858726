package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * Another confirm listener that does nothing, for popups needing one.
 */
internal object NoOpConfirmB : OnConfirmListener {
    override fun onConfirm() {
    }
}
