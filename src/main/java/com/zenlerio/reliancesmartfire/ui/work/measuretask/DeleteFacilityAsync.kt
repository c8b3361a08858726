/*
 * Deletes one facility row, drops its group once empty, then refreshes the adapter and saves the
 * task.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.data.TaskRepository

internal suspend fun Level1Fragment.deleteFacilityAsync(group: Int, child: Int) {
    list[group].list.removeAt(child) //删除本地测量列表
    list[group].let { if (it.list.isEmpty()) list.removeAt(group) } //删除空设施系统
    // Reuses the same group index, so the task's systems must line up with list.
    task.facilitySystems?.let { if (it[group].list.isEmpty()) it.removeAt(group) } //删除空设施系统
    adpter.notifyDataSetChanged()
    facilityOrNull()
    async { TaskRepository.getInstance().insert(task) }
    hideLoading()
}
