package com.zenlerio.reliancesmartfire.model

/**
 * check_value holds "0" for no and "1" for yes; both fields default to empty text, meaning
 * unanswered.
 */
data class ItemType5Data(
    var check_value: String="",//是否  0否  1是
    var text_value: String=""
) {
}
