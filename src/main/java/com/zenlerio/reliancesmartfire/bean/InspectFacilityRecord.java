/*
 * A facility inspection record for a task, with field names shaped like the server's JSON keys. It
 * is built from a local InspectTaskRecord database entity.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;

/**
 * 巡检保养任务的 设施巡检记录
 */

public class InspectFacilityRecord {

    /**
     * facility_name : 部套式消火栓(户内)1
     * tfacility_uuid : 07b2fe3374e047f591b2d059230cd508
     * descirption :
     * result : 0
     * do_time : 2018-08-08 17:01
     * record_desc : 呃呃呃呃呃
     * record_attach : {"images":[],"videos":[],"audios":[]}
     */


     public String facility_uuid; //设施uuid

    public String facility_name;
    public String tfacility_uuid;
    public String location;//位置
    public String descirption;
    public int result;
    public String do_time;
    public String record_desc;//记录描述
    public int environment;//环境寿命
    /**
     * Bundles the image, video and audio attachments into one MultimediaInfo object.
     */
    public MultimediaInfo record_attach;

    /**
     * Copies name, tfacility uuid, location, description, result, time and record text from the
     * entity, then builds the attachment object from its images, video and audios; facility_uuid
     * and environment keep their defaults, null and 0. entity must be non-null since its fields
     * are read directly.
     */
    public InspectFacilityRecord(InspectTaskRecord entity)
    {
        this.facility_name=entity.facilityName;
        this.tfacility_uuid=entity.tfacilityUuid;
        this.location=entity.location;
        this.descirption=entity.descirption;
        this.result=entity.result;
        this.do_time=entity.doTime;
        this.record_desc=entity.recordDesc;
        this.record_attach=new MultimediaInfo(entity.images,entity.video,entity.audios);
    }


}
