package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 用于获取的任务列表
 */
public class TaskListData {
    //任务列表
    public List<TaskInfo> task_list;
}
