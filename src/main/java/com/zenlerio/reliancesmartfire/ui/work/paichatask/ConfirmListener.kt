package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * Confirm handler for an XPopup dialog; it does nothing, so confirming only dismisses.
 */
object ConfirmListener : OnConfirmListener {
    override fun onConfirm() {
    }
}
