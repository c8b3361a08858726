package com.zenlerio.reliancesmartfire.common.listener

/**
 * Told which button of the update dialog was pressed: 0 update, 1 later.
 */
interface OnUpdateDialogBtnClickListener {
    fun onClickForUpdate(id: Int)
}
