package com.zenlerio.reliancesmartfire.model

/**
 * Plain concatenation with no separator, so different system/type splits can yield the same key,
 * e.g. "ab"+"c" and "a"+"bc" both give "abc".
 */
val Facility.primaryKey: String
    get() = "$system$type"
