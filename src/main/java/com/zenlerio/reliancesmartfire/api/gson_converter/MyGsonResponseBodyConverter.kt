/*
 * Retrofit response converter that parses each body twice. The first pass reads it as BaseResponse
 * to check the server's status. If the status is OK, the same text is parsed again with the target
 * TypeAdapter. A non-OK status is thrown as an ApiException that carries the server's code and
 * message, so it reaches the subscriber's error path and not its result path.
 */
package com.zenlerio.reliancesmartfire.api.gson_converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.zenlerio.reliancesmartfire.api.exception.ApiException
import com.zenlerio.reliancesmartfire.model.BaseResponse
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * 自定义 Retrofit 的响应 Converter：返回码不成功时抛出 ApiException
 */
class MyGsonResponseBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

    private val UTF_8 = Charset.forName("UTF-8")

    override fun convert(value: ResponseBody): T {
        // string() reads the whole body in one go. The text is kept because the stream cannot be
        // read twice, and the typed parse below needs it again.
        val response = value.string()
        val baseResponse = gson.fromJson(response, BaseResponse::class.java)
        // On failure the body is closed before throwing, because the finally block below is never
        // reached on this path.
        if (!baseResponse.isOK) {
            value.close()
            throw ApiException(baseResponse.code, baseResponse.msg)
        }

        val contentType = value.contentType()
        // The charset comes from the Content-Type header, for example "application/json;
        // charset=UTF-8", and falls back to UTF-8 when the header or its charset is absent.
        val charset = contentType?.charset(UTF_8) ?: UTF_8
        val inputStream = ByteArrayInputStream(response.toByteArray())
        val reader = InputStreamReader(inputStream, charset)
        val jsonReader = gson.newJsonReader(reader)
        try {
            return adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }
}
