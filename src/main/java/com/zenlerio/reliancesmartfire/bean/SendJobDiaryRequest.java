/*
 * Carries a work-diary submission as five public string fields with no logic.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 发送工作日志的请求
 *
 */

public class SendJobDiaryRequest {
    public String projectIds;
    public String workDate;
    public String workLogUuid;
    public String workReportAttachment;
    public String workReportContent;
}
