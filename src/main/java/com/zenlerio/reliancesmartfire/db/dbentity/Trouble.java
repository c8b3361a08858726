/*
 * Stores a fault entry for a facility as a SugarRecord row whose desc column holds a JSON array of
 * strings.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;

import java.util.List;

/**
 * 故障记录表
 */

public class Trouble extends SugarRecord{
    /**
     * 设施记录UUID
     */
    public String facilityUuid;
    /**
     * 故障描述
     */
    public String desc;

    public Trouble() {
    }

    public Trouble(String facilityUuid,String desc){
        this.facilityUuid = facilityUuid;
        this.desc = desc;
    }

    /**
     * Gson parses desc into a string list, so ["a","b"] gives two entries and a null desc gives
     * null.
     */
    public List<String> getDescList(){
        return new Gson().fromJson(desc,new TypeToken<List<String>>(){}.getType());
    }
}
