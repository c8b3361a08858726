package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * Check and patrol records share FaciltiyStand; only fcheck_uuid or fprowl_uuid is expected to be
 * set.
 */
public class FacilityResponds {
    public List<FaciltiyStand> fcheck_list;
    public List<FaciltiyStand> fprowl_list;

    /* fcheck_uuid: "9b8af10c97134e9dbe891539c8b202e0"
     facility_uuid: "00039f206fb948afb350ab48ca36b4d7"
     facility_name: "部套式消火栓(户内) 1"
     remark: "时间"
     update_time: "2018-09-07 14:39:56"
     */

}
