package com.zenlerio.reliancesmartfire.ui.work.viewmodel

import com.zenlerio.reliancesmartfire.model.Task

/**
 * Three indices locate the current test: system, then facility within it, then test.
 */
data class MeasureTaskLive (
        // 任务对象
        var task: Task,
        // 当前正在测量的 facilitySystem 下标
        var facilitySystemPosition: Int = 0,
        // 当前正在测量的 facility 对象下标
        var facilityPosition: Int = 0,
        // 待测量测试下标
        var fTestPosition: Int = 0
)
