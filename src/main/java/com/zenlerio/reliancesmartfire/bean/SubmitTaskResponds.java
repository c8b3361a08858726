/*
 * Holds a submitted task's serial number, uuid and name as strings.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 提交任务后的回执信息
 *
 */
public class SubmitTaskResponds {
    public String task_sn;
    public String task_uuid;
    public String task_name;
}
