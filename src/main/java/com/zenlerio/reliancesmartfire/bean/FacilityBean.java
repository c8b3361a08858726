/*
 * A facility node at level 3 whose expandable children are FacilityTestContentBean entries. Gson
 * maps facility_uuid, fsystem_name and ftest_content_list onto camel-case fields. planInfo has no
 * annotation, so it is read from a planInfo key if the JSON has one and is otherwise set by code.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 设施实体
 */
public class FacilityBean extends AbstractExpandableItem<FacilityTestContentBean> implements MultiItemEntity, Serializable {



    @SerializedName("facility_uuid")
    private String facilityId;

    /**
     * The name comes from the fsystem_name key, not from a facility_name key.
     */
    @SerializedName("fsystem_name")
    private String facilityName;

    /**
     * This parsed list is distinct from the base class's sub-items that expansion shows.
     */
    @SerializedName("ftest_content_list")
    private List<FacilityTestContentBean> facilityTestContentList;

    private String planInfo;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public List<FacilityTestContentBean> getFacilityTestContentList() {
        return facilityTestContentList;
    }

    public void setFacilityTestContentList(List<FacilityTestContentBean> facilityTestContentList) {
        this.facilityTestContentList = facilityTestContentList;
    }

    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }

    public String getPlanInfo() {
        return planInfo;
    }

    @Override
    public int getItemType() {
        //返回本级对应的类型
        return 3;
    }

    /**
     * Level 3 places facilities directly below level-2 FSystemType and above test content rows.
     */
    @Override
    public int getLevel() {
        return 3;
    }
}
