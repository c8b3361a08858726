/*
 * Holds the version-check reply for the app; both flags start at -1.
 */
package com.zenlerio.reliancesmartfire.model;

public class ApkVersion {
    public String latest_version;
    public int is_update = -1;
    public int is_required = -1;
    public String app_desc;
    public String down_link;
}
