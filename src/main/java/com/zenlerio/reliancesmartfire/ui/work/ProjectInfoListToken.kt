/*
 * Gson TypeToken that keeps List<ProjectInfo>'s element type for deserialization.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.model.ProjectInfo

internal class ProjectInfoListToken : TypeToken<List<ProjectInfo>>()
