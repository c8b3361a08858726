package com.zenlerio.reliancesmartfire.bean;

/**
 * 设施信息实体
 */
public class FacilityInfos {

    /**
     * check_method : 111
     * inspect_method : 检查细则方法
     * facility_uuid : 00039f206fb948afb350ab48ca36b4d7
     * facility_name : 部套式消火栓(户内) 1
     */


    public String check_method; //检查方法

    /**
     * Separate from check_method even though both comments read the same.
     */
    public String inspect_method; //检查方法

    public String facility_uuid; //设施uuid

    public String facility_name; //设施名称

}
