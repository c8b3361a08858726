/*
 * Syncs the contracts used for plans and prunes location fences to match. On an OK response every
 * stored ContractBean is deleted and one is saved per returned contract uuid. Each stored
 * LocationFence whose contract uuid is not among those uuids is then deleted. A null body or null
 * list still clears the contracts, so every fence is removed. The intent is not read and errors
 * are ignored.
 */
package com.zenlerio.reliancesmartfire.common;

import android.app.IntentService;
import android.content.Intent;
import androidx.annotation.Nullable;

import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.ContractListForPlan;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.constant.Common;
import com.zenlerio.reliancesmartfire.db.dbentity.ContractBean;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * 获取合同表的Service
 */
public class GetContractListService extends IntentService {

    public GetContractListService() {
        super("GetContractListService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Api.getApiService().getContractListForPlan().subscribe(
                new Action1<NetworkResponds<ContractListForPlan>>() {
                    @Override
                    public void call(NetworkResponds<ContractListForPlan> contractListForPlanNetworkResponds) {
                        if (contractListForPlanNetworkResponds.status == Common.NETWORK_RESPONDS_OK){
                            ContractListForPlan contractListForPlan = contractListForPlanNetworkResponds.data;
                            ContractBean.deleteAll(ContractBean.class);
                            // Filled in the same loop that saves the contracts, so the fence check
                            // compares against exactly the uuids just stored; contains() scans the
                            // whole list once per fence.
                            List<String> contractUuids = new ArrayList<>();
                            if (contractListForPlan != null && contractListForPlan.getContract_list() != null) {
                                for (ContractListForPlan.ContractListBean contractListBean : contractListForPlan.getContract_list()) {
                                    new ContractBean(contractListBean.getContract_uuid()).save();
                                    contractUuids.add(contractListBean.getContract_uuid());
                                }
                            }

                            // The loop below removes fences whose contract is not among the
                            // contracts just stored.
                            Iterator<LocationFence> iterator = LocationFence.findAll(LocationFence.class);
                            while (iterator.hasNext()){
                                LocationFence next = iterator.next();
                                // A fence with a null contract uuid is deleted too, unless a
                                // returned contract itself has a null uuid.
                                if(!contractUuids.contains(next.getContractUuid())){
                                    // Sugar's iterator does not support remove(), so the row
                                    // is deleted from the database only.
                                    LocationFence.delete(next);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are swallowed, so after a network error the previous contracts and
                    // fences stay as they were.
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );

    }
}
