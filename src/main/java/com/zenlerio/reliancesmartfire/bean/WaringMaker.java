/*
 * Warning maker entry with a uuid, a name and an isStore flag; isNoWaringMaker tells whether the
 * uuid is one fixed value.
 */
package com.zenlerio.reliancesmartfire.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class WaringMaker implements Serializable {
    private String uuid;
    private String maker_name;
    /**
     * Starts false; only setStore changes it.
     */
    private boolean isStore = false;

    private static final String NO_WARING_MAKER_UUID="4ac30901-a43c-a9e4-d33a-fa4724006c75";

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setMakerName(String makerName) {
        this.maker_name = makerName;
    }

    public String getMakerName() {
        return maker_name;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public boolean isStore() {
        return isStore;
    }

    /**
     * TextUtils.equals returns false for a null uuid instead of throwing; only an exact match of
     * the constant counts.
     */
    public boolean isNoWaringMaker(){
        return TextUtils.equals(uuid,NO_WARING_MAKER_UUID);
    }
}
