/*
 * Bundles the JSON element, target type and context for a custom Gson deserializer. The nested
 * Context wraps Gson's JsonDeserializationContext, forwards the plain overload to it, and adds a
 * reified overload.
 */
package com.zenlerio.reliancesmartfire.util.kotson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

data class DeserializerArg(
        val json: JsonElement,
        val type: Type,
        val context: Context
) {

    class Context(val gsonContext: JsonDeserializationContext) : JsonDeserializationContext {

        inline fun <reified T : Any?> deserialize(json: JsonElement): T {
            // The anonymous subclass keeps T's generic arguments, for example List<String> rather
            // than just List. A wildcard parameterized type is reduced to its raw type, and any
            // other type goes through removeTypeWildcards before delegating.
            val typeToken = object : TypeToken<T>() {}
            val type = typeToken.type
            val actualType = if (type is ParameterizedType && type.isWildcard()) type.rawType else type.removeTypeWildcards()
            return gsonContext.deserialize(json, actualType)
        }

        override fun <T : Any?> deserialize(json: JsonElement, typeOfT: Type): T {
            return gsonContext.deserialize(json, typeOfT)
        }
    }
}
