/*
 * Builds task-list and file-download requests and filters a task list already in memory.
 * selectTaskList keeps only the tasks that pass the request's status, type and project filters,
 * using two helpers for list membership.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.QueryTaskRequest;
import com.zenlerio.reliancesmartfire.bean.TaskInfo;
import com.zenlerio.reliancesmartfire.bean.TaskListData;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.contract.QueryContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class QueryModelImp extends BaseModel implements QueryContract.QueryModleContract {
    public QueryModelImp(Context context) {
        super(context);
    }

    @Override
    public Observable<NetworkResponds<TaskListData>> getQueyList(String startTime, String endTime, String sinceUptime, int taskStatus) {
        Map<String,String> maps = null;

            maps = new HashMap<>();
        if (!TextUtils.isEmpty(startTime)){
            maps.put("start_time",startTime);
        }
        if (!TextUtils.isEmpty(endTime)){
            maps.put("end_time",endTime);
        }
        if (!TextUtils.isEmpty(sinceUptime)){
            maps.put("since_uptime",sinceUptime);
        }
        return Api.getApiService().getTaskListOld(maps, taskStatus,1);
    }

    @Override
    public Observable<ResponseBody> getDocFile(String url) {
        // Returns the raw response body so the caller can stream the file.
        return Api.getApiService().downLoad(url);
    }


    @Override
    public List<TaskInfo> selectTaskList(QueryTaskRequest request,List<TaskInfo> taskInfos) {
        //根据请求来选择数据，然后返回数据
        List<TaskInfo> taskListDatas = new ArrayList<>();
        ArrayList<String> types = Utils.getPartInfo(request.taskType,",");
        ArrayList<String> projectIds = Utils.getPartInfo(request.projectId,",");
            for (int i = 0; i < taskInfos.size(); i++) {
                // Status and type are turned into strings so they can be compared with the
                // request's string values.
                String status = String.valueOf(taskInfos.get(i).task_status);
                String typeValue = String.valueOf(taskInfos.get(i).task_type);
                String contract_uuid = taskInfos.get(i).contract_uuid;
                //task_status 筛选，只支持单个状态
                //task_type 筛选
                //project_id 筛选，与contract_uuid比较
                if ((TextUtils.equals(status,request.status)||TextUtils.isEmpty(request.status))&&(types
                        ==null||types.size()==0||(inType(types,typeValue)))&&inProjects(projectIds,contract_uuid)){
                    taskListDatas.add(taskInfos.get(i));
                }
            }


        return taskListDatas;
    }

    /**
     * An empty or null project list matches every task; otherwise contract_uuid must equal one of
     * the ids exactly.
     */
    private boolean inProjects(ArrayList<String> projectids, String contract_uuid) {
        if (projectids==null||projectids.size()==0){
            return true;
        }
        for (int i = 0; i < projectids.size(); i++) {
            String id = projectids.get(i);
            if (TextUtils.equals(id,contract_uuid)){
                return true;
            }
        }
        return false;
    }


    /**
     * Exact string comparison; the caller checks for an empty list first, so an empty list is
     * never passed in.
     */
    private boolean inType(ArrayList<String> types,String type) {
        for (int i = 0; i < types.size(); i++) {
            String s = types.get(i);
           if (TextUtils.equals(s,type)){
               return true;
            }
        }
        return false;
    }


}
