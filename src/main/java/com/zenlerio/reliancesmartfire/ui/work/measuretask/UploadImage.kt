/*
 * Uploads the one file at the given path through the shared upload helper.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.util.NetUploadHelper

internal fun uploadImage(path: String) = NetUploadHelper.upLoad(path)
