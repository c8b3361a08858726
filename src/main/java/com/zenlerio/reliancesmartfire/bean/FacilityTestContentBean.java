/*
 * One inspection or maintenance test content row, the leaf beneath FacilityBean. It is
 * Serializable and reports item type 4. @SerializedName maps the keys ftest_content,
 * ftest_content_uuid, execute_status, location and test_date onto the planTask fields and
 * planTime.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *巡检保养测试内容
 */
public class FacilityTestContentBean implements MultiItemEntity, Serializable {

    @SerializedName("ftest_content")
    private String planTaskContent;

    @SerializedName("ftest_content_uuid")
    private String planTaskId;

    /**
     * execute_status is parsed as an int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("execute_status")
    private int planTaskStatus;

    @SerializedName("location")
    private String planTaskLocation;

    /**
     * The date text is stored as received, with no parsing.
     */
    @SerializedName("test_date")
    private String planTime;

    public String getPlanTaskId() {
        return planTaskId;
    }

    public void setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
    }

    public String getPlanTaskContent() {
        return planTaskContent;
    }

    public void setPlanTaskContent(String planTaskContent) {
        this.planTaskContent = planTaskContent;
    }

    public int getPlanTaskStatus() {
        return planTaskStatus;
    }

    public void setPlanTaskStatus(int planTaskStatus) {
        this.planTaskStatus = planTaskStatus;
    }

    public String getPlanTaskLocation() {
        return planTaskLocation;
    }

    public void setPlanTaskLocation(String planTaskLocation) {
        this.planTaskLocation = planTaskLocation;
    }

    public String getPlanTime() {
        return planTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    @Override
    public int getItemType() {
        // Type 4 is the deepest row kind in the FSystemType tree, and this class has no children.
        return 4;
    }
}
