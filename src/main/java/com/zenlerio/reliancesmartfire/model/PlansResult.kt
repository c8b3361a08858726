/*
 * Gson reads the JSON "plan_list" array into data, a list of Plan.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class PlansResult(@SerializedName("plan_list") val data: List<Plan>)
