package com.zenlerio.reliancesmartfire.ui.work.paichatask

/**
 * One commit of a repair task: the screen whose record files are uploaded (RecordUploadTask) and
 * which hears the server's answer (CommitSubscriber).
 */
internal class CommitTask(val activity: RepairTaskActivity)
