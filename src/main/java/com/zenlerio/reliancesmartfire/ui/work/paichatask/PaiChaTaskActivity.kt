package com.zenlerio.reliancesmartfire.ui.work.paichatask

import android.widget.TextView
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.data.TroubleRepository
import com.zenlerio.reliancesmartfire.model.Trouble
import com.zenlerio.reliancesmartfire.ui.MainActivity
import com.zenlerio.reliancesmartfire.widget.TroubleTextDialog

class PaiChaTaskActivity {
    private suspend fun loadTroubleAndShowDialog(facilityId: String) {
        // A null lookup falls back to an empty Trouble, so the dialog still opens for a facility
        // with no stored trouble.
        val trouble =
                async { TroubleRepository.getInstance().trouble(facilityId) } ?: Trouble("", ArrayList())
        val dialog = TroubleTextDialog(this, trouble.desc)
        dialog.setDialogCallback(object : TroubleTextDialog.Dialogcallback {
            override fun dialog(text: String?) {
                findViewById<TextView>(R.id.tvTrouble).text = text
                // Throws if the dialog passes null text.
                paiChaInfo.trouble = text!!
            }
        })
        //回显
        dialog.setContent(findViewById<TextView>(R.id.tvTrouble).text.toString())
        //显示
        dialog.show()
    }

    private suspend fun deleteTaskAndFinish() {
        // The delete is awaited before navigating, so MainActivity starts only after the task is
        // removed.
        async { TaskRepository.getInstance().delete(task) }
        MainActivity.startAction(this)
    }
}
