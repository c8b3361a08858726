package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ErrorDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down under the fault field: a box to type a fault (etFault) above the list of known fault
 * descriptions to pick from.
 */
public class FaultPopWindow extends PopupWindow {

    /**
     * The typing box of the window made last; the screens set its editor action.
     */
    public static EditText etFault;

    private final List<String> data = new ArrayList<>();
    private final ErrorDescriptionAdapter adapter;

    /**
     * @param width the window's width
     * @param fault the fault text shown so far, put in the typing box
     */
    public FaultPopWindow(Activity activity, int width, String fault) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        etFault = new EditText(activity);
        etFault.setHint("输入故障描述");
        etFault.setSingleLine(true);
        etFault.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etFault.setText(fault);
        layout.addView(etFault, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ErrorDescriptionAdapter(R.layout.item_error_des, data);
        list.setAdapter(adapter);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * A pick closes the window and goes to the listener with its position in the list.
     */
    public void setItemListener(final BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, android.view.View view, int position) {
                dismiss();
                listener.onItemClick(a, view, position);
            }
        });
    }

    public void refreshData(List<String> faults) {
        data.clear();
        if (faults != null) {
            data.addAll(faults);
        }
        adapter.notifyDataSetChanged();
    }
}
