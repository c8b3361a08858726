/*
 * Carries the switches read by AppDownloadManager.download (jumpInstallPage, showBgdToast) and
 * UpdateDialog.show (forcedUpgrade, buttonClickListener); @JvmField exposes them as plain fields
 * to Java, and the apply-based setters allow chained calls.
 */
package com.zenlerio.reliancesmartfire.common.update

import com.zenlerio.reliancesmartfire.common.listener.OnUpdateDialogBtnClickListener

/**
 * How the update dialog behaves; each setter returns the configuration.
 */
class UpdateConfiguration {
    @JvmField var jumpInstallPage = false
    @JvmField var dialogButtonTextColor = 0
    @JvmField var showBgdToast = true
    @JvmField var buttonClickListener: OnUpdateDialogBtnClickListener? = null
    /**
     * True drops UpdateDialog's later button, leaving download as the dialog's only way out.
     */
    @JvmField var forcedUpgrade = false

    fun setJumpInstallPage(value: Boolean) = apply { jumpInstallPage = value }
    fun setDialogButtonTextColor(value: Int) = apply { dialogButtonTextColor = value }
    fun setShowBgdToast(value: Boolean) = apply { showBgdToast = value }
    fun setButtonClickListener(value: OnUpdateDialogBtnClickListener) = apply { buttonClickListener = value }
    fun setForcedUpgrade(value: Boolean) = apply { forcedUpgrade = value }
}
