/*
 * Carries the ids that place one facility within a plan: contract, plan, fsystem, system type and
 * facility. They are set either all at once through the five-argument constructor or one by one on
 * an empty instance.
 */
package com.zenlerio.reliancesmartfire.bean;

/**
 * 计划任务信息
 */

public class PlanInfo {
    private String contract_uuid;
    private String plan_uuid;
    private String fsystem_uuid;
    private String fs_type_uuid;
    private String facility_uuid;

    public PlanInfo() {
    }

    /**
     * Arguments map in order to contract_uuid, plan_uuid, fsystem_uuid, fs_type_uuid and
     * facility_uuid. All are Strings, so swapping two still compiles and stores the values under
     * the wrong fields.
     */
    public PlanInfo(String contractId, String planId, String planTastSystemId, String systemTypeId, String deviceId) {
        this.contract_uuid = contractId;
        this.plan_uuid = planId;
        this.fsystem_uuid = planTastSystemId;
        this.fs_type_uuid = systemTypeId;
        this.facility_uuid = deviceId;
    }

    public String getContract_uuid() {
        return contract_uuid;
    }

    public String getPlan_uuid() {
        return plan_uuid;
    }

    public String getFsystem_uuid() {
        return fsystem_uuid;
    }

    public String getFs_type_uuid() {
        return fs_type_uuid;
    }

    public String getFacility_uuid() {
        return facility_uuid;
    }

    public void setContract_uuid(String contract_uuid) {
        this.contract_uuid = contract_uuid;
    }

    public void setPlan_uuid(String plan_uuid) {
        this.plan_uuid = plan_uuid;
    }

    public void setFsystem_uuid(String fsystem_uuid) {
        this.fsystem_uuid = fsystem_uuid;
    }

    public void setFs_type_uuid(String fs_type_uuid) {
        this.fs_type_uuid = fs_type_uuid;
    }

    public void setFacility_uuid(String facility_uuid) {
        this.facility_uuid = facility_uuid;
    }
}
