/*
 * Cancel listener for XPopup dialogs that does nothing when cancelled.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.lxj.xpopup.interfaces.OnCancelListener

internal object NoOpCancel : OnCancelListener {
    override fun onCancel() {
    }
}
