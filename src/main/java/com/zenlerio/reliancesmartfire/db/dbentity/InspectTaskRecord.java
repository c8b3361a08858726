/*
 * A Sugar ORM row recording how one facility in an inspection task was inspected. It can be built
 * from an InspectFacilityRecord or from an InputInfo, and both paths fill the same columns. Image,
 * video and audio references are stored as single strings.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.InspectFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.common.utils.Utils;

/**
 * 巡检任务的巡检任务设备的执行记录
 */

public class InspectTaskRecord extends SugarRecord {
    //uuid
    public String uuid;
    public String taskUuid;//任务的uuid

    //设备编号
    public String tfacilityUuid;
    /**
     * 巡检地点（设备安装地点）
     */
    public String location;
    /**
     * 巡检结果
     */
    public int result = -100;
    /**
     * 描述
     */
    public String descirption;
    /**
     * 巡检日期
     */
    public String doTime;

    /**
     * 设备名称
     */
    public String facilityName;
    /**
     * Neither constructor sets this, so it stays 0 unless assigned afterwards.
     */
    public int environment;
    /**
     * 巡检记录
     */
    public String recordDesc;

    //图片的分割
    public String images;
    //视频的分割
    public String video;
    //音频的分割
    public String audios;
    //这个存放了设备的上传顺序
    public String facilityOrder;

    /**
     * Media lists are joined with "," only when record_attach is present; otherwise the three
     * media fields stay null. facilityOrder is stamped with the current time in milliseconds, so
     * records built later get larger order values.
     */
    public InspectTaskRecord(InspectFacilityRecord record, String localTaskUuid,String taskUuid) {
        this.uuid = localTaskUuid;
        this.taskUuid = taskUuid;
        this.facilityName = record.facility_name;
        this.tfacilityUuid = record.tfacility_uuid;
        this.location = record.location;
        this.descirption = record.descirption;
        this.result = record.result;
        this.doTime = record.do_time;
        this.recordDesc = record.record_desc;
        MultimediaInfo mediaInfo = record.record_attach;
        if (mediaInfo != null) {
            audios = Utils.getTogeterInfos(mediaInfo.audio_list, ",");
            video = Utils.getTogeterInfos(mediaInfo.video_list, ",");
            images = Utils.getTogeterInfos(mediaInfo.img_list, ",");
        }
        facilityOrder = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Copies the input fields directly. The media fields are taken as already-joined strings, and
     * the order comes from info.innerOrder rather than the clock.
     */
    public InspectTaskRecord(InputInfo info, String record_uuid,String taskUuid) {
        this.uuid = record_uuid;
        this.taskUuid = taskUuid;
        this.facilityName = info.fcDevName;
        this.tfacilityUuid = info.devNo;
        this.location = info.fcDevPlace;
        this.result = info.result;

        this.doTime = info.fcDecTime;
        this.recordDesc = info.textRecord;
        this.descirption = info.problemDesc;

        this.audios = info.inspectAudioRecord;

        this.video = info.inspectVideoRecord;

        this.images = info.inspectPhotoRecord;

        this.facilityOrder = info.innerOrder;

    }

    /**
     * No-argument constructor, which Sugar needs to build rows when loading them.
     */
    public InspectTaskRecord() {
    }
}
