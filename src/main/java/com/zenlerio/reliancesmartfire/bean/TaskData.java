package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 巡检，复检获取记录信息的时候通过这个
 */
public class TaskData {
    //巡检子任务uuid
    public String task_uuid;
    //任务名
    public String task_name;

    //消息提醒图片，文字
    public List<String> owner_apply_pic;
    //任务子项数据
    public List<PreData> data_list;

    /**
     * 巡检点
     */
    public static class PreData {
        //描述
        public String record_desc;
        //文件
        public MultimediaInfo record_attach;
    }
}
