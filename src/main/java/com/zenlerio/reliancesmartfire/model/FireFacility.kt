/*
 * Plain name and uuid pair, used as the items of FireSystem's facilities.
 */
package com.zenlerio.reliancesmartfire.model

data class FireFacility(
    val name:String,
    val uuid:String,
)
