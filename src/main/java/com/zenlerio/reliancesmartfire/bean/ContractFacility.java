/*
 * A facility row in the contract tree, holding a name and uuid. It is Serializable and reports
 * item type 2 to a multi-type list adapter. Unlike ContractSystem and ContractSysTemType, it is
 * not expandable, so it has no children.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同中的设施
 */
public class ContractFacility implements MultiItemEntity,Serializable{


    /**
     * facility_name : 感温感烟
     * facility_uuid : eb978580d6e74224ba5f1221dadfb924
     */

    private String facility_name;
    private String facility_uuid;


    /**
     * Reads str as JSON, hands the text under key to Gson, and returns null after printing the
     * stack trace on malformed input or a missing key.
     */
    public static ContractFacility objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ContractFacility.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




    public String getFacility_name() {
        return facility_name;
    }

    public void setFacility_name(String facility_name) {
        this.facility_name = facility_name;
    }

    public String getFacility_uuid() {
        return facility_uuid;
    }

    public void setFacility_uuid(String facility_uuid) {
        this.facility_uuid = facility_uuid;
    }

    @Override
    public int getItemType() {
        // Type 2 sets facilities apart from ContractSystem (0) and ContractSysTemType (1), so the
        // adapter can give them their own layout.
        return 2;
    }
}
