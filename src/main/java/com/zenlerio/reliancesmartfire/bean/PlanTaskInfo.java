package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * What a plan covers (contract/planContent): one row per test date, each with its system tree.
 */
public class PlanTaskInfo {

    private String plan_uuid;
    private String plan_name;
    private List<PlanTaskItem> detail;

    public String getPlan_uuid() {
        return plan_uuid;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public List<PlanTaskItem> getDetail() {
        return detail;
    }

    public void setDetail(List<PlanTaskItem> detail) {
        this.detail = detail;
    }
}
