/*
 * Lists job diary entries, showing each one's log time and first contract name, and reports clicks
 * to an outside listener instead of acting on them. Each row's background and edit views carry the
 * row position as a tag. onClick turns the clicked view's id into an action, SHOW for the row and
 * EDIT for the edit view, and passes it with that position.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.JobDiary;

import java.util.List;

public class FireHiddenTroubleAdapter extends RecyclerView.Adapter<FireHiddenTroubleViewHolder> implements View.OnClickListener{

    private List<JobDiary> list;
    public static final int EDIT = 1;
    public static final int SHOW = 0;
    public FireHiddenTroubleAdapter(List<JobDiary> list) {
        this.list = list;
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks made before then are dropped.
     */
    private OnItemClickListener onItemClickListener = null;

    @Override
    public FireHiddenTroubleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FireHiddenTroubleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fire_hidden,parent,false));
    }

    @Override
    public void onBindViewHolder(FireHiddenTroubleViewHolder holder, int position) {
        JobDiary bean = list.get(position);
        holder.mBgView.setTag(position);
        holder.mBgView.setOnClickListener(this);
        holder.mTime.setText(bean.log_time);
        holder.mEdit.setTag(position);
        holder.mEdit.setOnClickListener(this);
        // Only the first contract's name is shown, so contract_list must hold at least one entry.
        holder.mContractName.setText(bean.contract_list.get(0).contract_name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                if (onItemClickListener != null) {
                    // The tag set in onBindViewHolder is an Integer, unboxed here to the row
                    // position.
                    onItemClickListener.onItemClick((int) v.getTag(),SHOW);
                }
                break;
            case R.id.iv_go:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((int) v.getTag(),EDIT);
                }
                break;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int pos,int action);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
