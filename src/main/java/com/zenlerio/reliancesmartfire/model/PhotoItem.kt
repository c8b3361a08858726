/*
 * Pairs a photo string with a checked flag that starts unchecked.
 */
package com.zenlerio.reliancesmartfire.model

data class PhotoItem(var photo: String, var checked: Boolean = false)
