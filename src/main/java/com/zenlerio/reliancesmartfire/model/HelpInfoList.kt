/*
 * Wraps the fhelp_list JSON array so it parses into HelpInfo items.
 */
package com.zenlerio.reliancesmartfire.model

import com.google.gson.annotations.SerializedName

data class HelpInfoList(
    @SerializedName("fhelp_list")
    val list:List<HelpInfo>
)
