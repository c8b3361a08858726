package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

/**
 * Same List<PhotoItem> type capture for a separate Gson call.
 */
class PhotoItemListToken3 : TypeToken<List<PhotoItem>>()
