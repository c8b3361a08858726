package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.PhotoItem

/**
 * Same type as PhotoListToken1.
 */
class PaiChaTaskActivityPhotoListToken2 : TypeToken<List<PhotoItem>>() {
}
