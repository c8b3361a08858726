package com.zenlerio.reliancesmartfire.bean;

public class FaciltiyStand {
    /*fcheck_uuid: "9b8af10c97134e9dbe891539c8b202e0"
      facility_uuid: "00039f206fb948afb350ab48ca36b4d7"
      facility_name: "部套式消火栓(户内) 1"
      remark: "时间"
      update_time: "2018-09-07 14:39:56"*/ //用于标准实体
    public String fcheck_uuid;
    public String facility_uuid; //设施uuid
    public String facility_name;
    public String remark;
    public String update_time;
    /**
     * Filled for patrol records; check records use fcheck_uuid instead.
     */
    public String fprowl_uuid;
}
