/*
 * Wraps the JSON worker_list array, and the property name doubles as the key.
 */
package com.zenlerio.reliancesmartfire.model

data class MemberList(
    val worker_list: List<Member>
)
