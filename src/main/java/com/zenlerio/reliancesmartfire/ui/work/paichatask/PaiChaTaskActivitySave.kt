/*
 * Saves the current task through TaskRepository inside async, then opens MainActivity through
 * startAction, without checking any form field.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository
import com.zenlerio.reliancesmartfire.ui.MainActivity

class PaiChaTaskActivitySave(val activity: PaiChaTaskActivity) {


    suspend fun save() {
        async {
            TaskRepository.getInstance().insert(activity.task)
        }
        MainActivity.startAction(activity)
    }
}
