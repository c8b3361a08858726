/*
 * Five fixed constants, with no fields or methods of their own.
 */
package com.zenlerio.reliancesmartfire.model

enum class TaskRoot {
    PLAN,
    TEMP,
    SUPPLEMENT,
    RECEIVE,
    QUERY
}
