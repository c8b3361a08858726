/*
 * Appends the photos of checked alarm-photo entries to the list, returning whether it changed.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.model.Task

internal fun addCheckedAlarmPhotos(task: Task, map: MutableList<String>): Boolean {
    return map.addAll(task.alarmPhotos.filter { it.checked }
        .map { it.photo })
}
