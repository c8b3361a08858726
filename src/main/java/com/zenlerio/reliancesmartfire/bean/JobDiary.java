package com.zenlerio.reliancesmartfire.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so one entry can be passed between screens.
 */
public class JobDiary implements Serializable {

    /**
     * worklog_uuid : 045593932b6b4dd5b40dc4bea3512b95
     * log_time : 2018-07-25 10:48
     * content :
     * update_time : 2018-07-25 10:48
     */

    public String worklog_uuid; //uuid
    public String log_time; //日志时间
    public String user_name; //用户姓名
    public String content; //日志内容
    public String update_time; //执行时间
    public MultimediaInfo attach_list; //附件列表
    public List<ContractInfo> contract_list; //合同名称


    /**
     * Contracts linked to the log entry.
     */
    public static class ContractInfo implements Serializable{

        public String contract_name; //合同名称
        public String contract_uuid; //合同uuid
    }
}
