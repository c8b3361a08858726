package com.zenlerio.reliancesmartfire.common

/**
 *  自检设备分组
 */
data class TestFacilityGroup(
        val sysTemType:String,   //系统类型

        val systemName:String,//系统类型名称

        val data:List<TestFacilityBean>//分组设备
)
