/*
 * Persists one facility test record as a SugarRecord row, tied to a task by taskId and taskStep
 * and to its facility by facilityUuid and facForeignKey. Four constructors fill the row from
 * different sources: explicit values, a template records bean, a server test record, or a bare
 * plan entry that carries only identity fields. Each media list is turned into one string by
 * passing it with "," to Utils.getTogeterInfos, so it fits a single text column. Only beginTime
 * and subTime have accessors, and every other field is read and written directly.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.utils.Utils;

public class MeasureMentRecordsBean extends SugarRecord {
    public String facForeignKey;//设施记录外键
    public String facName;//设施名称
    public String facNo;//设施编号
    /**
     * photos, videos and audios each hold one string. The template and server constructors build
     * it from a list joined with a "," separator.
     */
    public String photos;//测试图片
    public String videos;//测试视频
    public String audios;//测试音频
    public String workContent;//工作内容
    public String ftcrUuid;//设施测试记录UUID
    public String facilityUuid;//设施uuid
    public String judge;//判断情况
    public String beginTime;//保存开始时间
    public String subTime;//保存最终时间
    public String result;//测试结果
    public String isTest;//是否打勾
    public String reason;//未测试原因
    public String judgeResult;
    public String ftcUuid;
    public String attachment;//附件
    /**
     * An int flag copied unchanged from the template records bean. The other building constructors
     * leave it at 0.
     */
    public int isAttached;//是否有附件
    public String planInfo;//维保计划uuid
    /**
     * 当前所处阶段
     */
    public int taskStep;
    /**
     * 任务记录外键
     */
    public String taskId;
    /**
     * 拍照时间
     */
    public long photoTime;

    public MeasureMentRecordsBean() {
    }



    /**
     * Copies each argument straight into its field, and leaves beginTime, planInfo and photoTime
     * at null, null and 0. The parameter order differs from the field order (ftcUuid comes between
     * facilityUuid and judge), so callers must match arguments by position.
     */
    public MeasureMentRecordsBean(String facForeignKey, String facName, String facNo, String photos, String videos, String audios, String workContent, String ftcrUuid, String facilityUuid, String ftcUuid, String judge, String attachment, int isAttached, String result, int taskStep, String taskId, String isTest, String reason, String judgeResult, String subTime) {
        this.taskStep = taskStep;
        this.facForeignKey = facForeignKey;
        this.facName = facName;
        this.facNo = facNo;
        this.photos = photos;
        this.videos = videos;
        this.audios = audios;
        this.workContent = workContent;
        this.ftcrUuid = ftcrUuid;
        this.facilityUuid = facilityUuid;
        this.ftcUuid = ftcUuid;
        this.judge = judge;
        this.attachment = attachment;
        this.isAttached = isAttached;
        this.result = result;
        this.taskId = taskId;
        this.isTest = isTest;
        this.judgeResult = judgeResult;
        this.reason = reason;
        this.subTime = subTime;
    }

    /**
     * 维保任务使用
     *
     * @param recordsBean
     * @param taskId
     */
    public MeasureMentRecordsBean(TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean, String taskId, String taskStep, String facName, String facNo) {
        this.judge = recordsBean.getJudge();
        this.reason = recordsBean.getReason();
        this.isTest = recordsBean.getIs_test();
        this.judgeResult = recordsBean.getJudge_result();
        this.subTime = recordsBean.getSub_time();
        this.taskId = taskId;
        // Integer.valueOf parses the step string, so "2" gives 2, while a null or non-numeric step
        // throws NumberFormatException and no object is returned.
        this.taskStep = Integer.valueOf(taskStep);
        // Here the facility foreign key comes from the records bean. The server and plan
        // constructors generate a new one instead.
        this.facForeignKey = recordsBean.getFacForeignKey();
        this.facName = facName;
        this.facNo = facNo;
        this.photos = Utils.getTogeterInfos(recordsBean.getPhotos(), ",");
        this.videos = Utils.getTogeterInfos(recordsBean.getVideos(), ",");
        this.audios = Utils.getTogeterInfos(recordsBean.getAudios(), ",");
        this.workContent = recordsBean.getWorkContent();
        this.ftcrUuid = recordsBean.getFtcr_uuid();
        this.facilityUuid = recordsBean.getFacility_uuid();
        this.ftcUuid = recordsBean.getFtc_uuid();
        this.attachment = recordsBean.getAttachment();
        this.isAttached = recordsBean.getIs_attached();
        this.result = recordsBean.getResult();
    }

    /**
     * 从网络服务器获取的检测记录信息创建
     * @param testRecord
     */
    public MeasureMentRecordsBean(TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean testRecord,String taskId,int taskStep,String facName,String facUUID,String facNo){

        this.taskId = taskId;
        this.taskStep = taskStep;
        // The key comes from Utils.getRandomFileName and is created locally. It is not read from
        // the server record.
        this.facForeignKey = Utils.getRandomFileName();
        this.facName = facName;
        this.facNo = facNo;
        // All three media lists are read from the record's attachment object, so that object must
        // be non-null here.
        TaskDetail.TestTfacilityBean.ContentListBeanX.ContentListBean.TestRecordBean.RecordAttachBean recordAttach = testRecord.getRecord_attach();
        this.photos = Utils.getTogeterInfos(recordAttach.getImg_list(),",");
        this.videos = Utils.getTogeterInfos(recordAttach.getVideo_list(),",");
        this.audios = Utils.getTogeterInfos(recordAttach.getAudio_list(),",");
        this.workContent = testRecord.getWork_record();
        this.ftcrUuid = testRecord.getFtcr_uuid();
        this.facilityUuid = facUUID;
        this.judge = testRecord.getJudge();
        // Only this constructor sets beginTime, taken from the server start time. ftcUuid,
        // attachment and isAttached stay unset.
        this.beginTime = testRecord.getStart_time();
        this.subTime = testRecord.getSub_time();
        this.result = testRecord.getResult();
        this.isTest = testRecord.getIs_test();
        this.reason = testRecord.getReason();
        // judgeResult is filled from the server's judge value field.
        this.judgeResult = testRecord.getJudge_value();

    }

    /**
     * Builds a plan-only row with planInfo, identity fields and a generated facForeignKey. All
     * result, judgement and media fields stay null.
     */
    public MeasureMentRecordsBean(String planInfo,String taskId,int taskStep,String facName,String facUUID,String facNo){
        this.taskId = taskId;
        this.taskStep = taskStep;
        this.facForeignKey = Utils.getRandomFileName();
        this.facName = facName;
        this.facilityUuid = facUUID;
        this.facNo = facNo;
        this.planInfo = planInfo;
    }

    public String getSubTime() {
        return subTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public String toString() {
        // The string form is just the facility UUID, or null when it is unset.
        return facilityUuid;
    }
}
