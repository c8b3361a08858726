/*
 * Holds one contract's identifiers and name as a Serializable SugarRecord row, with field names
 * that match snake_case keys as written.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ProjectInfos extends SugarRecord implements Serializable {

	public String contract_sn;
	public String contract_uuid;
	public String owner_uuid;
	public String partner_uuid;
	public String companion_uuid;
	public String contract_name;
	/**
	 * Set only through the full constructor. The no-arg constructor leaves it false.
	 */
	public boolean isAdd;

	public ProjectInfos() {
	}

	public ProjectInfos(String contract_sn, String contract_uuid, String owner_uuid, String partner_uuid, String companion_uuid, String contract_name, boolean isAdd) {
		this.contract_sn = contract_sn;
		this.contract_uuid = contract_uuid;
		this.owner_uuid = owner_uuid;
		this.partner_uuid = partner_uuid;
		this.companion_uuid = companion_uuid;
		this.contract_name = contract_name;
		this.isAdd = isAdd;
	}
}
