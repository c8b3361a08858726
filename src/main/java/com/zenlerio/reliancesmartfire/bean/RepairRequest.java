/*
 * Builds a repair report from one InputInfo entry, copying device id, location, fault text,
 * result, time, environment and text record.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修请求参数
 */

public class RepairRequest {

    /**
     * tfacility_uuid : String 巡检设备记录ID
     * location : String 设备位置
     * description : String 故障信息
     * do_time : String 上报时间
     * environment : int 环境信息
     * record_desc : String 文字记录描述
     * record_attach : 多媒体信息
     * result : int 巡检结果
     */
    public String tfacility_uuid;
    public String location;
    public String description;
    public String do_time;
    public int environment;
    public List<String> record_attach;
    public int result;
    public String record_desc;

    public RepairRequest(InputInfo inputInfo) {
        this.tfacility_uuid = inputInfo.devNo;
        this.location = inputInfo.fcDevPlace;
        this.description = inputInfo.problemDesc;
        this.result = inputInfo.result;
        this.do_time = inputInfo.fcDecTime;
        this.environment = inputInfo.environment;
        this.record_desc = inputInfo.textRecord;
        // Unlike MultimediaInfo, attachments go into one flat list: audio first, then photos, then
        // video. Each string is passed with a comma separator to Utils.getPartInfo. inputInfo must
        // be non-null because it is read directly.
        this.record_attach = new ArrayList<>();
        this.record_attach.addAll(Utils.getPartInfo(inputInfo.inspectAudioRecord, ","));
        this.record_attach.addAll(Utils.getPartInfo(inputInfo.inspectPhotoRecord, ","));
        this.record_attach.addAll(Utils.getPartInfo(inputInfo.inspectVideoRecord, ","));
    }
}
