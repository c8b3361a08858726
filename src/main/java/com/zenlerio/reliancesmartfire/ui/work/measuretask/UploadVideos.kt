/*
 * Uploads a record's videos through the shared helper's multi-file upload call.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import com.zenlerio.reliancesmartfire.model.RecordData
import com.zenlerio.reliancesmartfire.util.NetUploadHelper

internal fun uploadVideos(record: RecordData) = NetUploadHelper.UploadFiles(record.videos)
