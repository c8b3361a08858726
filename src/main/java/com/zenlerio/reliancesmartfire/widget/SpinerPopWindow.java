/*
 * A drop-down popup showing a list of strings with an optional search field. Typing in the field
 * reorders the list in place so that matching entries come first. Clicking an item closes the
 * popup and reports the position to the listener, together with type when one was given. The list
 * stays null until refreshData accepts one, and searching does nothing before then.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;

import java.util.List;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	public List<String> list;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private View view;
	private EditText mQuerty;
	private View mTop;
	public View location;

	public SpinerPopWindow(Context context, int width) {
		super(context);
		mContext = context;
		init(width);
	}

	/**
	 * -1 means no type; any value above -1 is passed along with each click.
	 */
	private int type=-1;
	public SpinerPopWindow(Context context, int width, int type) {
		super(context);
		this.type=type;
		mContext = context;
		init(width);
	}

	// Moves every entry containing the keyword to the front of the list
	public void changeSequenceByKeyword(String key){
		// Example with key "x" on [a, bx, cx]: bx moves to 0 giving [bx, a, cx], then cx moves to
		// 1 giving [bx, cx, a]. Matches keep their relative order, and an empty key matches every
		// entry, which leaves the order unchanged.
		if(list==null||list.size()==0) return;
		if(mAdapter==null) return;
		int front=0;
		// Removing at i and inserting at front, which is never greater than i, leaves the entries
		// after i where they were, so the loop misses none.
		for(int i=0;i<list.size();i++){
			if(list.get(i).contains(key)){
				String txt=list.remove(i);
				list.add(front++,txt);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void showQueryTab(){
		mTop.setVisibility(View.VISIBLE);
		// The search field takes the root view's visibility rather than a fixed value.
		mQuerty.setVisibility(view.getVisibility());
	}
	private void init(int width) {
		view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);

		setWidth(width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);

		mTop=view.findViewById(R.id.top_line);

		mListView = (ListView) view.findViewById(R.id.listview);
		mQuerty = (EditText) view.findViewById(R.id.et_query);
		mQuerty.addTextChangedListener(new TextWatcher());
		mAdapter = new NormalSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void refreshData(List<String> list, int selIndex) {
		// A null list or a selIndex of -1 is ignored, and the previous data stays shown.
		if (list != null && selIndex != -1) {
			this.list=list;
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
		// The popup closes before the listener runs.
		dismiss();
		if (mItemSelectListener != null) {
			if (type>-1) {
				mItemSelectListener.onItemClick(pos,type);
				Log.i("000","~~~~~~~~~~00000~~~~~~~~~~"+type);
			} else {
				mItemSelectListener.onItemClick(pos);
				Log.i("000","~~~~~~~~~~~~-------~~~~~~~~"+type);
			}
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The anchor is kept in the public location field so that callers can see where the popup
		// was last shown.
		location=anchor;
		super.showAsDropDown(anchor);
	}

	private class TextWatcher extends BaseTextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Each edit reorders the list using the whole current query text.
			changeSequenceByKeyword(mQuerty.getText().toString());
		}
	}
}
