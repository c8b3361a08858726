/*
 * Gathers one task into a single object: a shared header copied from a TaskBaseInfo, plus one
 * payload chosen by the second constructor argument. A list of inspection rows fills
 * inspect_tfacility, while an InputInfo, RecheckTaskRecord or RepairTaskRecord fills
 * tfacility_info through the matching RecheckFacilityRecord constructor. setMeasureTaskInfo writes
 * the same header onto an existing object and attaches measurement results in test_result. The
 * nested TestTfacilityBean tree describes devices to measure: each device holds content items,
 * each item holds test records, and each record holds its attachments. Fields a path does not
 * assign keep their defaults, which are null, 0, or 3 for task_attr.
 */
package com.zenlerio.reliancesmartfire.bean;

import android.text.TextUtils;

import com.zenlerio.reliancesmartfire.db.dbentity.InspectTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.RecheckTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.RepairTaskRecord;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情
 *
 */

public class TaskDetail {
    //消防设备
    public RecheckFacilityRecord tfacility_info;
    //需要检查的消防设施列表
    public List<InspectFacilityRecord> inspect_tfacility;
    //需要检查的消防设施列表  用于返回离线测量结果
    public List<MeasureSendResult> test_result;
    //巡检任务添加测量时候用到的设备列表
    public List<TestTfacilityBean> test_tfacility;
    //任务类型 1：系统消防联动测试 2：设施设备工作检查 3：复检 4：一般巡检 5：测量
    public int task_type;
    //创建任务类型
    public int create_type;
    //任务类型(1:周，2:半月，3:月，4:季度，5:半年)
    public int task_property;
    //任务操作员 如果是测量的话是测量人员id
    public String contact_user;
    //地址
    public String address;
    //合同编号
    public String contract_sn;
    //合同uuid
    public String contract_uuid;
    //合同名称
    public String contract_name;
    //合同计划uuid
    public String contract_plan_uuid;
    //任务导入时的标记（以供返回的时候能够区分任务）
    public String mark;
    //用户手机号
    public String contact_user_tel;
    //图片地址
    public String owner_confirm_photo;
    //任务id
    public String task_uuid;
    //任务名称
    public String task_name;
    //任务编号
    public String task_sn;
    //任务时间
    public String task_time;
    //指派人员
    public String command_user;
    //指派时间
    public String command_time;
    //任务状态
    public int task_status;
    //备注
    public String remark;
    //任务属性，1:必做, 2:随做, 3:未指派
    public int task_attr = 3;
    //报警维护人id
    public String alarm_maker_uuid;
    //报警维护人名字
    public String alarm_maker_name;
    //报警维护人头像
    public String alarm_maker_photo;
    //提交人头像
    public String submitter_photo;

    /**
     * Declared explicitly because the other constructors would otherwise remove the implicit
     * no-argument one. It leaves every field at its default, so task_attr is 3 and all lists are
     * null.
     */
    public TaskDetail() {
    }

    //计划魔方的合同信息可以转变成为大致的任务信息
    public TaskDetail(PlanStatusInfo statusInfo) {
        // Only the contract id and name are filled. task_attr stays 3 and task_type stays 0, which
        // matches none of the listed task types 1 to 5.
        contract_uuid = statusInfo.getContractId();//合同ID
        contract_name = statusInfo.getContractName();//合同名称
    }

    //巡检
    public TaskDetail(TaskBaseInfo info, List<InspectTaskRecord> inspectTaskRecordList) {
        // Header copy for inspection tasks. This is the only constructor that builds
        // inspect_tfacility, and it leaves tfacility_info, test_result and contact_user unset.
        owner_confirm_photo = info.ownerConfirmPhoto;
        task_type = info.taskType;
        contract_name = info.contractName;
        task_property = info.taskProperty;
        address = info.address;

        contract_sn = info.contractSn;
        contract_uuid = info.contract_uuid;
        task_uuid = info.taskUuid;
        task_name = info.taskName;
        task_sn = info.taskSn;
        task_time = info.taskTime;
        command_time = info.commandTime;
        task_status = info.taskStatus;
        command_user = info.commandUser;
        contact_user_tel = info.contactUserTel;
        create_type = info.createType;
        remark = info.remark;
        // Overwrites the field default of 3 with whatever the stored header holds.
        task_attr = info.taskAttr;
        // Adds one InspectFacilityRecord per row, in the list's order. An empty list yields an
        // empty, non-null inspect_tfacility, while a null list throws NullPointerException at
        // size().
        this.inspect_tfacility = new ArrayList<>();
        for (int i = 0; i < inspectTaskRecordList.size(); i++) {
            inspect_tfacility.add(new InspectFacilityRecord(inspectTaskRecordList.get(i)));
        }
        // The alarm maker and submitter fields are copied as they are, so null values pass through
        // unchanged.
        alarm_maker_uuid = info.alarm_maker_uuid;
        alarm_maker_name = info.alarm_maker_name;
        alarm_maker_photo = info.alarm_maker_photo;
        submitter_photo = info.submitter_photo;
    }

    //巡检填写信息
    public TaskDetail(TaskBaseInfo info, InputInfo inputInfo) {
        // Used for inspection input. The header copies repeat the inspection constructor's, but
        // owner_confirm_photo comes from the InputInfo further down instead of the TaskBaseInfo,
        // and inspect_tfacility stays null.
        this.task_type = info.taskType;
        this.contract_name = info.contractName;
        this.task_property = info.taskProperty;
        this.address = info.address;

        this.contract_sn = info.contractSn;
        this.contract_uuid = info.contract_uuid;
        this.task_uuid = info.taskUuid;
        this.task_name = info.taskName;
        this.task_sn = info.taskSn;
        this.task_time = info.taskTime;
        this.command_time = info.commandTime;
        this.task_status = info.taskStatus;
        this.command_user = info.commandUser;
        this.contact_user_tel = info.contactUserTel;
        this.create_type = info.createType;
        this.remark = info.remark;
        this.task_attr = info.taskAttr;

        // The single facility record is rebuilt from the form input. owner_confirm_photo is set
        // after it, but the two assignments touch different fields, so their order does not
        // matter.
        this.tfacility_info = new RecheckFacilityRecord(inputInfo);
        owner_confirm_photo = inputInfo.ownerPhoto;
        alarm_maker_uuid = info.alarm_maker_uuid;
        alarm_maker_name = info.alarm_maker_name;
        alarm_maker_photo = info.alarm_maker_photo;
        submitter_photo = info.submitter_photo;
    }

    //复检
    public TaskDetail(TaskBaseInfo info, RecheckTaskRecord recheckTaskRecord) {
        // Recheck header copy. The payload is one RecheckFacilityRecord built from the stored
        // recheck row, and inspect_tfacility stays null.
        owner_confirm_photo = info.ownerConfirmPhoto;
        task_type = info.taskType;
        contract_name = info.contractName;
        task_property = info.taskProperty;
        address = info.address;

        contract_sn = info.contractSn;
        contract_uuid = info.contract_uuid;
        task_uuid = info.taskUuid;
        task_name = info.taskName;
        task_sn = info.taskSn;
        task_time = info.taskTime;
        command_time = info.commandTime;
        task_status = info.taskStatus;
        command_user = info.commandUser;
        contact_user_tel = info.contactUserTel;
        create_type = info.createType;
        remark = info.remark;
        task_attr = info.taskAttr;

        // RecheckFacilityRecord has a constructor for each payload type used in this class, so the
        // declared type of the argument picks which one runs at compile time.
        this.tfacility_info = new RecheckFacilityRecord(recheckTaskRecord);
        alarm_maker_uuid = info.alarm_maker_uuid;
        alarm_maker_name = info.alarm_maker_name;
        alarm_maker_photo = info.alarm_maker_photo;
        submitter_photo = info.submitter_photo;
    }

    //系统测试或者是日常测试
    public TaskDetail(TaskBaseInfo info, RepairTaskRecord recheckTaskRecord) {
        // Header copy for system or daily tests. This is the only path that copies contact_user.
        this.task_type = info.taskType;
        this.contract_name = info.contractName;
        this.task_property = info.taskProperty;
        this.address = info.address;

        this.contract_sn = info.contractSn;
        this.task_uuid = info.taskUuid;
        this.task_name = info.taskName;
        this.task_sn = info.taskSn;
        this.task_time = info.taskTime;
        this.command_time = info.commandTime;
        this.task_status = info.taskStatus;
        this.command_user = info.commandUser;
        this.contact_user = info.contactUser;
        this.contact_user_tel = info.contactUserTel;
        this.create_type = info.createType;
        this.remark = info.remark;
        this.task_attr = info.taskAttr;

        // Fills the same RecheckFacilityRecord field as the recheck path, built here from a
        // RepairTaskRecord.
        this.tfacility_info = new RecheckFacilityRecord(recheckTaskRecord);
        // owner_confirm_photo and contract_uuid are copied after the payload here. They are the
        // same values the other constructors copy earlier.
        owner_confirm_photo = info.ownerConfirmPhoto;
        contract_uuid = info.contract_uuid;

        alarm_maker_uuid = info.alarm_maker_uuid;
        alarm_maker_name = info.alarm_maker_name;
        alarm_maker_photo = info.alarm_maker_photo;
        submitter_photo = info.submitter_photo;
    }

    //测量的任务信息
    public void setMeasureTaskInfo(TaskBaseInfo info, List<MeasureSendResult> sendResult) {
        //从任务基体信息中获取相关信息
        this.owner_confirm_photo = info.ownerConfirmPhoto;
        // Unlike the constructors, this overwrites fields on an existing object. Fields it does
        // not touch, such as inspect_tfacility, tfacility_info, test_tfacility and contact_user,
        // keep whatever they held before the call.
        this.task_type = info.taskType;
        this.contract_name = info.contractName;
        this.task_property = info.taskProperty;
        this.address = info.address;
        this.contract_sn = info.contractSn;
        // The header copies match the constructors', including task_attr, which replaces whatever
        // value the object held before.
        this.contract_uuid = info.contract_uuid;
        this.task_uuid = info.taskUuid;
        this.task_name = info.taskName;
        this.task_sn = info.taskSn;
        this.task_time = info.taskTime;
        this.command_time = info.commandTime;
        this.task_status = info.taskStatus;
        this.command_user = info.commandUser;
        this.contact_user_tel = info.contactUserTel;
        this.create_type = info.createType;
        this.remark = info.remark;
        this.task_attr = info.taskAttr;
        // Stores the caller's list reference itself, so later changes to that list show through
        // test_result.
        this.test_result = sendResult;
        // alarm_maker_uuid, alarm_maker_name and submitter_photo are overwritten every time, even
        // with null.
        this.alarm_maker_uuid = info.alarm_maker_uuid;
        this.alarm_maker_name = info.alarm_maker_name;
        // TextUtils.isEmpty is true for null or "", so an empty source photo keeps the earlier
        // value. For example, an object holding a photo path keeps it when info.alarm_maker_photo
        // is "".
        if (!TextUtils.isEmpty(info.alarm_maker_photo)) {
            this.alarm_maker_photo = info.alarm_maker_photo;
        }
        this.submitter_photo = info.submitter_photo;
    }

    //需要测量的设备列表
    public static class TestTfacilityBean {
        /**
         * Describes one device to be measured: its ids and name, its system and system-type
         * labels, and a content_list holding the test items. Every field is private and reached
         * through plain getters and setters.
         */
        private String tfacility_uuid;
        private String facility_uuid;
        private String facility_name;
        /**
         * A single ContentListBeanX object, not a list; the list sits one level down in its own
         * content_list.
         */
        private ContentListBeanX content_list;
        private String fsystem_name;//地址项目
        private String fsystem_uuid;//项目地址
        private String fs_type_name;//系统项目
        private String fs_type_uuid;//同上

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

        public ContentListBeanX getContent_list() {
            return content_list;
        }

        public void setContent_list(ContentListBeanX content_list) {
            this.content_list = content_list;
        }

        /**
         * The four fsystem and fs_type setters and getters only store and return the strings, with
         * no checks.
         */
        public void setFsystem_name(String fsystem_name) {
            this.fsystem_name = fsystem_name;
        }

        public void setFsystem_uuid(String fsystem_uuid) {
            this.fsystem_uuid = fsystem_uuid;
        }

        public void setFs_type_name(String fs_type_name) {
            this.fs_type_name = fs_type_name;
        }

        public void setFs_type_uuid(String fs_type_uuid) {
            this.fs_type_uuid = fs_type_uuid;
        }

        public String getFsystem_name() {
            return fsystem_name;
        }

        public String getFsystem_uuid() {
            return fsystem_uuid;
        }

        public String getFs_type_name() {
            return fs_type_name;
        }

        public String getFs_type_uuid() {
            return fs_type_uuid;
        }

        /**
         * Groups a device's test items under that device's uuid and name.
         */
        public static class ContentListBeanX {
            private String facility_uuid;
            private String facility_name;
            /**
             * Null until setContent_list is called. getContent_list returns the stored list
             * itself, so callers share it.
             */
            private List<ContentListBean> content_list;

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

            public List<ContentListBean> getContent_list() {
                return content_list;
            }

            public void setContent_list(List<ContentListBean> content_list) {
                this.content_list = content_list;
            }

            /**
             * One test item: its id, content, method and creation time, plus the test records
             * taken against it.
             */
            public static class ContentListBean {
                private String ftc_uuid;
                private String content;
                private String method;
                private String create_time;
                private List<TestRecordBean> test_record;

                public String getFtc_uuid() {
                    return ftc_uuid;
                }

                public void setFtc_uuid(String ftc_uuid) {
                    this.ftc_uuid = ftc_uuid;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getMethod() {
                    return method;
                }

                public void setMethod(String method) {
                    this.method = method;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public List<TestRecordBean> getTest_record() {
                    return test_record;
                }

                /**
                 * The setter stores the given list itself; null is accepted and later returned as
                 * null.
                 */
                public void setTest_record(List<TestRecordBean> test_record) {
                    this.test_record = test_record;
                }

                /**
                 * One recorded test result with its judgement, reason, timing, attachments and an
                 * item list typed from TemplateData. All scalar values are kept as strings.
                 */
                public static class TestRecordBean {
                    private String testr_uuid;//单record uuid
                    private String ftcr_uuid;//高优用这个来匹配 用这个匹配

                    private String content;
                    /**
                     * is_test, judge, result and judge_value are strings, so any checks against
                     * them must be string comparisons.
                     */
                    private String is_test;
                    private String judge;
                    private String reason;
                    private String result;
                    private String judge_value;
                    private String work_record;
                    private String sub_time;
                    private String start_time;
                    /**
                     * Null until setRecord_attach runs; the getter returns the same object, not a
                     * copy.
                     */
                    private RecordAttachBean record_attach;
                    /**
                     * Items reuse the template's ItemBean type, so a template item can be placed
                     * in a record without conversion.
                     */
                    private List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item;

                    public String getJudge() {
                        return judge;
                    }

                    public void setJudge(String judge) {
                        this.judge = judge;
                    }

                    /**
                     * This content is the record's own field, separate from the content field of
                     * ContentListBean.
                     */
                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getTestr_uuid() {
                        return testr_uuid;
                    }

                    public String getFtcr_uuid() {
                        return ftcr_uuid;
                    }

                    public void setTestr_uuid(String testr_uuid) {
                        this.testr_uuid = testr_uuid;
                    }

                    public String getIs_test() {
                        return is_test;
                    }

                    public void setIs_test(String is_test) {
                        this.is_test = is_test;
                    }

                    public String getReason() {
                        return reason;
                    }

                    public void setReason(String reason) {
                        this.reason = reason;
                    }

                    public String getResult() {
                        return result;
                    }

                    public void setResult(String result) {
                        this.result = result;
                    }

                    public String getJudge_value() {
                        return judge_value;
                    }

                    public void setJudge_value(String judge_value) {
                        this.judge_value = judge_value;
                    }

                    public String getWork_record() {
                        return work_record;
                    }

                    public void setWork_record(String work_record) {
                        this.work_record = work_record;
                    }

                    public String getSub_time() {
                        return sub_time;
                    }

                    public void setSub_time(String sub_time) {
                        this.sub_time = sub_time;
                    }

                    public String getStart_time() {
                        return start_time;
                    }

                    public void setStart_time(String start_time) {
                        this.start_time = start_time;
                    }

                    public RecordAttachBean getRecord_attach() {
                        return record_attach;
                    }

                    public void setRecord_attach(RecordAttachBean record_attach) {
                        this.record_attach = record_attach;
                    }

                    public List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> getItem() {
                        return item;
                    }

                    public void setItem(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item) {
                        this.item = item;
                    }

                    /**
                     * Keeps attachment paths split by media type, unlike the flat lists built by
                     * the upload records. Each list is null until its setter runs.
                     */
                    public static class RecordAttachBean {
                        /**
                         * img_list : ["string"]
                         * audio_list : ["string"]
                         * video_list : ["string"]
                         */

                        private List<String> img_list;
                        private List<String> audio_list;
                        private List<String> video_list;

                        public List<String> getImg_list() {
                            return img_list;
                        }

                        public void setImg_list(List<String> img_list) {
                            // The setters keep the caller's list, so later edits to that list
                            // change the bean's content too.
                            this.img_list = img_list;
                        }

                        public List<String> getAudio_list() {
                            return audio_list;
                        }

                        public void setAudio_list(List<String> audio_list) {
                            this.audio_list = audio_list;
                        }

                        public List<String> getVideo_list() {
                            return video_list;
                        }

                        public void setVideo_list(List<String> video_list) {
                            this.video_list = video_list;
                        }
                    }
                }
            }
        }
    }
}
