/*
 * Stores one task notification as a SugarRecord row that is also Serializable, and Gson maps
 * snake_case JSON keys such as task_id and operate_type onto the camelCase fields.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * time has no SerializedName, so Gson fills it only from a key literally named time. Otherwise it
 * stays 0.
 */
public class Message extends SugarRecord implements Serializable {

	/**
	 * 任务ID
	 */
	@SerializedName("task_id")
	public String taskId;
	/**
	 * 任务SN
	 */
	@SerializedName("task_sn")
	public String taskSn;
	/**
	 * 任务UUID
	 */
	@SerializedName("task_uuid")
	public String taskUuid;
	/**
	 * 任务类型
	 */
	@SerializedName("task_type")
	public String taskType;
	/**
	 * 任务状态
	 */
	@SerializedName("task_status")
	public String taskStatus;
	/**
	 * 操作类型
	 */
	@SerializedName("operate_type")
	public String operateType;
	/**
	 * 执行人姓名
	 */
	@SerializedName("to_name")
	public String toName;
	/**
	 * 发送人姓名
	 */
	@SerializedName("from_name")
	public String fromName;
	/**
	 * 消息时间
	 */
	public long time;
}
