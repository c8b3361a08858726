/*
 * Model for creating a supplementary task. It can save a task's base info to the local database,
 * or turn the same TaskBaseInfo into a flat string form map that is posted through the shared API
 * service. Neither method calls the other.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.SubmitTaskResponds;
import com.zenlerio.reliancesmartfire.common.utils.JsonUtils;
import com.zenlerio.reliancesmartfire.contract.CreateSupplementTaskContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CreateSupplementTaskModleImp extends BaseModel implements CreateSupplementTaskContract.CreateTaskModelContract {
    private final UserInfos userBaseInfo;

    public CreateSupplementTaskModleImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public void storeTaskInfo(TaskBaseInfo taskInfo) {
        // Persists the whole entity through Dbmanager's generic store wrapper. This method does no
        // lookup for an existing row of the same task first.
        Dbmanager.store(new Dbmanager.StoreInfos<>(taskInfo));
    }

    @Override
    public Observable<NetworkResponds<SubmitTaskResponds>> createTask(TaskBaseInfo taskBaseInfo) {
        Map<String, String> taskInfo = new HashMap<>();
        taskInfo.put("name", taskBaseInfo.taskName);
        taskInfo.put("type", String.valueOf(taskBaseInfo.taskType));
        taskInfo.put("contract_uuid", taskBaseInfo.contract_uuid);
        taskInfo.put("property", String.valueOf(taskBaseInfo.taskProperty));

        // A null address is sent as an empty string, so the "address" key is always present in the
        // map.
        if(taskBaseInfo.address==null){
            taskInfo.put("address","");
        }else{
            taskInfo.put("address", taskBaseInfo.address);
        }
        taskInfo.put("task_attr",String.valueOf(taskBaseInfo.taskAttr));
        taskInfo.put("flag", "1");
        // Participants are serialized to one JSON string because the form map holds only strings.
        taskInfo.put("user_list", JsonUtils.getJson(taskBaseInfo.participants));
        // An isPlan value of 2 maps to complementary "1". Any other value, for example 0 or 1,
        // maps to "0".
        if (taskBaseInfo.isPlan == 2) {
            taskInfo.put("complementary","1");
        } else {
            taskInfo.put("complementary","0");
        }
        // The second and third arguments are null here, so only the form map carries data. The
        // service's Observable is returned as is, and subscribing and threading are left to the
        // caller.
        return Api.getApiService().submitTaskResult(taskInfo, null, null);
    }
}
