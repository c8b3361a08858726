/*
 * Base for list adapters that read the caller's ArrayList directly. Count and item lookup go to
 * that list, the item id is the position, and subclasses build each row in getView with the
 * inflater kept here.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over the given list (kept, not copied); subclasses make the rows.
 */
public abstract class ReceiverBaseAdapter<T> extends BaseAdapter {

    protected ArrayList<T> list;
    protected Context context;
    protected LayoutInflater minflater;

    public ReceiverBaseAdapter(ArrayList<T> list, Context context) {
        this.list = list;
        this.context = context;
        this.minflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // The position indexes the list as it is now.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
