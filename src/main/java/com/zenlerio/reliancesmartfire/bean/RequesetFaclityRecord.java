/*
 * Turns one inspected facility into a flat upload record, taking it either from an
 * InspectFacilityRecord or from a stored InspectTaskRecord row. Both constructors copy the same
 * scalar fields one to one. Both gather every attachment path into a single new list, so each
 * entry in that list carries no media type.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * inspect_tfacility记录
 */
public class RequesetFaclityRecord {
    //设备名称
    public String facilityName;
    //设备id
    public String facility_uuid;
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

    /**
     * Builds from the in-memory record. facility.record_attach and each of its three lists must be
     * non-null, because ArrayList.addAll throws NullPointerException on a null argument.
     */
    public RequesetFaclityRecord(InspectFacilityRecord facility) {
        this.facilityName = facility.facility_name;
        this.facility_uuid = facility.tfacility_uuid;
        this.location = facility.location;
        if (facility.environment != -1) {//如果为-1，说明该值未被选择【跳过】
            this.environment = facility.environment;
        }
        this.description = facility.descirption;
        this.result = facility.result;
        this.do_time = facility.do_time;
        this.record_desc = facility.record_desc;
        record_attach = new ArrayList<>();

        // The resulting order is audio, then video, then images; an empty source list adds
        // nothing.
        record_attach.addAll(facility.record_attach.audio_list);
        record_attach.addAll(facility.record_attach.video_list);
        record_attach.addAll(facility.record_attach.img_list);

    }

    /**
     * Builds from a database row whose media columns are single comma-joined strings rather than
     * lists.
     */
    public RequesetFaclityRecord(InspectTaskRecord record) {
        facilityName = record.facilityName;
        facility_uuid = record.tfacilityUuid;
        location = record.location;
        // As in the other constructor, -1 is left out so environment keeps its default of 0.
        if (record.environment != -1) {//如果为-1，说明该值未被选择【跳过】
            environment = record.environment;
        }
        description = record.descirption;
        result = record.result;
        do_time = record.doTime;
        record_desc = record.recordDesc;
        record_attach = new ArrayList<>();
        // Splits on "," for stored rows; the order here is images, video, then audio, unlike the
        // constructor above.
        List<String> images = Utils.getPartInfo(record.images, ",");
        List<String> video = Utils.getPartInfo(record.video, ",");
        List<String> audios = Utils.getPartInfo(record.audios, ",");

        record_attach.addAll(images);
        record_attach.addAll(video);
        record_attach.addAll(audios);
    }
}
