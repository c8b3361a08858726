/*
 * Captures the generic type AlarmMaker for Gson deserialization.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.AlarmMaker

class AlarmMakerToken : TypeToken<AlarmMaker>()
