package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

/**
 * Keeps List<PhotoItem> at runtime for Gson parsing.
 */
class PaiChaTaskActivityPhotoListToken1 : TypeToken<List<PhotoItem>>() {
}
