/*
 * Lists notice messages. Each row shows the sender with a formatted time, the operation type and
 * the task serial number. When the operation type is missing, "下达" is shown. The divider is hidden
 * on the last row.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.TimeUtils;
import com.zenlerio.reliancesmartfire.db.dbentity.Message;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {
    List<Message> list;

    public NoticeAdapter(List<Message> list) {
        this.list = list;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(
                LayoutInflater.from(parent.getContext()).inflate
                        (R.layout.alert_news_adapter, parent,false));
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        Message message = list.get(position);
        // concat is called on fromName, so a message with a null fromName throws here; time is
        // formatted by TimeUtils.getFormatTime.
        holder.mName.setText(message.fromName.concat("于").concat(TimeUtils.getFormatTime(message.time)));
        holder.mType.setText(message.operateType);

        // A null or empty operateType replaces the text set just above with "下达".
        if (message.operateType==null||message.operateType.isEmpty()){
            holder.mType.setText("下达");
        }

        holder.mNum.setText(message.taskSn);
        // Only the last row hides its divider; every other row shows it.
        if (position==list.size()-1){
            holder.lineSpace.setVisibility(View.GONE);
        } else {
            holder.lineSpace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
