package com.zenlerio.reliancesmartfire.bean;

/**
 * apk最新版本信息实体
 */
public class ApkVersion {

    /**
     * latest_version : 1.0
     * app_desc : 移动端
     * is_required : 1
     * down_link :
     * is_update : 1
     */

    public String latest_version;
    public String app_desc;
    public String down_link;
    /**
     * -1 means the server sent no value; defaults stay only when the field is missing from the
     * response.
     */
    public int is_update = -1; //是否已更新：0:否 1:是
    public int is_required = -1;  //是否强制更新 0:否 1:是


}
