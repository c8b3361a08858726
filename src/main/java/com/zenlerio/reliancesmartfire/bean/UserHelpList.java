/*
 * A list of help entries, each tying a facility to an update time and attachment info.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

public class UserHelpList {
    public List<UseHelp> fhelp_list;

    public static class UseHelp {

        public String fhelp_uuid;
        public String facility_uuid;
        public String facility_name;
        public String update_time;
        public MultimediaInfo attachment_list;
    }
}
