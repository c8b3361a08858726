/*
 * Wraps the contract list, each entry a stored ProjectInfos row.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.List;

public class ProjectList {
    /*** 合同列表 */
    public List<ProjectInfos> contract_list;
}
