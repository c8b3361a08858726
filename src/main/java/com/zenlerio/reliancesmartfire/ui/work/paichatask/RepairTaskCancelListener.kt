package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Cancel handler for the XPopup dialog; cancelling does nothing beyond closing.
 */
internal object RepairTaskCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
