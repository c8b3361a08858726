package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 火隐患实体事件
 */
public class FireHiddenTrouble
{
	/**
	 * Links the hazard back to a work log.
	 */
	public String worklog_uuid; //对应日志uuid
	public String ProjectIs; //项目名称
	public String time; //创建时间
	public String fireHiddenTroubleContent; //火隐患内容
	public List<String> fireHiddenTroublePhotos; //现场照片
}
