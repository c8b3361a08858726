package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Cancel handler for the XPopup dialog; cancelling does nothing beyond closing.
 */
internal object SignCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
