/*
 * Looks up the stored trouble record for a facility and opens a text dialog built from its desc.
 * The callback writes the entered text to both the tvTrouble view and paiChaInfo.trouble.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TroubleRepository
import com.zenlerio.reliancesmartfire.model.Trouble
import com.zenlerio.reliancesmartfire.widget.TroubleTextDialog

/*
 * 故障设备
 * */
internal suspend fun RepairTaskActivity.showTroubleTextDialogTask(facilityId: String) {
    // When the lookup yields null, a placeholder Trouble stands in so the dialog still opens.
    val trouble =
            async { TroubleRepository.getInstance().trouble(facilityId) } ?: Trouble("", arrayListOf())

    val dialog = TroubleTextDialog(this, trouble.desc)
    dialog.setDialogCallback(object : TroubleTextDialog.Dialogcallback {
        override fun dialog(text: String) {
            findViewById<TextView>(R.id.tvTrouble).text = text
            paiChaInfo.trouble = text
        }
    })
    // Prefills the dialog with tvTrouble's current text, so reopening shows the earlier entry.
    dialog.setContent(findViewById<TextView>(R.id.tvTrouble).text.toString())
    dialog.show()
}
