/*
 * Top tier of the contract facility tree. It holds a facility system's name, uuid and fs_type_list
 * of ContractSysTemType children, which in turn hold ContractFacility rows.
 * ContractFacilityInfo.fs_list is a list of these. It is expandable over ContractSysTemType and
 * reports type 0 and level 0.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同中的设施系统
 */
public class ContractSystem extends AbstractExpandableItem<ContractSysTemType> implements MultiItemEntity{


    /**
     * fs_name : 应急广播系统
     * fs_uuid : fbdc087272c945b8bebe208e2fea4295
     * fs_type_list : [{"fs_type_name":"限非火可恢报警系统","fs_type_uuid":"690f65643caf4139be386fcfc238ae99","facility_list":[{"facility_name":"感温感烟","facility_uuid":"eb978580d6e74224ba5f1221dadfb924"}]}]
     */

    private String fs_name;
    private String fs_uuid;
    /**
     * Filled by Gson from fs_type_list; like ContractSysTemType's list, it is separate from the
     * base class's sub-items.
     */
    private List<ContractSysTemType> fs_type_list;



    /**
     * For example, str {"fs":{"fs_name":"A","fs_type_list":[]}} with key fs yields fs_name A and
     * an empty type list; a missing key prints the trace and returns null.
     */
    public static ContractSystem objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ContractSystem.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getFs_name() {
        return fs_name;
    }

    public void setFs_name(String fs_name) {
        this.fs_name = fs_name;
    }

    public String getFs_uuid() {
        return fs_uuid;
    }

    public void setFs_uuid(String fs_uuid) {
        this.fs_uuid = fs_uuid;
    }

    public List<ContractSysTemType> getFs_type_list() {
        return fs_type_list;
    }

    public void setFs_type_list(List<ContractSysTemType> fs_type_list) {
        this.fs_type_list = fs_type_list;
    }


    @Override
    public int getItemType() {
        // Type 0 marks system rows, above types (1) and facilities (2).
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 puts systems at the root of the expandable tree.
        return 0;
    }
}
