/*
 * Packs a recheck result for upload, taken either from live form input (InputInfo) or from a saved
 * RecheckFacilityRecord. Both paths copy the same text and number fields and merge all media paths
 * into one new list, but each path uses its own order. Only the saved-record path fills
 * tfacility_uuid.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * recheck_tfacility记录
 */
public class RequestRecheckFacilityRecord {
    //设备名称
    public String faclity_name;
    //位置
    public String location;
    //环境
    public int environment;
    //描述
    public String description;
    //结果
    public int result;
    //时间
    public String do_time;
    //备注
    public String record_desc;
    //附件信息
    public List<String> record_attach;
    //复检-巡检提供的设备uuid
    public String tfacility_uuid;
    //设备uuid
    public String facility_uuid;

    //从当前的录入信息对象中提取信息，封装为上报的数据类型
    public RequestRecheckFacilityRecord(InputInfo record) {
        faclity_name = record.fcDevName;
        location = record.fcDevPlace;
        description = record.problemDesc;
        result = record.result;
        do_time = record.fcDecTime;
        // A -1 (nothing chosen) is skipped, so environment goes out as the int default 0.
        if (record.environment != -1) {//如果为-1，说明该值未被选择【跳过】
            environment = record.environment;
        }
        record_desc = record.textRecord;
        record_attach = new ArrayList<>();
        // Each comma-joined string from the form becomes a list through Utils.getPartInfo, and the
        // merged order is photos, videos, then audio.
        List<String> images = Utils.getPartInfo(record.inspectPhotoRecord, ",");
        List<String> video = Utils.getPartInfo(record.inspectVideoRecord, ",");
        List<String> audios = Utils.getPartInfo(record.inspectAudioRecord, ",");
        record_attach.addAll(images);
        record_attach.addAll(video);
        record_attach.addAll(audios);
    }

    //从数据库保存的东西进行封装
    public RequestRecheckFacilityRecord(RecheckFacilityRecord record) {
        faclity_name = record.facility_name;
        location = record.location;
        description = record.description;
        result = record.result;
        do_time = record.do_time;
        if (record.environment != -1) {//如果为-1，说明该值未被选择【跳过】
            environment = record.environment;
        }
        record_desc = record.record_desc;
        record_attach = new ArrayList<>();
        tfacility_uuid = record.tfacility_uuid;

        // Here the order is audio, images, video. record.record_attach and its lists must be
        // non-null, or addAll throws NullPointerException.
        record_attach.addAll(record.record_attach.audio_list);
        record_attach.addAll(record.record_attach.img_list);
        record_attach.addAll(record.record_attach.video_list);
    }
}
