/*
 * Plugs one Gson instance into Retrofit in both directions. Replies are parsed by
 * MyGsonResponseBodyConverter with Gson's type adapter for the declared return type. Request
 * bodies are written out as JSON.
 */
package com.zenlerio.reliancesmartfire.api.gson_converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gson converter whose replies go through MyGsonResponseBodyConverter.
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create() = MyGsonConverterFactory(Gson())
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        MyGsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
        Converter<Any, RequestBody> { RequestBody.create(okhttp3.MediaType.get("application/json; charset=UTF-8"), gson.toJson(it)) }
}
