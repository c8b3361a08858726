/*
 * Gson type token that keeps the List<PhotoItem> element type for deserialization.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

internal class PhotoItemListTypeToken : TypeToken<List<PhotoItem>>()
