/*
 * Holds the views of one standard_item row: name, content, the expandable section and the
 * clickable header. They are looked up once when the holder is built, and StandardAdapter fills
 * them and wires the header to toggle the section.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.zenlerio.reliancesmartfire.R;

public class StandardViewHolder<T> extends RecyclerView.ViewHolder {
    public TextView mName;
    public TextView mContent;
    /**
     * The section StandardAdapter toggles on header taps and collapses on every bind.
     */
    public ExpandableLinearLayout mExpends;
    public LinearLayout item;

    public StandardViewHolder(View view) {
        super(view);

        mName = view.findViewById(R.id.tv_name);
        mContent = view.findViewById(R.id.tv_content);
        mExpends = view.findViewById(R.id.el_expends);
        item = view.findViewById(R.id.ll_item);
    }
}
