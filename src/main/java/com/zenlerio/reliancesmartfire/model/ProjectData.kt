/*
 * Gson reads the JSON "contract_list" array into list, a list of ProjectInfo.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ProjectData(@SerializedName("contract_list") val list: List<ProjectInfo>)
