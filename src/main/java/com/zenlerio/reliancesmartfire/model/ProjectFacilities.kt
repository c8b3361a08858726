/*
 * Gson reads the JSON "fs_list" array into list, a list of ProjectSystem.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class ProjectFacilities(@SerializedName("fs_list") val list: List<ProjectSystem>)
