/*
 * Singleton function that maps a ProjectInfo to its projectName, passable wherever a (ProjectInfo)
 * -> String is expected.
 */
package com.zenlerio.reliancesmartfire.ui.work

import com.zenlerio.reliancesmartfire.model.ProjectInfo

internal object ProjectNameSelector : (ProjectInfo) -> String {

    override fun invoke(projectInfo: ProjectInfo): String {
        return projectInfo.projectName
    }
}
