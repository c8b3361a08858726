// Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity), written for this app's calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
