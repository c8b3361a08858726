/*
 * Stores one user's login and profile data (name, password, token, server time, avatar, domain and
 * attachment server) as a SugarRecord row.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import com.orm.SugarRecord;

public class UserInfos extends SugarRecord {

	public String serverTime;
	public String userAvatar;
	public String domainName;
	public String realName;
	public String passWord;
	public String userName;
	public String token;
	public String uuid;
	public String attach_server;

	public UserInfos() {
	}

	public UserInfos(String serverTime, String userAvatar, String domainName, String realName, String passWord, String userName, String token, String uuid,String attach_server) {
		this.serverTime = serverTime;
		this.userAvatar = userAvatar;
		this.domainName = domainName;
		this.realName = realName;
		this.passWord = passWord;
		this.userName = userName;
		this.token = token;
		this.uuid = uuid;
		this.attach_server = attach_server;
	}

	/**
	 * Builds a new instance and copies the nine declared fields without calling super.clone, so
	 * the SugarRecord id of the copy stays at its default instead of being copied.
	 */
	@Override
	public UserInfos clone() {
		UserInfos userInfos = new UserInfos();
		userInfos.uuid = this.uuid;
		userInfos.token = this.token;
		userInfos.userName = this.userName;
		userInfos.passWord = this.passWord;
		userInfos.realName = this.realName;
		userInfos.domainName = this.domainName;
		userInfos.userAvatar = this.userAvatar;
		userInfos.serverTime = this.serverTime;
		userInfos.attach_server = this.attach_server;
		return userInfos;
	}
}
