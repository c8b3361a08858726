/*
 * Model for entering facility data in an inspection task. It requests the facility list from the
 * server by check type. It also saves or reloads the local InspectTaskRecord for one facility
 * slot, keyed by task uuid and facility order. The user read at construction supplies the uuid
 * stamped on stored records.
 */
package com.zenlerio.reliancesmartfire.model;

import android.content.Context;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.bean.FacData;
import com.zenlerio.reliancesmartfire.bean.InputInfo;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.contract.CreatedFacContract;
import com.zenlerio.reliancesmartfire.db.Dbmanager;
import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import java.util.List;

import rx.Observable;

public class CreatedFacModelImp extends BaseModel implements CreatedFacContract.CreatedModelContract {
    private UserInfos userBaseInfo;

    public CreatedFacModelImp(Context context) {
        super(context);
        userBaseInfo = App.getUserBaseInfo();
    }

    @Override
    public Observable<NetworkResponds<FacData>> getFacList(int taskType) {
        int Check_Type;

        // Task type 3 maps to check type 1 and type 2 maps to check type 2. Any other type, for
        // example 5, sends -1.
        switch (taskType) {
            case 3:
                Check_Type = 1;
                break;
            case 2:
                Check_Type = 2;
                break;
            default:
                Check_Type = -1;
                break;
        }
        return Api.getApiService().getFacilityList(Check_Type);
    }

    @Override
    public void storeFacInfos(InputInfo input) {
        // Overwrites the stored record of this task that has the input's facility order.
        Dbmanager.StoreInfos storeInfos = new Dbmanager.StoreInfos<>(new InspectTaskRecord(input, userBaseInfo.uuid, input.taskId));
        // The delete runs before the store, so the new row is not removed along with the old one.
        Dbmanager.delete(InspectTaskRecord.class, "task_uuid = ? and facility_order = ?", input.taskId, String.valueOf(input.innerOrder));
        Dbmanager.store(storeInfos);
    }

    @Override
    public InspectTaskRecord getPreInfos(String taskId, String order) {
        // The order is matched as a string. If several rows match, only the first one the query
        // returns is used, and no match gives null.
        List<InspectTaskRecord> insTaskRecords = Dbmanager.query(InspectTaskRecord.class, "task_uuid = ? and facility_order = ?",
                taskId, order);
        if (insTaskRecords != null && insTaskRecords.size() > 0) {
            return insTaskRecords.get(0);
        } else {
            return null;
        }
    }

}
