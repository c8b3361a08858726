/*
 * Declares the server's HTTP routes as a Retrofit interface; Api.getApiService builds its
 * implementation once, against BuildConfig.BASE_URL, with Gson conversion and the RxJava call
 * adapter. Each method maps its arguments onto the request: @Query and @QueryMap go into the URL,
 * @Field and @FieldMap into a form body, and @Part into a multipart body. Most methods return an
 * rx Observable, which sends its request only when subscribed, once per subscription; the upload
 * returns a Call that the caller runs itself. Replies are parsed into one of two envelopes,
 * BaseResponse or NetworkResponds, so several routes appear twice with different reply types.
 */
package com.zenlerio.reliancesmartfire.api;

import com.zenlerio.reliancesmartfire.bean.AdvertiseInfo;
import com.zenlerio.reliancesmartfire.bean.ContractFacilityInfo;
import com.zenlerio.reliancesmartfire.bean.ContractListForPlan;
import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.FacSystemInfo;
import com.zenlerio.reliancesmartfire.bean.FacilityResponds;
import com.zenlerio.reliancesmartfire.bean.JobDiaryList;
import com.zenlerio.reliancesmartfire.bean.LoginInfo;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.PlanStatusInfo;
import com.zenlerio.reliancesmartfire.bean.PlanTaskInfo;
import com.zenlerio.reliancesmartfire.bean.PreMeasureTaskRecorder;
import com.zenlerio.reliancesmartfire.bean.PreTemplate;
import com.zenlerio.reliancesmartfire.bean.ProjectList;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.bean.TaskListData;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.bean.TemplateDetail;
import com.zenlerio.reliancesmartfire.bean.TroubleBean;
import com.zenlerio.reliancesmartfire.bean.UserHelpList;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;
import com.zenlerio.reliancesmartfire.bean.WorkerResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.model.AlarmMaker;
import com.zenlerio.reliancesmartfire.model.AliyunFaceVerifyResult;
import com.zenlerio.reliancesmartfire.model.Aliyunface;
import com.zenlerio.reliancesmartfire.model.ApkVersion;
import com.zenlerio.reliancesmartfire.model.BaseResponse;
import com.zenlerio.reliancesmartfire.model.ContractResponse;
import com.zenlerio.reliancesmartfire.model.ContractsResult;
import com.zenlerio.reliancesmartfire.model.FaceCheckResult;
import com.zenlerio.reliancesmartfire.model.FaceInfo;
import com.zenlerio.reliancesmartfire.model.FireSystem;
import com.zenlerio.reliancesmartfire.model.HelpInfoList;
import com.zenlerio.reliancesmartfire.model.LiveRoomInfo;
import com.zenlerio.reliancesmartfire.model.LocationFence;
import com.zenlerio.reliancesmartfire.model.MemberList;
import com.zenlerio.reliancesmartfire.model.OIDetail;
import com.zenlerio.reliancesmartfire.model.PlanDetail;
import com.zenlerio.reliancesmartfire.model.PlansResult;
import com.zenlerio.reliancesmartfire.model.ProjectData;
import com.zenlerio.reliancesmartfire.model.ProjectFacilities;
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessageResponse;
import com.zenlerio.reliancesmartfire.model.ReomoteTaskList;
import com.zenlerio.reliancesmartfire.model.SystemCheck;
import com.zenlerio.reliancesmartfire.model.Task;
import com.zenlerio.reliancesmartfire.model.TaskData;
import com.zenlerio.reliancesmartfire.model.TaskResponse;
import com.zenlerio.reliancesmartfire.model.Template2;
import com.zenlerio.reliancesmartfire.model.Trouble;
import com.zenlerio.reliancesmartfire.model.UserInfo;
import com.zenlerio.reliancesmartfire.model.WorkLogList;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * Each map entry becomes a URL query parameter, and the file is the only body part, so the
     * MultipartBody.Part must carry its own name, as one built with createFormData does. The reply
     * comes back as a raw ResponseBody without Gson conversion, and the Call is not adapted, so
     * the caller must execute or enqueue it and close the body.
     */
    @Multipart
    @POST("api/Attachment/upload")
    Call<ResponseBody> upLoaddate(@QueryMap Map<String, String> map, @Part MultipartBody.Part file);

    @POST("api/profile/login")
    Observable<BaseResponse<UserInfo>> login(@Query("username") String username,
                                             @Query("password") String password,
                                             @Query("app_token") String token);

    //注销登录
    @POST("/api/profile/logout")
    Observable<BaseResponse> logOut();

    // The same logout, with the platform and version fields that the uninstall receiver sends.
    @FormUrlEncoded
    @POST("/api/profile/logout")
    Observable<BaseResponse> logOut(@FieldMap Map<String, String> options);

    /**
     * Returns the current user's profile in the same UserInfo payload that login returns.
     */
    @GET("/api/profile/getuserinfo")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * The new avatar address travels as a URL query value; the reply carries a String payload.
     */
    @POST("/api/profile/updateAvatar")
    Observable<BaseResponse<String>> changeUserIcon(@Query("avatar") String imgUrl);

    /**
     * The caller's map entries become URL query parameters. A null key or null value in the map
     * makes Retrofit throw while it builds the request.
     */
    @POST("/api/profile/updatePwd")
    Observable<BaseResponse> modificationPassWord(@QueryMap() Map<String, String> keyValue);


    //路由： api / profile / renewtoken
    //参数：app_token
    @FormUrlEncoded
    @POST("/api/profile/renewtoken")
    Observable<BaseResponse> refreshUMDeviceToken(@Query("device_type") String deviceType,
                                                  @Field("app_token") String deviceToken);


    //路由：  /api/ftest / getTemplateDataV2
    //参数：
    //contract_uuid，合同c_uuid
    //template_id
    //version
    @GET("/api/ftest/getTemplateDataV2")
    Observable<BaseResponse<Template2>> getTemplate2(@Query("contract_uuid") String contractUuid,
                                                     @Query("template_id") String templateId,
                                                     @Query("version") String version);


    //路由： api / profile / face_submit
    //参数：
    //cert_imgs
    //face_img
    @FormUrlEncoded
    @POST("/api/profile/face_submit")
    Observable<BaseResponse> submitFaceInfo(@Field("face_img") String faceBase64Img, @Field("cert_imgs") String certImgs);


    //路由： api / Profile / face_check
    @Multipart
    @POST("/api/Profile/face_check")
    Observable<BaseResponse<FaceCheckResult>> faceCheck(@Part MultipartBody.Part file, @QueryMap() Map<String, String> params);


    //路由： api / profile / face_info
    @GET("/api/profile/face_info")
    Observable<BaseResponse<FaceInfo>> getFaceInfo();


    /**
     * A POST with no parameters that returns an Aliyunface payload.
     */
    @POST("/api/Alicloudauth/getTotken")
    Observable<BaseResponse<Aliyunface>> getAliFaceInfo();


    /**
     * The Java argument is named token, but it is sent as the ticketId query parameter.
     */
    @POST("/api/Alicloudauth/getResponse")
    Observable<BaseResponse<AliyunFaceVerifyResult>> getAliFaceVerifyResult(@Query("ticketId") String token);


    //api / contract / contractFireSystem
    //合同c_uuid
    //任务等级
    @POST("/api/contract/contractFireSystem")
    Observable<BaseResponse<ProjectFacilities>> getProjectFacility(@Query("contract_uuid") String contractUuid,
                                                                   @Query("task_attr") int planType);

    /**
     * The V2 route takes is_detail and tv_id as ints in the URL where contractFireSystem takes
     * task_attr; both replies are parsed into ProjectFacilities.
     */
    @POST("/api/contract/contractFireSystemV2")
    Observable<BaseResponse<ProjectFacilities>> getProjectFacility2(@Query("contract_uuid") String contractUuid,
                                                                   @Query("is_detail") int isDetail,
                                                                   @Query("tv_id") int tvId);

    //获取机构列表
    @POST("/api/contract/contractAndPlanList")
    Observable<BaseResponse<ContractResponse>> getContractList();

    /**
     * 获取项目列表
     */
    @POST("api/contract/getContractList")
    Observable<BaseResponse<ProjectData>> getProjects();

    /**
     * v2  获取项目列表
     */
    @POST("api/contract/getContractListV2")
    Observable<BaseResponse<ProjectData>> getProjects2();

    /**
     * 心跳保持在线
     */
    @FormUrlEncoded
    @POST("/api/Profile/operate_beat")
    Observable<BaseResponse> keepLive(@Field("contract_uuid") String contractUuid);

    /**
     * All four values go as form fields, and doubles are written with their toString form, so a
     * latitude of 24.5 is sent as 24.5 and one of 0.00001 as 1.0E-5. The reply payload is an
     * Integer.
     */
    @FormUrlEncoded
    @POST("/api/contract/checkGps")
    Observable<BaseResponse<Integer>> checkGps(@Field("contract_uuid") String contractUuid,
                                               @Field("task_uuid") String taskUuid,
                                               @Field("latitude") double latitude,
                                               @Field("longitude") double longitude);

    /**
     * getProjectFenceInfoOld hits the same route but parses the reply into the database entity of
     * the same simple name.
     */
    @POST("/api/contract/getFence")
    Observable<BaseResponse<LocationFence>> getProjectFenceInfo(@Query("contract_uuid") String uuid);


    /**
     * Whatever keys the caller puts in the map all travel in the URL; getJobDiaryList sends the
     * same request with the older reply shape.
     */
    @POST("/api/worklog/getWorkLogList")
    Observable<BaseResponse<WorkLogList>> getWorkLogList(@QueryMap() Map<String, String> keyValue);

    //路由： api / worklog / createWorkLog
    @POST("/api/worklog/createWorkLog")
    Observable<BaseResponse> commitWorkLog(@QueryMap() Map<String, String> keyValue);

    /**
     * A GET with no parameters, declared with the raw BaseResponse type, so no payload type is
     * given for the reply.
     */
    @GET("/api/Profile/setuseronline")
    Observable<BaseResponse> online();

    /**
     * The channel name is sent as room_no in the URL, and the reply is parsed into LiveRoomInfo.
     */
    @GET("/api/Profile/getAgoratoken")
    Observable<BaseResponse<LiveRoomInfo>> getLiveRoomInfo(@Query("room_no") String channelName);


    //    路由：/api/Profile/is_face_check
    //    参数：
    //    contract_uuid
    @POST("/api/Profile/is_face_check")
    Observable<BaseResponse<Integer>> queryFaceCheck();

    /**
     * Same route as queryFaceCheck, with the project's contract_uuid added to the URL; both parse
     * the reply payload as an Integer.
     */
    @POST("/api/Profile/is_face_check")
    Observable<BaseResponse<Integer>> queryFaceCheckForProject(@Query("contract_uuid") String contractUuid);

    //新版联系人列表查询接口
    @POST("/api/contact/getWorkerList")
    Observable<BaseResponse<MemberList>> getMemberList();

    //火警响应时间登记接口
    @FormUrlEncoded
    @POST("/api/Profile/meetingTime")
    Observable<BaseResponse> meetingTime(@Field("type") int type, @Field("room_no") String roomId);


    //任务反馈接口
    @FormUrlEncoded
    @POST("/api/profile/metting_call_return")
    Observable<BaseResponse> mettingCommit(@Field("id") String id, @Field("attachment") String attachment);

    //版本检查接口
    //ram（version=版本号）
    @FormUrlEncoded
    @POST("/api/system/config")
    Observable<BaseResponse<ApkVersion>> versionCheck(@Field("version") String versionName, @Query("city") String city);

    @GET
    @Streaming
    Observable<ResponseBody> downLoad(@Url String downloadLink);


    //设施信息接口
    @POST("/api/facility/getFacilitySystem")
    Observable<BaseResponse<List<FireSystem>>> getFireSystemList(@Query("contract_uuid") String uuid);

    /**
     * Entries from the caller's map go in the URL; useHelpList sends the same request to the same
     * route for the older screens.
     */
    @POST("/api/fhelp/getList")
    Observable<BaseResponse<HelpInfoList>> getHelpInfoList(@QueryMap Map<String, String> params);


    /**
     * The declared List<Trouble> type is passed whole to the converter, so every element is parsed
     * as a Trouble.
     */
    @POST("/api/facility/getAllTroubleDesc")
    Observable<BaseResponse<List<Trouble>>> getAllTroubleDesc();

    /**
     * Same route as getMakerList, which also forwards a query map; this method sends no
     * parameters.
     */
    @POST("/api/task/getMakerList")
    Observable<BaseResponse<List<AlarmMaker>>> getAlarmMakerList();


    //路由:/api/Profile/meeting_call_list
    //参数：
    // page,
    // limit
    @GET("api/Profile/meeting_call_list")
    Observable<BaseResponse<RemoteCheckMessageResponse>> getRemoteCheckMessages(
            @Query("page") int page,
            @Query("limit") int limit);

    //路由：api/Profile/updateFenceEvent
//    参数：
//    contract_uuid
//    event_type(0进入 1离开）
//    distance
    @POST("/api/Profile/updateFenceEvent")
    Observable<BaseResponse> rePortFenceAction(@QueryMap Map<String, String> pamaras);

    //路由：  api/task/getContentDetail
    //参数：
    //ftc_uuid
    @POST("/api/task/getContentDetail")
    Observable<BaseResponse<OIDetail>> getOIDetail(@Query("ftc_uuid") String ftcUuid);


    /**
     * The feedback content is placed in the URL query rather than a body, and the reply payload is
     * a String.
     */
    @POST("/api/feedback/createFeedback")
    Observable<BaseResponse<String>> sendFeedback(@QueryMap Map<String, String> feedbackContent);

    //路由：/api/task/getTaskDetail
    //参数:
    //task_uuid
    @POST("api/task/getTaskDetail")
    Observable<BaseResponse<TaskResponse>> getTaskDetial(@Query("task_uuid") String taskUuid);

    //路由：/api/task/updateStatus
    //参数:
    //task_uuid
    //status_type:   1开始  2--结束
    @POST("api/task/updateStatus")
    Observable<BaseResponse> updateTaskStatus(@Query("task_uuid") String taskUuid, @Query("status_type") int statusType);

    //路由：/api/task/getTaskDataList
    //参数:
    //task_uuid
    @POST("/api/task/getTaskDataList")
    Observable<BaseResponse<TaskData>> getTaskData(@Query("task_uuid") String taskUuid);


    //路由 /api/task/updateTask
    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<BaseResponse> submitTask(@FieldMap Map<String, String> keyValues);

    //路由 /api/task/updateTask
    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<BaseResponse<Task>> createPlanTask(@FieldMap Map<String, String> keyValues);

    /**
     * The keys that pick the facility and plan come from the caller's map as URL query parameters.
     */
    @POST("/api/contract/delContractPlanFacility")
    Observable<BaseResponse> deletePlanFacility(@QueryMap Map<String, String> keyValues);

    /**
     * contract_uuid is sent as a form field; getContractPlan posts to the same route and parses
     * the reply into the bean ContractPlan.
     */
    @FormUrlEncoded
    @POST("/api/contract/contractPlan")
    Observable<BaseResponse<PlansResult>> getPlans(@Field("contract_uuid") String contractUUid);

    /**
     * No parameters; getContractListForPlan hits the same route with the older reply shape.
     */
    @POST("/api/contract/contractListForPlan")
    Observable<BaseResponse<ContractsResult>> getContracts();

    /**
     * plan_uuid and execute_status go in the URL; getPlanStatus uses the same route and lists the
     * execute_status values.
     */
    @POST("/api/contract/contractPlanDetail")
    Observable<BaseResponse<PlanDetail>> getPlanDetail(@Query("plan_uuid") String pUuid, @Query("execute_status") int exeState);


    // -----------------  远程巡检  --------------------
    //路由 /api/task/getTaskList
    //参数：
    //request_flag: (0待处理，1已处理，7已提交)
    @POST("api/task/getTaskList")
    Observable<BaseResponse<ReomoteTaskList>> getTaskList(@QueryMap Map<String, String> keyValues,
                                                          @Query("count") int count,
                                                          @Query("request_flag") int requestFlag);

    //路由：/api/agora/spotcheck
    @FormUrlEncoded
    @POST("/api/agora/spotcheck")
    Observable<BaseResponse<SystemCheck>> systemCheck(@Field("contract_uuid") String contractUuid,
                                                      @Field("task_uuid") String taskUuid,
                                                      @Field("contract_plan_uuid") String planUuid);


    /**
     * Same shape as downLoad: a streamed GET of whatever address the caller passes, which the
     * caller must read and close.
     */
    @Streaming
    @GET
    Observable<ResponseBody> getNewApk(@Url String downloadLink);

    // -----------------  The older screens (bean/*, NetworkResponds: status 1 is success)  --------------------

    //路由：/api/task/updateStatus
    //参数: task_uuid, status_type (the older screens' operation: 1 modify, 3 delete, ...)
    @POST("api/task/updateStatus")
    Observable<NetworkResponds<Object>> applyEditHistoryTask(@Query("task_uuid") String taskUuid, @Query("status_type") int op);

    /**
     * The task's fields come from the caller's map; the other arguments, when not null, carry the
     * recheck result and the inspection result as JSON text.
     */
    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<NetworkResponds<SubmitTaskResponds>> submitTaskResult(@FieldMap Map<String, String> keyValues,
                                                                     @Field("recheck_result") String recheckResult,
                                                                     @Field("inspect_result") String inspectResult);

    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<NetworkResponds<SubmitTaskResponds>> submitTaskResult(@FieldMap Map<String, String> keyValues);

    /**
     * repair_result is added as a separate form field after the map's entries, so if the map also
     * holds repair_result, both values are sent.
     */
    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<NetworkResponds<SubmitTaskResponds>> submitRepairResult(@FieldMap Map<String, String> keyValues,
                                                                       @Field("repair_result") String repairResult);

    /**
     * A task made from a plan: the plan and the chosen test contents (JSON) go with the task's
     * fields.
     */
    @FormUrlEncoded
    @POST("/api/task/updateTask")
    Observable<NetworkResponds<SubmitTaskResponds>> submitFromPlanTaskResult(@FieldMap Map<String, String> keyValues,
                                                                             @Field("plan_uuid") String planUuid,
                                                                             @Field("ftest_content_uuid") String contentUuids);

    //路由：/api/task/getTaskDetail (task_uuid in the map)
    @POST("api/task/getTaskDetail")
    Observable<NetworkResponds<MeasureTaskFacList>> getMeasureTaskFacList(@QueryMap Map<String, String> keyValues);

    //路由：/api/facility/getFacilitySystem (contract_uuid optional)
    @POST("/api/facility/getFacilitySystem")
    Observable<NetworkResponds<List<FacSystemInfo>>> getFacSystemList(@QueryMap Map<String, String> keyValues);

    /**
     * Same route as getFacilityList, but with no type parameter in the URL.
     */
    @POST("/api/facility/getFacilityList")
    Observable<NetworkResponds<FacData>> getRecheckFacilityList();

    //type: 1 check (巡检) or 2 inspect
    @POST("/api/facility/getFacilityList")
    Observable<NetworkResponds<FacData>> getFacilityList(@Query("type") int type);

    //type: fcheck or fprowl; count in the map
    @POST("/api/facility/getStandardList")
    Observable<NetworkResponds<FacilityResponds>> getFacilityStandardList(@Query("type") String type,
                                                                          @QueryMap Map<String, String> keyValues);

    /**
     * Same route and parameters as getProjectFacility; only the reply shape differs, with
     * ContractFacilityInfo inside NetworkResponds.
     */
    @POST("/api/contract/contractFireSystem")
    Observable<NetworkResponds<ContractFacilityInfo>> getContractFacility(@Query("contract_uuid") String contractUuid,
                                                                          @Query("task_attr") int taskAttr);

    /**
     * Unlike getAlarmMakerList, this method forwards the caller's map to the same route as URL
     * query parameters.
     */
    @POST("/api/task/getMakerList")
    Observable<NetworkResponds<List<WaringMaker>>> getMakerList(@QueryMap Map<String, String> keyValues);

    //ftc_uuid in the map
    @POST("/api/task/getContentDetail")
    Observable<NetworkResponds<TemplateDetail>> getTemplateDetail(@QueryMap Map<String, String> keyValues);

    /**
     * No parameters; the reply payload is parsed into ContractListForPlan.
     */
    @POST("/api/contract/contractListForPlan")
    Observable<NetworkResponds<ContractListForPlan>> getContractListForPlan();

    /**
     * Same route and field as getPlans, with the reply parsed into the bean ContractPlan.
     */
    @FormUrlEncoded
    @POST("/api/contract/contractPlan")
    Observable<NetworkResponds<com.zenlerio.reliancesmartfire.bean.ContractPlan>> getContractPlan(@Field("contract_uuid") String contractUuid);

    //execute_status: -1 not started, -2 in a task not yet submitted, 1 done
    @POST("/api/contract/contractPlanDetail")
    Observable<NetworkResponds<PlanStatusInfo>> getPlanStatus(@Query("plan_uuid") String planUuid,
                                                              @Query("execute_status") int executeStatus);

    /**
     * Returns the plan content for the one plan_uuid given in the URL.
     */
    @POST("/api/contract/planContent")
    Observable<NetworkResponds<PlanTaskInfo>> getPlanContent(@Query("plan_uuid") String planUuid);

    /**
     * Same route as getWorkLogList; the caller's map entries go in the URL.
     */
    @POST("/api/worklog/getWorkLogList")
    Observable<NetworkResponds<JobDiaryList>> getJobDiaryList(@QueryMap Map<String, String> keyValues);

    /**
     * Same route as commitWorkLog, with the log's fields in the URL query; the reply payload is a
     * String.
     */
    @POST("/api/worklog/createWorkLog")
    Observable<NetworkResponds<String>> senJobDirary(@QueryMap Map<String, String> keyValues);

    /**
     * The older screens' form of getHelpInfoList, sending the same map to the same route.
     */
    @POST("/api/fhelp/getList")
    Observable<NetworkResponds<UserHelpList>> useHelpList(@QueryMap Map<String, String> keyValues);

    //版本检查接口 (version=版本号)
    @FormUrlEncoded
    @POST("/api/system/config")
    Observable<NetworkResponds<com.zenlerio.reliancesmartfire.bean.ApkVersion>> versionCheck(@Field("version") String version);

    //联系人列表
    @POST("/api/contact/getWorkerList")
    Observable<NetworkResponds<WorkerResponds>> getContractList(@QueryMap Map<String, String> keyValues);

    //version: the local template's version, "0" for none
    @POST("/api/ftest/getTemplateData")
    Observable<NetworkResponds<TemplateData>> getTemplateData(@QueryMap Map<String, String> keyValues);

    /**
     * The int type goes in the URL, and the reply is parsed into AdvertiseInfo.
     */
    @POST("/api/system/advertise")
    Observable<NetworkResponds<AdvertiseInfo>> getAdvertiseInfo(@Query("type") int type);

    //task_uuids: the ids, comma separated
    @FormUrlEncoded
    @POST("/api/task/getTasksByUuid")
    Observable<NetworkResponds<List<TaskBaseInfo>>> getTasksByUuid(@Field("task_uuids") String taskUuids);

    //tfacility_uuid in the map
    @POST("/api/task/getTestContent")
    Observable<NetworkResponds<PreTemplate>> getShowMeasureTaskFacListTemplate(@QueryMap Map<String, String> keyValues);

    //tfacility_uuid, ftc_uuid in the map
    @POST("/api/task/getTestRecord")
    Observable<NetworkResponds<List<PreMeasureTaskRecorder>>> getShowMeasureTaskFacListRecorders(@QueryMap Map<String, String> keyValues);

    // The older screens' reply shapes of routes above (same routes and parameters).

    @POST("api/profile/login")
    Observable<NetworkResponds<LoginInfo>> loginOld(@Query("username") String username,
                                                    @Query("password") String password,
                                                    @Query("app_token") String token);

    @FormUrlEncoded
    @POST("/api/profile/logout")
    Observable<NetworkResponds> logOutOld(@FieldMap Map<String, String> options);

    /**
     * Same route and query value as changeUserIcon, with the older envelope.
     */
    @POST("/api/profile/updateAvatar")
    Observable<NetworkResponds<String>> changeUserIconOld(@Query("avatar") String imgUrl);

    /**
     * Same route as sendFeedback, with the content again in the URL query.
     */
    @POST("/api/feedback/createFeedback")
    Observable<NetworkResponds<String>> sendFeedbackOld(@QueryMap Map<String, String> feedbackContent);

    /**
     * getMeasureTaskFacList reaches the same route, with task_uuid supplied in a map instead.
     */
    @POST("api/task/getTaskDetail")
    Observable<NetworkResponds<TaskDetail>> getTaskDetialOld(@Query("task_uuid") String taskUuid);

    /**
     * Parameters are added in declaration order, so count and request_flag come after the map's
     * entries; a map that also holds either key sends that key twice.
     */
    @POST("api/task/getTaskList")
    Observable<NetworkResponds<TaskListData>> getTaskListOld(@QueryMap Map<String, String> keyValues,
                                                             @Query("count") int count,
                                                             @Query("request_flag") int requestFlag);

    /**
     * The bean TaskData is written fully qualified because the imported TaskData is the model
     * class.
     */
    @POST("/api/task/getTaskDataList")
    Observable<NetworkResponds<com.zenlerio.reliancesmartfire.bean.TaskData>> getTaskDataOld(@Query("task_uuid") String taskUuid);

    /**
     * Same route and map as deletePlanFacility, with the raw NetworkResponds type.
     */
    @POST("/api/contract/delContractPlanFacility")
    Observable<NetworkResponds> deletePlanFacilityOld(@QueryMap Map<String, String> keyValues);

    /**
     * Same route as getProjects, with the reply parsed into ProjectList.
     */
    @POST("api/contract/getContractList")
    Observable<NetworkResponds<ProjectList>> getProjectsOld();

    /**
     * Written fully qualified because the imported LocationFence is the model class.
     */
    @POST("/api/contract/getFence")
    Observable<NetworkResponds<com.zenlerio.reliancesmartfire.db.dbentity.LocationFence>> getProjectFenceInfoOld(@Query("contract_uuid") String uuid);

    /**
     * The caller's map is sent to the same route as rePortFenceAction, as URL query parameters.
     */
    @POST("/api/Profile/updateFenceEvent")
    Observable<NetworkResponds> rePortFenceActionOld(@QueryMap Map<String, String> pamaras);

    /**
     * Same route as getAllTroubleDesc, with every element parsed as a TroubleBean.
     */
    @POST("/api/facility/getAllTroubleDesc")
    Observable<NetworkResponds<List<TroubleBean>>> getAllTroubleDescOld();

}
