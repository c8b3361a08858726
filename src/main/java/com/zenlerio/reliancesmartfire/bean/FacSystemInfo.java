/*
 * Detail for one facility system and one of its types: the system name and uuid, the type name and
 * uuid, and the list of its facilities with uuid and name. Fields are public and also have getters
 * and setters. JSON keys match the field names directly.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

/**
 * 系统详情实体
 */


public class FacSystemInfo {


    /**
     * fs_name : 室内给水系统
     * fs_uuid : b3244b604e3d467682b1fd13a11aa76a
     * fst_name : 泵组
     * fst_uuid : 27799d2fbd5a4c6cbdc57075c2ede987
     * facility : [{"uuid":"c06c80372ba546c9931c6bd077db6753","name":"三菱二用一备稳压设备 1"},{"uuid":"125bce4a08944fe189b63c60c026b974","name":"三菱二用一备稳压设备 2"},{"uuid":"5e5ecd4eae4a49d2bf19ea8e52be9ece","name":"三菱二用一备稳压设备 3"}]
     */

    public String fs_name;
    public String fs_uuid;
    public String fst_name;
    public String fst_uuid;
    /**
     * Each entry is the inner FacilityInfo class; null if the response has no facility key.
     */
    public List<FacilityInfo> facility;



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

    public String getFst_name() {
        return fst_name;
    }

    public void setFst_name(String fst_name) {
        this.fst_name = fst_name;
    }

    public String getFst_uuid() {
        return fst_uuid;
    }

    public void setFst_uuid(String fst_uuid) {
        this.fst_uuid = fst_uuid;
    }

    public List<FacilityInfo> getFacility() {
        return facility;
    }

    public void setFacility(List<FacilityInfo> facility) {
        this.facility = facility;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing FacSystemInfo,
     * and code outside must create it through an outer instance, as in outer.new FacilityInfo().
     */
    public class FacilityInfo {
        /**
         * uuid : c06c80372ba546c9931c6bd077db6753
         * name : 三菱二用一备稳压设备 1
         */

        public String uuid;
        public String name;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
