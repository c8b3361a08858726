package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

/**
 * A second token for the same List<PhotoItem> type.
 */
internal class PhotoItemListTypeTokenAlt : TypeToken<List<PhotoItem>>()
