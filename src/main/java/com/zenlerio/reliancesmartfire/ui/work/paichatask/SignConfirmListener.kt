package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * Confirm handler for the XPopup dialog; pressing confirm does nothing extra here.
 */
internal object SignConfirmListener : OnConfirmListener {
    override fun onConfirm() {
    }
}
