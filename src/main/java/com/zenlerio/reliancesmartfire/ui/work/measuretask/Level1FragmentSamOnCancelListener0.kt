/*
 * Adapts a plain Kotlin function to the XPopup OnCancelListener, running it on each cancel.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.lxj.xpopup.interfaces.OnCancelListener

internal class Level1FragmentSamOnCancelListener0(val function: () -> Unit) : OnCancelListener {
    override fun onCancel() {
        function()
    }
}
