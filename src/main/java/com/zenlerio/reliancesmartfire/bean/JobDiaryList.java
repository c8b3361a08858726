/*
 * Wraps a worklog_list of JobDiary entries parsed from a response.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 工作日志实体类
 */
public class JobDiaryList {
    public List<JobDiary> worklog_list;
}
