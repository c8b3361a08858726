package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Cancel handler for an XPopup dialog; it does nothing, so cancelling only dismisses.
 */
object CancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
