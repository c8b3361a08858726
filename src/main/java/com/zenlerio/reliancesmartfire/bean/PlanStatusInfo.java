/*
 * Holds one plan's status as mapped by Gson: the plan id and name, the contract id and name, and
 * the list of PlanTaskSystem entries under the plan.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanStatusInfo implements Serializable {

    @SerializedName("plan_uuid")
    private String planId; //计划任务Id

    @SerializedName("plan_name")
    private String planName;//计划任务名称

    /**
     * With no SerializedName, Gson uses the key contract_uuid for this field while the Java
     * accessors call it ContractId; contract_name and getContractName work the same way.
     */
    private String contract_uuid;//合同Id

    private String contract_name;//合同名称

    /**
     * Mapped from the JSON key detail; it stays null if that key is absent.
     */
    @SerializedName("detail")
    private List<PlanTaskSystem> plans; //计划任务详情

    public void setContractId(String contractId) {
        this.contract_uuid = contractId;
    }

    public String getContractId() {
        return contract_uuid;
    }

    public void setContractName(String contractName) {
        this.contract_name = contractName;
    }

    public String getContractName() {
        return contract_name;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlans(List<PlanTaskSystem> plans) {
        this.plans = plans;
    }

    public List<PlanTaskSystem> getPlans() {
        return plans;
    }
}
