package com.zenlerio.reliancesmartfire.common.delegates

/**
 * One kind of row of an AbsTypeAdapter: says which items it shows, which layout it inflates and
 * how it binds an item to that layout.
 */
interface ItemDelegate<T> {
    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: TypeViewHolder, item: T, position: Int)

    fun getItemViewLayoutId(): Int
}
