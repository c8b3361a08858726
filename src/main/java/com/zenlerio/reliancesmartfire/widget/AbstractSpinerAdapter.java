package com.zenlerio.reliancesmartfire.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of a spinner popup: one text row per item (its toString()). refreshData keeps the
 * caller's list itself, so changes to that list show after notifyDataSetChanged.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /** A tapped row; the two-argument form also carries the popup's type. */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);

        void onItemClick(int pos, int type);
    }

    private final LayoutInflater mInflater;
    private List<T> mObjects = new ArrayList<>();
    private int mSelectItem = 0;

    public AbstractSpinerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects == null ? new ArrayList<T>() : objects;
        mSelectItem = Math.max(0, Math.min(selIndex, mObjects.size() - 1));
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textView);
        T item = getItem(pos);
        textView.setText(item == null ? "" : item.toString());
        return convertView;
    }
}
