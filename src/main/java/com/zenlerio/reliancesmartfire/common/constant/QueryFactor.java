/*
 * Holds SQL where clauses whose ? placeholders take arguments in the order written, plus key names
 * for SharedPreferences and login state.
 */
package com.zenlerio.reliancesmartfire.common.constant;

public interface QueryFactor {
    //单位巡查任务查询字段
    String QUERY_TASK_BY_UUID_AND_CREATETYPE = "uuid = ? and create_type= ?";
    //记录
    String QUERY_TASK_BY_CREATETYPE = "create_type=?";
    String QUERY_TASKRECORD_BY_TASKUUID = "task_uuid = ?";
    //登录
    String QUERY_BY_USERNAME = "user_name = ?";
    /**
     * Arguments in order: user name, then password; the trailing space inside the clause does not
     * affect the match.
     */
    String QUERY_BY_USERNAME_AND_PASSWORD = "user_name = ? and pass_word = ? ";

    //SharedPreference 中的键
    String SP_USERNAME = "user_name";
    /**
     * The password's preference key is "pwd", not the pass_word column name used in the login
     * query.
     */
    String SP_PASSWORD = "pwd";
    String SP_APP_TOKEN = "app_token";

    //验证是否登录的key
    String IS_LOGIN = "is_login";
    String GD_TID = "gd_tid";//GetDispose task_id
    String GD_TRID = "gd_trid";//GetDispose tr_id

    //预案
    String QUERY_PROJECT_BY_PROJECTIDS = "project_id = ?";
    String QUERY_TASKRECORD_BY_UUID = "uuid=?";

    //消息通知
    String QUERY_MESSAGE_BY_TO_NAME = "to_name=?";

    //査找施检查记录
    String QUERY_INSPECTTASKRECORD_FACORDER = "facility_order =  ?";

    //查找测量类型任务设施
     String QUERY_MEASURE_MENT_FAC_BY_ID ="task_id = ?";
     //查找设施的传感器信息
    String QUERY_MEASURE_MENT_BY_FACNO =" fac_no=?";
    //查找设施传感器信息
    String QUERY_MEASURE_MENT_BY_INFO =" fac_no=? and task_step=?";

    //保存检查后需要的设施信息by task_id facilities-fac_no
    String QUERY_MEASURE_MENT_BY_TASKID_FACNO ="task_id=? and fac_no=?";

    //判斷是否为增补的测量类型设施
    String QUERY_MEASURE_MENT_JUDGE_BT_KEY = "fac_foreign_key = ?";



    //按 uuid、合同 uuid、event、event_time 查找位置围栏记录
    String QUERY_LOCATION_FENCE_BY_MORE = "uuid = ? and contract_uuid = ? and event = ? and event_time = ?";
    /**
     * Finds a fence by uuid alone, unlike the clause above that also fixes contract uuid, event
     * and event time.
     */
    String QUERY_LOCATION_FENCE_BY_UUID = "uuid = ?";

}
