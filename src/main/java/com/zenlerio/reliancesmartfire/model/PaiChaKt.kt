/*
 * Extension properties build display labels by joining a name and type with " - ".
 */
package com.zenlerio.reliancesmartfire.model

val FireSystem.fullName get() = name + " - " + type

/**
 * An empty systemName gives an empty label, so no lone dash appears.
 */
val PaiChaInfo.fullName
    get() =
        if (systemName.isEmpty()) "" else systemName + " - " + systemType
