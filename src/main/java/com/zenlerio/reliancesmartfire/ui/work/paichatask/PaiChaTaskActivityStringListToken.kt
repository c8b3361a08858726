package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken

/**
 * Keeps List<String> at runtime for Gson parsing.
 */
class PaiChaTaskActivityStringListToken : TypeToken<List<String>>() {
}
