/*
 * Keeps a list of audio URLs behind one button that shows how many there are. A button click goes
 * to OnItemClickListener, and showAudios opens an AudioShowDialog on the current list. The view
 * registers itself as that dialog's delete listener. When the dialog closes with deletions, it
 * forwards them to OnItemLongClickListener, removes them from its own list and refreshes the count
 * through setAudio. addChildren appends one URL at a time and updates the count directly.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： a audio function view
 */

public class AudioShowView extends RelativeLayout implements View.OnClickListener, AudioShowDialog.DeleteAudioListener {

    private Context context;
    private LinearLayout container;
    private View showBtn, childAt;
    private View inflate;
    private TextView tvCount;
    /**
     * This same instance is returned by getAudioList and handed to each AudioShowDialog.
     */
    private ArrayList<String> list = new ArrayList<>();
    boolean isOpen = false;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;
    private AudioShowDialog audioShowDialog;

    public AudioShowView(Context context) {
        super(context);
        initView(context);
    }

    public AudioShowView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public AudioShowView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView(context);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initView(Context context) {
        this.context = context;
        inflate = View.inflate(context, R.layout.audio_show_view, this);
        container = (LinearLayout) findViewById(R.id.ll_container);
        // The layout's first child is the button. removeAllChildren keeps index 0 and drops
        // everything after it.
        showBtn = container.getChildAt(0);
        tvCount = (TextView) showBtn.findViewById(R.id.tv_count);
        // Because the id is forced to 0, OnItemClickListener receives 0 as the id for button
        // clicks.
        showBtn.setId(0);
        showBtn.setOnClickListener(this);
    }

    public void setAudio(List<String> list) {
        // Null or empty input empties the list and hides the count badge. For example, three URLs
        // show the badge with "3".
        if (list != null && list.size() > 0) {
            this.list.clear();
            this.list.addAll(list);
            tvCount.setVisibility(VISIBLE);
            tvCount.setText(list.size() + "");
        } else {
            this.list.clear();
            tvCount.setVisibility(GONE);
        }
        // Refreshes the container for the current isOpen state, which strips every child after the
        // button.
        togleState();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v.getId());
        }
    }

    @Override
    public void delecteAudio(List<String> deletes) {
        //        刷新列表
        if (onItemLongClickListener != null) {
            // The outside listener is told before the local list changes, so it can still read the
            // old contents through getAudioList.
            onItemLongClickListener.onClickDelete(deletes);
        }
        // setAudio clears this.list before copying from its argument, so passing this.list itself
        // would empty it; the copy prevents that.
        ArrayList<String> newList = new ArrayList<>();
        // removeAll drops every occurrence of each deleted URL, including duplicates.
        this.list.removeAll(deletes);
        newList.addAll(list);
        setAudio(newList);

    }

    private void removeAllChildren() {
        // With only the button present the count is 1, so removeViews(1, 0) removes nothing.
        container.removeViews(1, container.getChildCount() - 1);
    }

    public void addChildren(String url) {
        // Null or empty URLs are ignored and leave the count unchanged.
        if (!TextUtils.isEmpty(url)) {
            inflate.setVisibility(VISIBLE);
            list.add(url);
            tvCount.setText(list.size() + "");
            if (tvCount.getVisibility() == GONE) {
                tvCount.setVisibility(VISIBLE);
            }
            showAsState(true);
        }
    }

    public void setAudioState(boolean isOpen) {
        if (isOpen) {
            isOpen = false;
        }
        this.isOpen = isOpen;
        showBtn.setSelected(isOpen);
        showAsState(isOpen);
    }

    public void togleState() {
        showAsState(isOpen);
    }

    private void showAsState(boolean state) {
        // Whatever state is passed, this only removes the children after the button.
        removeAllChildren();
    }

    public ArrayList<String> getAudioList() {
        return list;
    }

    public void showAudios() {
        // With an empty list no dialog opens, and each call with items creates a new dialog.
        if (list.size() > 0) {
            audioShowDialog = new AudioShowDialog(context, list);
            audioShowDialog.setDelectAudioListner(this);
            Log.i("000", "list__" + list.size());
            audioShowDialog.show();
        }
    }

    public interface OnItemLongClickListener {
        void onClickDelete(List<String> deletes);
    }

    public interface OnItemClickListener {
        void onItemClick(View parent, int id);
    }

}
