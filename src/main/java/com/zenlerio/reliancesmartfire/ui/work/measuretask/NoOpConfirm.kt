/*
 * Confirm listener for XPopup dialogs that does nothing on confirm.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.lxj.xpopup.interfaces.OnConfirmListener

internal object NoOpConfirm : OnConfirmListener {
    override fun onConfirm() {
    }
}
