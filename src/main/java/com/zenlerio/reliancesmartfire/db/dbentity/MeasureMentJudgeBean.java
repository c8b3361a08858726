/*
 * A Sugar ORM row storing one collected measurement item for a facility in a task. It holds the
 * item's title, type, judgement, value and two option labels, plus ids linking it to the task and
 * facility. It can be built from a template ItemBean plus context strings, or from all ten values
 * given separately.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

/**
 * 数据采集的数据
 */

public class MeasureMentJudgeBean extends SugarRecord {
    public String taskId;

    public String facName;
    public String facNo;
    public String facForeignKey;
    public String itemTitle;
    //1.输入框，2数字，3，复选框
    public String itemType;
    //1.正常，0，异常，-1
    public String itemJudge;
    public String itemValue;
    public String leftOption;
    public String rightOption;

    /**
     * params must hold at least four strings, in the order taskId, facName, facNo, facForeignKey;
     * fewer throws ArrayIndexOutOfBoundsException, and extra entries are ignored. The item fields,
     * including the current value, are copied from itemBean.
     */
    public MeasureMentJudgeBean(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean, String... params) {
        this.taskId = params[0];

        this.facName = params[1];
        this.facNo = params[2];
        this.facForeignKey = params[3];
        this.itemTitle = itemBean.getItem_title();
        this.itemType = itemBean.getItem_type();
        this.itemJudge = itemBean.getItem_judge();
        this.leftOption = itemBean.getLeft_option();
        this.rightOption = itemBean.getRight_option();
        this.itemValue = itemBean.getItem_value();
    }

    /**
     * The parameter order differs from the field order: facForeignKey is eighth, taskId ninth and
     * itemValue last.
     */
    public MeasureMentJudgeBean(String facName, String facNo, String itemTitle, String itemType, String itemJudge, String leftOption, String rightOption, String facForeignKey, String taskId, String itemValue) {
        this.taskId = taskId;
        this.facName = facName;
        this.facNo = facNo;
        this.itemTitle = itemTitle;
        this.itemType = itemType;
        this.itemJudge = itemJudge;
        this.leftOption = leftOption;
        this.rightOption = rightOption;
        this.facForeignKey = facForeignKey;
        this.itemValue=itemValue;
    }

    /**
     * No-argument constructor, which Sugar needs to build rows when loading them.
     */
    public MeasureMentJudgeBean() {
    }
}
