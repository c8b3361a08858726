/*
 * Gathers one facility's recheck data from one of three sources: a stored recheck record, an
 * InputInfo entry or a stored repair record. Each constructor copies name, id, location, result,
 * description, time, environment and text record. It then builds record_attach through
 * MultimediaInfo from the photo, video and audio strings, in that order.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;

/**
 * 复检设备数据
 */
public class RecheckFacilityRecord {

    /**
     * facility_name : 设备名称
     * tfacility_uuid : 测试设备记录id
     * location : 设备位置
     * result : 测试结果
     * description : 不符合结果问题描述
     * do_time : 测试时间
     * environment : 环境信息
     * record_desc : 文字记录描述
     * record_attach : 多媒体信息
     */
    public String facility_name;
    public String tfacility_uuid;
    /**
     * No constructor fills fs_type_name or fsystem_name; they stay null unless assigned directly.
     */
    public String fs_type_name;
    public String fsystem_name;
    public String location;
    public int result;
    public String description;
    public String do_time;
    public int environment;
    public String record_desc;
    public MultimediaInfo record_attach;
    public String facility_uuid;

    /**
     * Leaves every field at its default: null references and 0 for result and environment.
     */
    public RecheckFacilityRecord() {
    }

    /**
     * A null record returns early and leaves the defaults. Unlike the other two constructors, this
     * one never sets facility_uuid, so it stays null.
     */
    public RecheckFacilityRecord(RecheckTaskRecord recheckTaskRecord) {
        if (recheckTaskRecord == null) return;
        this.facility_name = recheckTaskRecord.faclityName;
        this.tfacility_uuid = recheckTaskRecord.tfacilityUuid;
        this.location = recheckTaskRecord.location;
        this.result = recheckTaskRecord.result;
        this.description = recheckTaskRecord.descirption;
        this.do_time = recheckTaskRecord.doTime;
        this.environment = recheckTaskRecord.environment;
        this.record_desc = recheckTaskRecord.recordDesc;
        this.record_attach = new MultimediaInfo(recheckTaskRecord.recordPhotos, recheckTaskRecord.recordVideos, recheckTaskRecord.recordAudios);
    }

    /**
     * tfacility_uuid is taken from inputInfo.devNo. inputInfo must be non-null because there is no
     * check.
     */
    public RecheckFacilityRecord(InputInfo inputInfo) {
        this.facility_name = inputInfo.fcDevName;
        this.tfacility_uuid = inputInfo.devNo;
        this.location = inputInfo.fcDevPlace;
        this.result = inputInfo.result;
        this.description = inputInfo.problemDesc;
        this.do_time = inputInfo.fcDecTime;
        this.environment = inputInfo.environment;
        this.record_desc = inputInfo.textRecord;
        this.record_attach = new MultimediaInfo(inputInfo.inspectPhotoRecord, inputInfo.inspectVideoRecord, inputInfo.inspectAudioRecord);
        this.facility_uuid = inputInfo.facilityUuid;
    }

    /**
     * Uses the same mapping as the recheck constructor and also sets facility_uuid. It has no null
     * check, so a null record throws on the first field read.
     */
    public RecheckFacilityRecord(RepairTaskRecord recheckTaskRecord) {
        this.facility_name = recheckTaskRecord.faclityName;
        this.tfacility_uuid = recheckTaskRecord.tfacilityUuid;
        this.location = recheckTaskRecord.location;
        this.result = recheckTaskRecord.result;
        this.description = recheckTaskRecord.descirption;
        this.do_time = recheckTaskRecord.doTime;
        this.environment = recheckTaskRecord.environment;
        this.record_desc = recheckTaskRecord.recordDesc;
        this.record_attach = new MultimediaInfo(recheckTaskRecord.recordPhotos, recheckTaskRecord.recordVideos, recheckTaskRecord.recordAudios);
        this.facility_uuid = recheckTaskRecord.facilityUuid;
    }

}
