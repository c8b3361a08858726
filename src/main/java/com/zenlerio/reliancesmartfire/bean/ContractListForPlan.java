/*
 * Gson-mapped page of contracts for the plan list. Each ContractListBean is a top-level expandable
 * row whose sub-items are ContractPlan.PlanListBean entries, so the plan list adapter can open a
 * contract to show its plans.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Contracts that have plans (contract/contractListForPlan); each contract row expands to its
 * plans (ContractPlan.PlanListBean).
 */
public class ContractListForPlan {

    private int pn;
    /**
     * Total number of contracts on the server side, as the reply reports it.
     */
    private int total_count;
    private List<ContractListBean> contract_list;

    public int getPn() {
        return pn;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<ContractListBean> getContract_list() {
        return contract_list;
    }

    public void setContract_list(List<ContractListBean> contract_list) {
        this.contract_list = contract_list;
    }

    /**
     * One contract row; type 0 matches the contract layout of the plan list adapter.
     */
    public static class ContractListBean extends AbstractExpandableItem<ContractPlan.PlanListBean> implements MultiItemEntity {

        /**
         * Identifies the contract in later requests, such as fetching its plans.
         */
        private String contract_uuid;
        private String contract_name;
        private String contract_type;

        public String getContract_uuid() {
            return contract_uuid;
        }

        public void setContract_uuid(String contract_uuid) {
            this.contract_uuid = contract_uuid;
        }

        public String getContract_name() {
            return contract_name;
        }

        public void setContract_name(String contract_name) {
            this.contract_name = contract_name;
        }

        public String getContract_type() {
            return contract_type;
        }

        /**
         * Level 0 puts every contract at the outermost level of the expandable list, above its
         * plans.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * Every contract returns type 0, so all contract rows share the one layout the adapter
         * registers for type 0.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
