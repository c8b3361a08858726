/*
 * Middle tier of the contract facility tree. It sits under ContractSystem, and its facility_list
 * holds ContractFacility rows. It extends the library's expandable item typed on ContractFacility
 * and reports type 1 and level 1.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同中的设施分类
 */


public class ContractSysTemType extends AbstractExpandableItem<ContractFacility> implements MultiItemEntity {


    /**
     * fs_type_name : 限非火可恢报警系统
     * fs_type_uuid : 690f65643caf4139be386fcfc238ae99
     * facility_list : [{"facility_name":"感温感烟","facility_uuid":"eb978580d6e74224ba5f1221dadfb924"}]
     */

    private String fs_type_name;
    private String fs_type_uuid;
    /**
     * Gson sets only this field; the expandable base class keeps its own sub-item list, filled
     * through addSubItem, which is what expansion shows.
     */
    private List<ContractFacility> facility_list;


    /**
     * Same parsing as the other objectFromData helpers: JSON text under key goes to Gson, and
     * malformed input or a missing key yields null.
     */
    public static ContractSysTemType objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ContractSysTemType.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<ContractFacility> getFacility_list() {
        return facility_list;
    }

    public void setFacility_list(List<ContractFacility> facility_list) {
        this.facility_list = facility_list;
    }

    public void setFs_type_name(String fs_type_name) {
        this.fs_type_name = fs_type_name;
    }

    public void setFs_type_uuid(String fs_type_uuid) {
        this.fs_type_uuid = fs_type_uuid;
    }

    public String getFs_type_name() {
        return fs_type_name;
    }

    public String getFs_type_uuid() {
        return fs_type_uuid;
    }

    @Override
    public int getItemType() {
        // Type 1 lets the adapter pick the middle-tier layout.
        return 1;
    }

    @Override
    public int getLevel() {
        // Level 1 places this one step below the level-0 ContractSystem; the adapter uses levels
        // when expanding and collapsing.
        return 1;
    }
}
