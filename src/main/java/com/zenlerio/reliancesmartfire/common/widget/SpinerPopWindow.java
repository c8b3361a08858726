/*
 * Shows a list of strings in a drop-down popup, with a query field that reorders the list as the
 * user types. Callers construct it, set an item listener, pass data through `refreshData` and then
 * call `showAsDropDown`. `refreshData` keeps the caller's `List` reference.
 * `changeSequenceByKeyword` moves matching entries to the front of that same list, so it
 * rearranges the caller's data in place. The position handed to the listener on click therefore
 * indexes the caller's list as currently reordered. When the popup is built with a non-negative
 * `type`, that value is passed along with the position.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.adapter.NormalSpinerAdapter;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;

import java.util.List;

public class SpinerPopWindow extends PopupWindow implements
        AdapterView.OnItemClickListener {
    public View location;
    public List<String> list;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
    private Context mContext;
    private ListView mListView;
    private NormalSpinerAdapter mAdapter;
    private View mTop;
    private EditText mQuerty;

    private View view;
    /**
     * -1 means no type was given; any value of 0 or more makes clicks use the two-argument
     * listener callback.
     */
    private int type = -1;

    public SpinerPopWindow(Context context, int width) {
        super(context);
        mContext = context;
        init(width);
    }

    public SpinerPopWindow(Context context, int width, int type) {
        super(context);
        this.type = type;
        mContext = context;
        init(width);
    }


    /**
     * For example, with list [a, b1, c, b2] and keyword "b", b1 moves to index 0, giving [b1, a,
     * c, b2]. Then b2 moves to index 1, giving [b1, b2, a, c]. An empty keyword matches every
     * item, and each is reinserted at its own index, so the order is unchanged.
     */
    public void changeSequenceByKeyword(String keyword) {
        if (list == null || list.size() == 0 || mAdapter == null) {
            return;
        }
        int front = 0;
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (item.contains(keyword)) {
                // Matches are moved to the front in their original order; the items between
                // shift up one, so the loop goes on over the shifted list.
                String removed = list.remove(i);
                list.add(front++, removed);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void showQueryTab() {
        mTop.setVisibility(View.VISIBLE);
        // The query field takes the visibility of the popup's root view, not a fixed value.
        mQuerty.setVisibility(view.getVisibility());
    }


    private void init(int width) {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mTop = view.findViewById(R.id.top_line);
        mListView = (ListView) view.findViewById(R.id.listview);
        mQuerty = (EditText) view.findViewById(R.id.et_query);
        mQuerty.addTextChangedListener(new TextWatcher());

        mAdapter = new NormalSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void refreshData(List<String> list, int selIndex) {
        // A null list or a `selIndex` of -1 is ignored, and the previously shown data stays in
        // place.
        if (list != null && selIndex != -1) {
            this.list = list;
            mAdapter.refreshData(list, selIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
        // The popup closes before the listener is told, so the listener may open another popup
        // without this one still showing.
        dismiss();
        if (null != mItemSelectListener) {

            if (type > -1) {
                mItemSelectListener.onItemClick(pos, type);

                Log.i("000", "~~~~~~~~~~00000~~~~~~~~~~" + type);
            } else {
                mItemSelectListener.onItemClick(pos);
                Log.i("000", "~~~~~~~~~~~~-------~~~~~~~~" + type);

            }
        }
    }


    @Override
    public void showAsDropDown(View anchor) {
        // Records the anchor in the public `location` field before showing.
        location = anchor;
        super.showAsDropDown(anchor);
    }


    /**
     * Runs the reorder after every edit of the query text, using the whole current text as the
     * keyword.
     */
    private class TextWatcher extends BaseTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            changeSequenceByKeyword(mQuerty.getText().toString());
        }
    }


}
