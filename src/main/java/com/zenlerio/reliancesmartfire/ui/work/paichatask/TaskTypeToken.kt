/*
 * Gson type token describing Task, for reading Task values from JSON.
 */
package com.zenlerio.reliancesmartfire.ui.work.paichatask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.Task

class TaskTypeToken: TypeToken<Task>()
