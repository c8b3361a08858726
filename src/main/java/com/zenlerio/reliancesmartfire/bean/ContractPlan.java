/*
 * Holds a contract's name, a pn number and its list of plans, parsed from JSON whose keys match
 * the field names. Each PlanListBean entry points back to its contract by uuid and carries a plan
 * name, a plan uuid and status text. The entries report item type 1 so a multi-type adapter can
 * show them. They are Serializable, while the outer class is not.
 */
package com.zenlerio.reliancesmartfire.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ContractPlan {

    /**
     * contract_name : 微企7月维保合同
     * pn : 31
     * plan_list : [{"contract_uuid":"14e08bdec8294ea191eb1a1e3a29964d","plan_name":"第7次计划","plan_uuid":"834fd8bba0a44294ba0986b015a5e924","execute_status_str":"[未知多语]"}]
     */

    private String contract_name;
    private int pn;
    /**
     * Left null when the response has no plan_list key, since Gson only sets fields that appear in
     * the JSON.
     */
    private List<PlanListBean> plan_list;

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public List<PlanListBean> getPlan_list() {
        return plan_list;
    }

    public void setPlan_list(List<PlanListBean> plan_list) {
        this.plan_list = plan_list;
    }

    /**
     * Static nested, so it needs no enclosing ContractPlan instance and can be created, parsed or
     * serialized on its own.
     */
    public static class PlanListBean implements MultiItemEntity,Serializable{
        /**
         * contract_uuid : 14e08bdec8294ea191eb1a1e3a29964d
         * plan_name : 第7次计划
         * plan_uuid : 834fd8bba0a44294ba0986b015a5e924
         * execute_status_str : [未知多语]
         */

        private String contract_uuid;
        private String plan_name;
        private String plan_uuid;
        /**
         * Status is kept as display text from the server, not as a numeric code.
         */
        private String execute_status_str;

        public String getContract_uuid() {
            return contract_uuid;
        }

        public void setContract_uuid(String contract_uuid) {
            this.contract_uuid = contract_uuid;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public String getPlan_uuid() {
            return plan_uuid;
        }

        public void setPlan_uuid(String plan_uuid) {
            this.plan_uuid = plan_uuid;
        }

        public String getExecute_status_str() {
            return execute_status_str;
        }

        public void setExecute_status_str(String execute_status_str) {
            this.execute_status_str = execute_status_str;
        }

        @Override
        public int getItemType() {
            // Every plan row reports type 1, the same value ContractSysTemType uses.
            return 1;
        }
    }
}
