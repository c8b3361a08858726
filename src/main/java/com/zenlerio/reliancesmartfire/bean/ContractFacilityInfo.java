/*
 * Top-level wrapper for a contract's facility data: a list of ContractSystem entries, each holding
 * types that hold facilities.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设施信息实体
 */
public class ContractFacilityInfo {

    /**
     * Gson fills this from the JSON key fs_list, which matches the field name; it stays null if
     * that key is absent.
     */
    private List<ContractSystem> fs_list;



    /**
     * Returns null, after printing the trace, if str is not a JSON object or lacks key.
     */
    public static ContractFacilityInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ContractFacilityInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public List<ContractSystem> getFs_list() {
        return fs_list;
    }

    public void setFs_list(List<ContractSystem> fs_list) {
        this.fs_list = fs_list;
    }


}
