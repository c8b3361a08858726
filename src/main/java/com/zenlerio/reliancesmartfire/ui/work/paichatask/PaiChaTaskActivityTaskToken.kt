package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.Task

/**
 * Subclassing TypeToken keeps the generic type Task at runtime so Gson can deserialize into it.
 */
class PaiChaTaskActivityTaskToken : TypeToken<Task>() {
}
