/*
 * A top-level row of an expandable list. getItemType and getLevel both return 0, while
 * PlanTaskSystem returns 1 for both, which places systems one level below this dated entry.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PlanTaskItem extends AbstractExpandableItem<PlanTaskSystem> implements MultiItemEntity {

    /**
     * Only stored as a field; the setter does not add these systems as expandable sub-items.
     */
    private List<PlanTaskSystem> fsystem_list;

    private String test_date; //测试日期

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public List<PlanTaskSystem> getFsystem_list() {
        return fsystem_list;
    }

    public void setFsystem_list(List<PlanTaskSystem> projectList) {
        this.fsystem_list = projectList;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
