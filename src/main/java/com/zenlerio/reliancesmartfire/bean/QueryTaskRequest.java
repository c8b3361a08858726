package com.zenlerio.reliancesmartfire.bean;

/**
 * Filter for a task query. All fields are strings, including the type and status codes.
 */
public class QueryTaskRequest {

    /**
     * beginTime : 开始时间
     * endTime : 结束时间
     * taskType : 任务类型
     * projectId  合同id
     * status 测试状态
     */
    public String beginTime;
    public String endTime;
    public String taskType;
    public String projectId;
    public String status;
}
