/*
 * Lists measurement test contents, each row showing its content and method text plus a recorded or
 * not-recorded label. The caller supplies the finished positions through setFinishPosition. Row
 * taps are passed to an OnItemClickListener with the row's bound position.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class MeasurementTaskAdapter extends RecyclerView.Adapter<MeasurementTaskViewholder> implements View.OnClickListener {
    private OnItemClickListener listener;
    private List<TemplateData.ContentBean.FtestContentsBean> info;
    /**
     * Starts empty so that isFinish works before setFinishPosition is called; it holds row
     * positions, not ids.
     */
    private List<Integer> finishPosition=new ArrayList<>();
    public MeasurementTaskAdapter( List<TemplateData.ContentBean.FtestContentsBean> info) {
        this.info = info;
    }

    @Override
    public MeasurementTaskViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeasurementTaskViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_measuretask,parent,false));
    }

    @Override
    public void onBindViewHolder(MeasurementTaskViewholder holder, int position) {
        TemplateData.ContentBean.FtestContentsBean ftestContentsBean = info.get(position);
        holder.mContent.setText(ftestContentsBean.getContent());
        holder.mContainer.setTag(position);
        holder.mMethod.setText(ftestContentsBean.getMethod());
        holder.mContainer.setOnClickListener(this);
        // The label and its colour are set in both branches, so a recycled row never keeps the
        // previous row's status.
        if (isFinish(position)){
            holder.tvFinish.setText("已记录");
            holder.tvFinish.setTextColor(ContextCompat.getColor(App.context, R.color.time_colors));
        }else {
            holder.tvFinish.setText("未记录");
            holder.tvFinish.setTextColor(ContextCompat.getColor(App.context,R.color.main_blue));
        }
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    @Override
    public void onClick(View v) {
        if (listener!=null){
            // The position comes from the tag set at bind time; nothing happens if no listener is
            // set.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setFinishPosition(List<Integer> finishPosition) {
        this.finishPosition = finishPosition;
        notifyDataSetChanged();
    }

    /**
     * The int is autoboxed, so contains compares by Integer equality; for example, a list of [0,
     * 2] marks rows 0 and 2 as recorded.
     */
    private boolean isFinish(int position){
        return finishPosition.contains(position);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
