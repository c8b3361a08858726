/*
 * Gson type token that keeps the List<String> element type for deserialization.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<List<String>>()
