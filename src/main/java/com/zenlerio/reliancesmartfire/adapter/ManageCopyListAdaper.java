/*
 * Shows a list of tasks, each row with a type image, name, status text, time, and delete and edit
 * buttons. The adapter is the click listener for both buttons. Binding stores the row position in
 * each button's tag. onClick reads that position back and passes it, with the view, to the
 * registered OnClickContentListener, choosing the method by the button's id. Clicks do nothing
 * until a listener is set.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.db.dbentity.TaskBaseInfo;

import java.util.List;

public class ManageCopyListAdaper extends RecyclerView.Adapter<ManageCopyListViewHolder> implements View.OnClickListener{
    public interface OnClickContentListener{
        void onclickDelete(View v, int position);
        void onclickEdit(View v, int position);
    }

    private List<TaskBaseInfo> list;
    public ManageCopyListAdaper (List<TaskBaseInfo> mList){
        // The caller's list is kept by reference, so count and binding follow changes to it once
        // the adapter is notified.
        this.list = mList;
    }

    private OnClickContentListener listener;

    @Override
    public ManageCopyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_copytask_adapter,parent,false);
        ManageCopyListViewHolder myViewHolderMain = new ManageCopyListViewHolder(view);
        return myViewHolderMain;
    }

    @Override
    public void onBindViewHolder(ManageCopyListViewHolder holder, int position) {
        TaskBaseInfo bean = list.get(position);
        // Only task types 1, 4 and 5 set an image; any other type clears the image of the recycled
        // view.
        switch (bean.taskType) {
            case 1:
                holder.backGround.setImageResource(R.drawable.paicha);
                break;
            case 4:
                holder.backGround.setImageResource(R.drawable.weixiu);
                break;
            case 5:
                holder.backGround.setImageResource(R.drawable.ceshi);
                break;
            default:
                holder.backGround.setImageDrawable(null);
                break;
        }
        holder.mTaskName.setText(bean.taskName);
        // The numeric taskStatus is turned into a string before Utils maps it to display text.
        holder.mTaskState.setText(Utils.getTaskStatus(String.valueOf(bean.taskStatus)));
        holder.mTaskTime.setText(bean.commandTime);
        // The tag holds the position at bind time; if rows shift without a rebind, a click reports
        // the old position.
        holder.mDelete.setTag(position);
        holder.mDelete.setOnClickListener(this);
        holder.mEdit.setTag(position);
        holder.mEdit.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Only the delete and edit buttons get this listener, and both carry an Integer tag, so
        // this cast holds.
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.self_delete:
                if (listener != null){
                    listener.onclickDelete(v,position);
                }
                break;
            case R.id.self_edit:
                if (listener != null){
                    listener.onclickEdit(v,position);

                }
                break;
            default:
                break;
        }
    }

    public void setOnclickContentListener(OnClickContentListener listener){
        this.listener = listener;
    }

}
