/*
 * A facility-system type node at level 2. Its children are FacilityBean items, which expand into
 * FacilityTestContentBean rows of type 4. @SerializedName maps snake-case JSON keys onto
 * camel-case fields. Renaming a field keeps parsing working, but changing an annotation value does
 * not.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FSystemType extends AbstractExpandableItem<FacilityBean> implements MultiItemEntity,Serializable{

    /**
     * fsTypeId comes from fs_type_uuid and fsId from fs_uuid; these are two distinct keys.
     */
    @SerializedName("fs_type_uuid")
    private String fsTypeId;
    @SerializedName("fs_type_name")
    private String fsTypeName;
    @SerializedName("fs_uuid")
    private String fsId;
    /**
     * Filled from facility_list; this is separate from the expandable base class's own sub-item
     * list.
     */
    @SerializedName("facility_list")
    private List<FacilityBean> facilityBean_list;

    public String getFsTypeId() {
        return fsTypeId;
    }

    public String getFsTypeName() {
        return fsTypeName;
    }

    public String getFsId() {
        return fsId;
    }

    public List<FacilityBean> getFacilityBean_list() {
        return facilityBean_list;
    }

    public void setFsTypeId(String fsTypeId) {
        this.fsTypeId = fsTypeId;
    }

    public void setFsTypeName(String fsTypeName) {
        this.fsTypeName = fsTypeName;
    }

    public void setFsId(String fsId) {
        this.fsId = fsId;
    }

    public void setFacilityBean_list(List<FacilityBean> facilityBean_list) {
        this.facilityBean_list = facilityBean_list;
    }

    @Override
    public int getItemType() {
        /**
         * 重写MultiItemEntity的方法
         */
        return 2;
    }

    @Override
    public int getLevel() {
        // Level 2 places this node with FacilityBean at level 3 beneath it.
        return 2;
    }
}
