/*
 * Wraps a facility_list of FacilityInfos entries parsed from a response.
 */
package com.zenlerio.reliancesmartfire.bean;

import java.util.List;

public class FacData {
    public List<FacilityInfos> facility_list;//设施信息列表
}
