/*
 * Persists one re-inspection result for a facility within a task as a SugarRecord row. One
 * constructor copies locally entered InputInfo, including the text, audio, photo, video and
 * owner-photo records. The other copies a server TaskDetail and its tfacility_info block, which
 * provides none of those records. The no-arg constructor lets the ORM create instances when it
 * loads rows.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.RecheckFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;

/**
 * 复检任务记录表格分类
 */

public class RecheckTaskRecord extends SugarRecord{
    /**
     * Neither building constructor sets uuid, so it stays null unless a caller assigns it.
     */
    public String uuid;//唯一标识
    public String taskUuid;//任务编号
    public String faclityName;//设施名称
    /**
     * Filled from devNo in the InputInfo constructor and from tfacility_uuid in the TaskDetail
     * constructor.
     */
    public String tfacilityUuid;//设施编号
    public String location;//安装位置
    public String descirption;//设施描述
    public int result;//复核检查结果
    public String doTime;//操作时间
    public int environment;//环境信息
    public String recordDesc;//文字记录
    public String recordAudios;//音频记录
    public String recordPhotos;//照片记录
    public String recordVideos;//视频记录
    public String ownerPhoto;//业主确认照片
    public String facilityUuid;//设施UUID

    public RecheckTaskRecord(InputInfo info){
        this.taskUuid = info.taskId;
        this.faclityName = info.fcDevName;
        this.tfacilityUuid = info.devNo;
        this.location = info.fcDevPlace;
        this.descirption = info.problemDesc;
        this.result = info.result;
        this.doTime = info.fcDecTime;
        this.environment = info.environment;
        this.recordDesc = info.textRecord;
        this.recordAudios = info.inspectAudioRecord;
        this.recordPhotos = info.inspectPhotoRecord;
        this.recordVideos = info.inspectVideoRecord;
        this.ownerPhoto = info.ownerPhoto;
        this.facilityUuid = info.facilityUuid;
    }

    /**
     * info.tfacility_info must be non-null here. The record text, media fields and ownerPhoto stay
     * null.
     */
    public RecheckTaskRecord(TaskDetail info){
        this.taskUuid = info.task_uuid;
        RecheckFacilityRecord rf = info.tfacility_info;
        this.faclityName = rf.facility_name;
        this.tfacilityUuid = rf.tfacility_uuid;
        this.location = rf.location;
        this.descirption = rf.description;
        this.result = rf.result;
        this.doTime = rf.do_time;
        this.environment = rf.environment;
        this.facilityUuid = rf.facility_uuid;
    }

    public RecheckTaskRecord(){

    }

    @Override
    public String toString() {
        // The summary leaves out ownerPhoto and facilityUuid, so two records that differ only in
        // those fields print the same.
        return "RecheckTaskRecord{" +
                "uuid='" + uuid + '\'' +
                ", taskUuid='" + taskUuid + '\'' +
                ", faclityName='" + faclityName + '\'' +
                ", tfacilityUuid='" + tfacilityUuid + '\'' +
                ", location='" + location + '\'' +
                ", descirption='" + descirption + '\'' +
                ", result=" + result +
                ", doTime='" + doTime + '\'' +
                ", environment=" + environment +
                ", recordDesc='" + recordDesc + '\'' +
                ", recordAudios='" + recordAudios + '\'' +
                ", recordPhotos='" + recordPhotos + '\'' +
                ", recordVideos='" + recordVideos + '\'' +
                '}';
    }
}
