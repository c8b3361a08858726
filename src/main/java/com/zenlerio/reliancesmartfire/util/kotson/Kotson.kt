package com.zenlerio.reliancesmartfire.util.kotson

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Gson with Kotlin's reified types: fromJson<List<Member>>(json) keeps the element type.
 */
inline fun <reified T : Any?> Gson.fromJson(json: String): T = fromJson(json, typeToken<T>())

inline fun <reified T : Any?> typeToken(): Type {
    val type = object : TypeToken<T>() {}.type
    return if (type is ParameterizedType && type.isWildcard()) type.rawType else type.removeTypeWildcards()
}

/**
 * True when every type argument is a bare wildcard (a star projection).
 */
fun ParameterizedType.isWildcard(): Boolean = actualTypeArguments.all {
    it is WildcardType && it.lowerBounds.isEmpty() && it.upperBounds.all { bound -> bound == Any::class.java }
}

/**
 * Replaces each `? extends X` that Kotlin's variance puts in a type by X, all the way down.
 */
fun Type.removeTypeWildcards(): Type {
    if (this !is ParameterizedType) return this
    val owner = ownerType
    val raw = rawType
    val arguments = actualTypeArguments.map {
        (if (it is WildcardType) it.upperBounds[0] else it).removeTypeWildcards()
    }.toTypedArray()
    return object : ParameterizedType {
        override fun getActualTypeArguments() = arguments
        override fun getRawType() = raw
        override fun getOwnerType() = owner
    }
}
