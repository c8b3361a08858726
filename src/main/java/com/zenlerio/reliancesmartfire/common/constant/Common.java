/*
 * Holds app-wide constants: request codes, intent and preference key names, server status codes,
 * task, result and operation codes, and default texts for the supplementary test item. The six
 * task status texts are read from the taks_state string array when the class first loads, so
 * App.context must be set before any member of this class is touched. Several codes are non-final
 * statics, so other code can change their values at run time.
 */
package com.zenlerio.reliancesmartfire.common.constant;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;

public class Common {
    public static final int EXIT_APP = 100;
    public static final int PEISSION_REQUEST_CODE = 10;

    /**
     * Resolved once at class load in the locale then current, so a later language change does not
     * refresh them; the array needs at least six entries or class loading fails.
     */
    public static String TASK_STATUS_WAIT_RECEIVE_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[0];
    public static String TASK_STATUS_WAIT_EXECUTE_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[1];
    public static String TASK_STATUS_EXECUTING_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[2];
    public static String TASK_STATUS_WAIT_AUDIT_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[3];
    /**
     * The not-passed text sits at position 5 and the passed text at 4, so these two lines read the
     * array out of order.
     */
    public static String TASK_STATUS_AUDIT_NOTPASS_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[5];
    public static String TASK_STATUS_AUDIT_PASS_TEXT =
            App.context.getResources().getStringArray(R.array.taks_state)[4];

    /**
     * The status codes match the text array by position: index 0 to 5 map to 2, 3, 4, 5, 6 and -1
     * (as Utils.getTaskStatus reads it).
     */
    public static final int TASK_STATUS_WAIT_RECEIVE = 2;
    public static final int TASK_STATUS_WAIT_EXECUTE = 3;
    public static int TASK_STATUS_EXECUTING = 4;
    public static int TASK_STATUS_WAIT_AUDIT = 5;
    public static int TASK_STATUS_AUDIT_NOTPASS = -1;
    public static int TASK_STATUS_AUDIT_PASS = 6;


    /**
     * Compared with NetworkResponds.status by the trouble and contract sync services, which act
     * only on this value; any other status, including NETWORK_RESPONDS_UNLOGIN, is skipped there.
     */
    public static final int NETWORK_RESPONDS_OK = 1;
    public static final int NETWORK_RESPONDS_UNLOGIN = -100;
    public static final int MONTH_TASK = 1;//月巡查
    public static final int SEASON_TASK = 2;//季巡查
    public static final int YES_TASK = 3;//年巡查

    public static final int FACILITY_ENVIRONMENT_CAN = 1;//现场设备
    public static final int FACILITY_ENVIRONMENT_CAN_NOT = 2;//非现场设备


    //多媒体文件类型
    public static int MULTIMEDIA_VIDEO_TYPE = 100;
    public static int MULTIMEDIA_AUDIO_TYPE = 101;
    public static int MULTIMEDIA_IMAGES_TYPE = 102;
    public static int MULTIMEDIA_TEXT_TYPE = 103;

    //拍照、录像请求码
    public static final int GET_VIDEO_REQUEST = 11;
    public static final int GET_PHOTOS_REQUEST = 12;
    public static final int GET_OWNER_PHOTOS_REQUEST = 13;

    public static final int SHOW_GET_PHOTOS_REQUEST = 14; //显示现场图片，不能拍照
    public static final int SHOW_OWNER_PHOTOS_REQUEST = 15; //显示预案图片，不能拍照
    /**
     * Warning-button and worker codes come in pairs split by whether a photo is taken: 22 and 26
     * take photos, 21 and 25 only show them.
     */
    public static final int GET_WARING_PHOTOS = 22; //获取报警按钮图片，需要拍照
    public static final int SHOW_WARING_PHOTOS = 21; //显示报警按钮图片，不能拍照
    public static final int GET_WARING_MAKER = 23; //获取标记人图片，需要拍照
    public static final int GET_WORKER_PHOTOS = 26; //获取设备配置人员需要拍照
    public static final int SHOW_WORKER_PHOTOS = 25; //显示设备配置人员图片，不能拍照

    public static int ADD_FACILITIES_FLAG = -1;
    /**
     * 101 equals MULTIMEDIA_AUDIO_TYPE, so this request code and the media type codes must not be
     * mixed in one comparison.
     */
    public static int ADD_FACILITIES_REQUEST_CODE = 101;

    public final static long LOCATION_SERVISE_ID = 16376;
    public final static String LOCATION_TASK_FLAG = "location";//服务区位置

    public final static int TAKS_SOURCE_RECEICE = 1;//巡查标准接受
    public final static int TAKS_SOURCE_UPDATE = 2;//巡查标准更新
    public final static int TAKS_SOURCE_COPY = 3;//巡查标准拷贝
    public final static int TAKS_SOURCE_SELF_CREATE = 4;//巡查标准创建
    public final static String TASK_STANDARD_TYPE = "task_standard_type";

    public static int TASK_PROPERTY_OWNER_APPLY = 1;//业主申请的任务属性
    public static int TASK_PROPERTY_OWNER_INFORM = 2;//业主告知附许可任务属性
    public static int TASK_PROPERTY_IN_PLAN = 3;//计划内未做任务属性

    public static final String IS_SUPPLEMENT = "is_supplement";
    public static final String IS_COPY_TASK = "is_copy_task";//是否从拷贝任务创建巡查标准
    public static final String IS_PLAN_TASK = "is_plan_task";//计划内任务属性
    public static final String TFACILITY_UUID= "tfacility_uuid";//trouble_descID
    public static final String FTC_UUID= "ftc_uuid";//task_trouble_content Uuid

    public static final String CONTRACT_ID = "contract_uuid";//合同表ID
    public static final String EDIT_ABLE = "edit_able";//治理时问题是否可编辑
    public static final String ENTER_FLAG = "enter_flag";//治理时进入对应页面的标志
    public static final String FACILITY_NAME = "facility_name";
    public static final String FACILITY_NO = "facility_no";
    public static final String FACILITY_UUID = "facility_uuid";
    public static final String DAILY_RECORD = "daily_record";
    public static final String CAN_EDIT = "can_edit";//日常检查问题是否可以编辑
    public static final String LOADING = "loading";//loading

    public static final String GO_LOGIN = "go_login";
    public static final String EXIT_APP_KEY = "exit_app";
    public static final String UMENG_MESSAGE = "umeng_message";
    public static final String NOT_SELECT_FAC = "not_select_fac";
    public static String GET_FAC_FLAG = "get_fac_flag";
    public static final String SELECT_WARING_MAKER_RESULT = "selected_waring_maker";
    public static final String TASK_ID = "task_id";
    public static final String TASK_INFO = "task_info";
    public static final String SUPPLEMENT_ID = "00000000-0000-0000-0000-000000000000";
    /**
     * Default labels and guidance for the supplementary test item are fixed Chinese strings, not
     * resources, so unlike the status texts above they do not follow the device language.
     */
    public static final String SUPPLEMENT_NAME = "其他测试项";
    public static final String SUPPLEMENT_ITEM_VALU1 = "测试项名称";
    public static final String SUPPLEMENT_ITEM_VALU2 = "测试项位置";
    public static final String SUPPLEMENT_ITEM_VALU3 = "测试过程";
    public static final String SUPPLEMENT_CHECK_IS_OK_NAME = "是否符合";
    public static final String SUPPLEMENT_CHECK_IS_OK_LEFT = "符合";
    public static final String SUPPLEMENT_CHECK_IS_OK_RIGHT = "不符合";
    public static final String SUPPLEMENT_ATTACHMENT = "拍照测试过程";
    public static final String SUPPLEMENT_METHOD = "请结合本单位实际与国家、行业、地方相关标准规范，如实填写测试过程和结果";
    public static final String MULTIMEDIA = "multimedia";

    /**
     * Test capability flags are the strings "0" and "1", not ints, so they must be compared with
     * equals rather than against the TASK_RESULT codes.
     */
    public static final String CANNOT_TEST = "0";//不能测试
    public static final String CAN_TEST = "1";//可以测试
    public static final int TASK_RESULT_NO = 0;//未检查
    public static final int TASK_RESULT_OK = 1;//设施正常
    public static final int TASK_RESULT_NEED_REPAIR = 2;//需要维修
    public static final int TASK_RESULT_NEED_RECHECK = 3;//需要复查,测试
    /**
     * Shares the value 1 with TASK_RESULT_OK, so a stored 1 reads as either normal or solved
     * depending on which meaning the caller applies.
     */
    public static final int TASK_RESULT_HAS_SOLVE = 1;//已解决


    /**
     * Task type codes run from 1 (recheck) to 5 (measurement); INSPEC_TASK reuses 2 from
     * SEASON_TASK, though one names a task type and the other an inspection cycle.
     */
    public static final int MEASUREMENT_TASK = 5;//计量任务
    //巡查
    public static final int INSPEC_TASK = 2;//单位巡查
    //复查
    public static final int RECHECK_TASK = 1;
    //测试
    public static final int TEST_TASK = 3;
    //维修
    public static final int REPAIR_TASK = 4;
    /**
     * Operation codes 1 to 4 name what is done to a task: edit, receive, delete, execute.
     */
    public static final int OPERATION_TYPE_EDIT = 1;//编辑
    public static final int OPERATION_TYPE_RECEIVE = 2;//接收
    public static final int OPERATION_TYPE_DELETE = 3;//删除
    public static final int OPERATION_TYPE_EXE = 4;//执行
    /**
     * Same value as GET_VIDEO_REQUEST (11), so an activity expecting both results cannot tell them
     * apart by request code alone.
     */
    public static final int START_ACTIVITY_FOR_PROJECTS = 11;



    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String HAS_NOT_RECEIVE_APP_TOKEN = "has_not_receive";


    public static final String FACILITY_STANDARD_INSPECT = "0";//安全检查设施检查
    public static final String FACILITY_STANDARD_TEST = "1";//消防测试检查
    public static final String FACILITY_STANDARD_HELP = "2";//帮助中心检查

    public static final String DAILY_TYPE = "daily_type";

    public static final String MEASUREMENT_TASK_ORDER = "measurement_task_order";

    public static final String MEASUREMENT_CONTENT = "measurement_content";
    /**
     * -1 lies outside the TASK_RESULT codes 0 to 3, so it can mark a result that has not been set
     * yet.
     */
    public static final int NO_SET_RESULT = -1;
}
