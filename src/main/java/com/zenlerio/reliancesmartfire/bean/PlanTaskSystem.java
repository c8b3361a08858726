/*
 * Represents one system inside a plan, read from the JSON keys fsystem_uuid, fsystem_name and
 * fs_type_list. It is shown as a level 1 expandable row whose children are FSystemType entries.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanTaskSystem extends AbstractExpandableItem<FSystemType> implements MultiItemEntity , Serializable{

    @SerializedName("fsystem_uuid")
    private String planTaskSystemId;

    @SerializedName("fsystem_name")
    private String planTaskSystemName;

    @SerializedName("fs_type_list")
    private List<FSystemType> fSystemTypes;

    public String getPlanTaskSystemId() {
        return planTaskSystemId;
    }

    public void setPlanTaskSystemId(String planTaskSystemId) {
        this.planTaskSystemId = planTaskSystemId;
    }

    public String getPlanTaskSystemName() {
        return planTaskSystemName;
    }

    public void setPlanTaskSystemName(String planTaskSystemName) {
        this.planTaskSystemName = planTaskSystemName;
    }

    /**
     * The accessor names say project list, but they read and write the fs_type_list entries held
     * in fSystemTypes.
     */
    public List<FSystemType> getPlanTaskProject_list() {
        return fSystemTypes;
    }

    public void setPlanTaskProject_list(List<FSystemType> fSystemTypes) {
        this.fSystemTypes = fSystemTypes;
    }

    /**
     * Item type 1 and level 1 set this row apart from PlanTaskItem, which returns 0 for both.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
