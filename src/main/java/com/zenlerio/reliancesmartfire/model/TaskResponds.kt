/*
 * Builds a key by joining system and type with no separator.
 */
package com.zenlerio.reliancesmartfire.model

val FacilityResponseData.primaryKey: String
    get() = system + type
