package com.zenlerio.reliancesmartfire.common.update

import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener

/**
 * How the update dialog behaves; each setter returns the configuration.
 */
class UpdateConfiguration {
    var jumpInstallPage = false
    var dialogButtonTextColor = 0
    var showBgdToast = true
    var buttonClickListener: OnUpdateDialogBtnClickListener? = null
    var forcedUpgrade = false

    fun setJumpInstallPage(value: Boolean) = apply { jumpInstallPage = value }
    fun setDialogButtonTextColor(value: Int) = apply { dialogButtonTextColor = value }
    fun setShowBgdToast(value: Boolean) = apply { showBgdToast = value }
    fun setButtonClickListener(value: OnUpdateDialogBtnClickListener) = apply { buttonClickListener = value }
    fun setForcedUpgrade(value: Boolean) = apply { forcedUpgrade = value }
}
