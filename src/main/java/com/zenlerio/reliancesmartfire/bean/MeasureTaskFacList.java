/*
 * Describes one measurement task as a plain bean. It holds task identity, status and type codes,
 * contract and plan ids, address, timing, people, contact details, photo references, and the list
 * of facilities tested under the task. Nothing here checks or derives a value; each getter returns
 * exactly what its setter or constructor stored. Facility entries come either from the full
 * seven-argument TestTfacilityBean constructor or from a stored MeasureMentRecordsBean, and the
 * second path fills only part of the entry.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.List;

/**
 * Each String field is null and each int field is 0 until set, so a reader of task_status,
 * task_type, task_attr or task_property cannot tell an unset value from a real 0.
 */
public class MeasureTaskFacList {
    private String task_uuid;   //任务UUID
    private String task_name;
    private String task_sn;
    private String contract_name;
    private String contract_sn;
    private String contract_uuid;
    private int    task_status;  //状态
    private int    task_type; //任务类型
    private int    task_attr; //任务属性
    /**
     * Kept apart from task_attr, with its own getter and setter; no method here reads or writes
     * the two together.
     */
    private int    task_property; //任务属性
    private String address;
    private String task_time; //任务执行时间
    private String command_time; //指令执行时间
    private String command_user;
    private String mark;
    private String contact_user;
    private String contact_user_tel;
    private String contract_plan_uuid;
    private String owner_confirm_photo;
    private String submitter_photo;
    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
    public String getTask_name() {
        return task_name;
    }

    /**
     * Stays null until setTest_tfacility is called. The setter stores the caller's list object
     * itself, so later changes to that list show through the getter.
     */
    private List<TestTfacilityBean> test_tfacility;

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getTask_attr() {
        return task_attr;
    }

    public void setTask_attr(int task_attr) {
        this.task_attr = task_attr;
    }

    public int getTask_property() {
        return task_property;
    }

    public void setTask_property(int task_property) {
        this.task_property = task_property;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContract_sn() {
        return contract_sn;
    }

    public void setContract_sn(String contract_sn) {
        this.contract_sn = contract_sn;
    }

    public String getContract_uuid() {
        return contract_uuid;
    }

    public void setContract_uuid(String contract_uuid) {
        this.contract_uuid = contract_uuid;
    }

    public String getTask_sn() {
        return task_sn;
    }

    public void setTask_sn(String task_sn) {
        this.task_sn = task_sn;
    }

    public String getTask_uuid() {
        return task_uuid;
    }

    public void setTask_uuid(String task_uuid) {
        this.task_uuid = task_uuid;
    }

    public String getTask_time() {
        return task_time;
    }

    public void setTask_time(String task_time) {
        this.task_time = task_time;
    }

    public String getCommand_time() {
        return command_time;
    }

    public void setCommand_time(String command_time) {
        this.command_time = command_time;
    }

    public String getCommand_user() {
        return command_user;
    }

    public void setCommand_user(String command_user) {
        this.command_user = command_user;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getContact_user() {
        return contact_user;
    }

    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    public String getContact_user_tel() {
        return contact_user_tel;
    }

    public void setContact_user_tel(String contact_user_tel) {
        this.contact_user_tel = contact_user_tel;
    }

    public String getContract_plan_uuid() {
        return contract_plan_uuid;
    }

    public void setContract_plan_uuid(String contract_plan_uuid) {
        this.contract_plan_uuid = contract_plan_uuid;
    }

    public String getOwner_confirm_photo() {
        return owner_confirm_photo;
    }

    public void setOwner_confirm_photo(String owner_confirm_photo) {
        this.owner_confirm_photo = owner_confirm_photo;
    }

    public List<TestTfacilityBean> getTest_tfacility() {
        return test_tfacility;
    }

    public void setTest_tfacility(List<TestTfacilityBean> test_tfacility) {
        this.test_tfacility = test_tfacility;
    }

    /**
     * These three alarm maker values are filled only through their own setters; no constructor
     * sets them.
     */
    private String alarm_maker_uuid;
    private String alarm_maker_name;
    private String alarm_maker_photo;
    public void setAlarm_maker_uuid(String alarm_maker_uuid) {
        this.alarm_maker_uuid = alarm_maker_uuid;
    }
    public String getAlarm_maker_uuid() {
        return alarm_maker_uuid;
    }

    public void setAlarm_maker_name(String alarm_maker_name) {
        this.alarm_maker_name = alarm_maker_name;
    }
    public String getAlarm_maker_name() {
        return alarm_maker_name;
    }

    public void setAlarm_maker_photo(String alarm_maker_photo) {
        this.alarm_maker_photo = alarm_maker_photo;
    }
    public String getAlarm_maker_photo() {
        return alarm_maker_photo;
    }
    public String getSubmitter_photo() {
        return submitter_photo;
    }

    public void setSubmitter_photo(String submitter_photo) {
        this.submitter_photo = submitter_photo;
    }

    /**
     * One facility under the task. Because it declares constructors, Java gives it no no-argument
     * constructor, so code that creates it must use one of the two below.
     */
    public static class TestTfacilityBean {

        private String tfacility_uuid;
        private String facility_uuid ;
        private String facility_name ;
        private String fsystem_uuid;
        private String fs_type_uuid;
        private String facNo  ;
        /**
         * Filled by both constructors, unlike tfacility_uuid, fsystem_uuid and fs_type_uuid.
         */
        private String facForeignKey;

        public String getFacForeignKey() {
            return facForeignKey;
        }

        public void setFacForeignKey(String facForeignKey) {
            this.facForeignKey = facForeignKey;
        }

        public String getFacNo() {
            return facNo;
        }

        public void setFacNo(String facNo) {
            this.facNo = facNo;
        }

        /**
         * Takes seven Strings in the order facForeignKey, tfacility_uuid, facility_uuid,
         * facility_name, fsystem_uuid, fs_type_uuid, facNo, which differs from the field order.
         * All share one type, so a swapped argument still compiles and is stored under the wrong
         * field.
         */
        public TestTfacilityBean(String facForeignKey,  String tfacility_uuid,  String facility_uuid, String facility_name, String fsystem_uuid, String fs_type_uuid,String facNo) {
            this.facForeignKey = facForeignKey ;
            this.tfacility_uuid = tfacility_uuid;

            this.facility_uuid = facility_uuid;
            this.facility_name = facility_name;
            this.fsystem_uuid = fsystem_uuid;
            this.fs_type_uuid = fs_type_uuid;
            this.facNo = facNo;
        }

        /**
         * Copies only facilityUuid, facName, facNo and facForeignKey from the stored record.
         * tfacility_uuid, fsystem_uuid and fs_type_uuid stay null until their setters are called.
         * bean must not be null because its fields are read directly.
         */
        public TestTfacilityBean(MeasureMentRecordsBean bean){
            facility_uuid = bean.facilityUuid;
            facility_name = bean.facName;
            facNo = bean.facNo;
            facForeignKey = bean.facForeignKey;
        }


        public String getTfacility_uuid() {
            return tfacility_uuid;
        }

        public void setTfacility_uuid(String tfacility_uuid) {
            this.tfacility_uuid = tfacility_uuid;
        }

        public String getFacility_uuid() {
            return facility_uuid;
        }

        public void setFacility_uuid(String facility_uuid) {
            this.facility_uuid = facility_uuid;
        }

        public String getFacility_name() {
            return facility_name;
        }

        public void setFacility_name(String facility_name) {
            this.facility_name = facility_name;
        }

        public String getFsystem_uuid() {
            return fsystem_uuid;
        }

        public void setFsystem_uuid(String fsystem_uuid) {
            this.fsystem_uuid = fsystem_uuid;
        }

        public String getFs_type_uuid() {
            return fs_type_uuid;
        }

        public void setFs_type_uuid(String fs_type_uuid) {
            this.fs_type_uuid = fs_type_uuid;
        }
    }
}
