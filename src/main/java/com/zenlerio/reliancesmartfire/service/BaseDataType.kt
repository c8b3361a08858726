/*
 * Names the three kinds of reference data the loader service can fetch.
 */
package com.zenlerio.reliancesmartfire.service

enum class BaseDataType {
    TROUBLE, TEMPLATE, ALARM_MAKER
}
