/*
 * Shows expandable rows of facility standards: each row displays a trimmed name and remark, and
 * tapping the row header toggles its expandable section. The type parameter is not enforced, since
 * onBindViewHolder casts every element to FaciltiyStand. The list must therefore hold only
 * FaciltiyStand objects, or binding throws ClassCastException.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.FaciltiyStand;

import java.util.List;

public class StandardAdapter<T> extends RecyclerView.Adapter<StandardViewHolder> {
    private List<T> list;
    private Context context;

    public StandardAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public StandardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new StandardViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(R.layout.standard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final StandardViewHolder holder, int position) {
        FaciltiyStand info = (FaciltiyStand) list.get(position);
        // Remark and name are trimmed before display; empty values clear the recycled text.
        if (!TextUtils.isEmpty(info.remark)) {
            holder.mContent.setText(info.remark.trim());
        } else {
            holder.mContent.setText("");
        }
        if (!TextUtils.isEmpty(info.facility_name)) {
            holder.mName.setText(info.facility_name.trim());
        } else {
            holder.mName.setText("");
        }

        //用一个item作为controller
        holder.item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //切换
                holder.mExpends.toggle();
            }
        });
        // Every bind collapses the section, so a row recycled while expanded starts collapsed and
        // no expansion state survives scrolling.
        holder.mExpends.setExpanded(false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
