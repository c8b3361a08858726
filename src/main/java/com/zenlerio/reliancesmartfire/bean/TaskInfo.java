package com.zenlerio.reliancesmartfire.bean;

import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

/**
 * 任务列表信息
 */
public class TaskInfo implements Comparable<TaskInfo> {
    //任务id
    public String task_uuid;
    //任务类别,1:系统消防联动测试, 2:设施设备工作检查(日常检查) 3:复检(巡检整改), 4:巡检, 5:测量 6: 专项巡检
    public int task_type;
    //项目名称
    public String contract_name;
    //巡检频次
    public int task_property;
    //项目地址
    public String address;
    //项目编号
    public String contract_sn;
    //项目id
    public String contract_uuid;

    //任务名
    public String task_name;
    //任务编号
    public String task_sn;
    //任务时间:前3条轮询使用
    public String task_time;
    //指派时间
    public String commit_time;
    //任务状态  接受任务(1:领取任务, 2:制定方案, 3:审批通过, 4:填写记录, 5:验收通过, 6:任务取消)
    public int task_status;
    //服务记录单提交人用来判断字段标题是 服务记录单/任务记录单
    public String command_user;
    //指派时间 用来判断此任务是不是补录单
    public String command_time;
    //备注
    public String mark;
    //（测量用）设备id
    public String facility_uuid;
    //(巡检按钮是否可点，1为可点，0为不可点)
    public int complementary;
    public String update_time;
    /**
     * Builds a list entry; commit_time and command_time both take info.commandTime, and
     * contract_uuid, complementary and update_time are not set.
     */
    public TaskInfo(TaskBaseInfo info){
        this.task_uuid = info.taskUuid;
        this.task_type = info.taskType;
        this.contract_name = info.contractName;
        this.task_property = info.taskProperty;
        this.address = info.address;
        this.contract_sn = info.contractSn;
        this.task_name = info.taskName;
        this.task_sn = info.taskSn;
        this.task_time = info.taskTime;
        this.commit_time = info.commandTime;
        this.task_status = info.taskStatus;
        this.command_user = info.commandUser;
        this.command_time = info.commandTime;
        this.mark = info.remark;
        this.facility_uuid = info.facilityUuid;
    }

    /**
     * Tasks count as equal when task_uuid matches, with null equal to null; hashCode is
     * overridden to match.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof TaskInfo) {
            return TextUtils.equals(this.task_uuid, ((TaskInfo) o).task_uuid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return task_uuid == null ? 0 : task_uuid.hashCode();
    }

    @Override
    public int compareTo(TaskInfo o) {
        return TimeUtils.parseTimeToLong(o.command_time).compareTo(TimeUtils.parseTimeToLong(this.command_time));
    }
}
