/*
 * Defines primaryKey as systemName followed directly by typeName, so "Pump" and "Valve" give
 * "PumpValve".
 */
@file:JvmName("ProjectFacilityKt")

package com.zenlerio.reliancesmartfire.model

val ProjectFacility.primaryKey: String
    get() = systemName + typeName
