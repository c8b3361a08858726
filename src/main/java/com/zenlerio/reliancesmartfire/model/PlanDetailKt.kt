/*
 * Gives SystemFacility a key made by joining systemName and typeName.
 */
@file:JvmName("PlanDetailKt")

package com.zenlerio.reliancesmartfire.model

val SystemFacility.primaryKey: String
    get() = systemName + typeName
