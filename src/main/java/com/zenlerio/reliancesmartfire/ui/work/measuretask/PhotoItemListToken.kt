/*
 * Captures the generic type List<PhotoItem> so Gson can deserialize photo lists.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

class PhotoItemListToken : TypeToken<List<PhotoItem>>()
