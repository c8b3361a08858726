/*
 * Stores a task's header data as a SugarRecord row, filled either from a full TaskDetail or from a
 * TaskInfo entry, with the caller's managerId kept in uuid. The TaskDetail path also derives
 * taskAttr and isPlan and takes facilityUuid from an optional facility block. SerializedName
 * annotations let Gson map some snake_case keys directly. participants is marked Ignore, so Sugar
 * does not persist the list.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;

import java.util.List;

/**
 * 任务基本信息
 */

public class TaskBaseInfo extends SugarRecord{

    public String uuid;//唯一标识
    public String facilityUuid;
    /**
     * 所属合同
     */
    @SerializedName("contract_name")
    public String contractName;
    /**
     * 所属合同uuid
     */
    @SerializedName("contract_uuid")
    public String contract_uuid;

    public String contractSn;
    /**
     * 任务类型
     */
    @SerializedName("task_type")
    public int taskType = -1;
    /**
     * 任务属性
     */
    public int taskProperty;

    /**
     * 任务状态
     */
    @SerializedName("task_status")
    public int taskStatus;

    /**
     * Defaults to 3, which is also the value the TaskDetail constructor substitutes when the
     * server sends 0.
     */
    public int taskAttr = 3;

    /**
     * 1 when the task has a non-blank contract plan UUID, otherwise 0.
     */
    public int isPlan = 0;

    /**
     * 联系人
     */
    public String contactUser;
    /**
     * 联系人电话
     */
    public String contactUserTel;
    /**
     * 创建类型
     */
    public int createType;
    /**
     * 备注
     */
    public String remark;
    /**
     * 业主确认照片
     */
    public String ownerConfirmPhoto;
    /**
     * 参与人员
     */
    @Ignore
    public List<String> participants;
    /**
     * 任务地址
     */
    public String address;

    @SerializedName("task_uuid")
    public String taskUuid;
    /**
     * 任务名称
     */
    @SerializedName("task_name")
    public String taskName;

    public String taskSn;
    /**
     * 要求完成时间
     */
    public String taskTime;

    /**
     * 指令下发时间
     */
    @SerializedName("create_time")
    public String commandTime;

    public String commandUser;
    /**
     * 防火监测单位_接警人名字
     * */
    public String alarm_maker_name;
    /**
     * 防火监测单位_接警人UUID
     * */
    public String alarm_maker_uuid;
    /**
     * 防火监测单位_接警人头像
     * */
    public String alarm_maker_photo;
    /**
     * 提交报告人头像
     * */
    public String submitter_photo;

    public TaskBaseInfo(TaskDetail info, String managerId){
        this.uuid = managerId;
        this.taskType = info.task_type;
        this.contractName = info.contract_name;
        this.contract_uuid = info.contract_uuid;
        this.taskProperty = info.task_property;
        this.address = info.address;
        this.contractSn = info.contract_sn;
        this.taskUuid = info.task_uuid;
        this.taskName = info.task_name;
        this.taskSn = info.task_sn;
        this.taskTime = info.task_time;
        this.commandTime = info.command_time;
        this.taskStatus = info.task_status;
        this.commandUser = info.command_user;
        this.contactUser = info.contact_user;
        this.contactUserTel = info.contact_user_tel;
        this.createType = info.create_type;
        this.remark = info.remark;
        this.ownerConfirmPhoto = info.owner_confirm_photo;
        // The facility block is optional, and without it facilityUuid stays null.
        if (info.tfacility_info != null) {
            this.facilityUuid = info.tfacility_info.facility_uuid;
        }
        // A task_attr of 0 counts as unset and becomes 3, while a value such as 2 is kept as 2.
        if (info.task_attr == 0){
            taskAttr = 3;
        }else {
            taskAttr = info.task_attr;
        }
        // A plan UUID of "  " trims to empty and gives isPlan 0. Null also gives 0, and any
        // visible character gives 1.
        if (info.contract_plan_uuid != null && !info.contract_plan_uuid.trim().isEmpty()){
            isPlan = 1;
        }else {
            isPlan = 0;
        }

        alarm_maker_uuid = info.alarm_maker_uuid;
        alarm_maker_name = info.alarm_maker_name;
        alarm_maker_photo = info.alarm_maker_photo;
        submitter_photo = info.submitter_photo;
    }

    /**
     * The TaskInfo path leaves contract_uuid, contact details, facility, owner photo and alarm
     * fields unset. It keeps taskAttr at 3 and isPlan at 0, takes remark from info.mark and fixes
     * createType at 1.
     */
    public TaskBaseInfo(TaskInfo info,String managerId){
        this.uuid = managerId;
        this.taskType = info.task_type;
        this.contractName = info.contract_name;
        this.taskProperty = info.task_property;
        this.address = info.address;
        this.contractSn = info.contract_sn;
        this.taskUuid = info.task_uuid;
        this.taskName = info.task_name;
        this.taskSn = info.task_sn;
        this.taskTime = info.task_time;
        this.commandTime = info.command_time;
        this.taskStatus = info.task_status;
        this.commandUser = info.command_user;
        this.remark = info.mark;
        this.createType = 1;
    }

    public TaskBaseInfo(){

    }
}
