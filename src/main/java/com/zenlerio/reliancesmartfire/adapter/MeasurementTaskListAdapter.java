/*
 * Shows measurement records as a flat list with one row per record. Each row gets a 1-based
 * number, a status label, and a system name and type found by facilityUuid in the template
 * contents. It also shows the facility name. The status label is hidden unless the record has
 * isTest and ftcUuid. When it shows, it reads "已完成" if the host listener's isFinished accepts the
 * facility template, and "已编辑" if not. The edit and delete buttons share this adapter as their
 * click listener, and their tags carry the row position.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.db.TemplateManager;
import com.zenlerio.reliancesmartfire.db.dbentity.MeasureMentRecordsBean;

import java.util.ArrayList;
import java.util.List;

public class MeasurementTaskListAdapter extends RecyclerView.Adapter<MeasurementTaskListViewHolder> implements View.OnClickListener {
    private List<MeasureMentRecordsBean> facList;
    private List<TemplateData.ContentBean> mLocalContents;//模板内容,用来同步系统文字

    public MeasurementTaskListAdapter(List<MeasureMentRecordsBean> facList) {
        this.facList = facList;
        // The template comes from the TemplateManager singleton once, at construction; a null
        // template leaves the lookups with an empty list, so they return "".
        TemplateData templateData = TemplateManager.getTemplateInstance().getTempleta();
        if (templateData != null) {
            mLocalContents = templateData.getContent();
        } else {
            mLocalContents = new ArrayList<>();
        }
    }

    /**
     * Assigned when the first holder is created and used in binding for string resources.
     */
    private Context context;

    @Override
    public MeasurementTaskListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_measurement_tasklist, parent, false);
        return new MeasurementTaskListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MeasurementTaskListViewHolder holder, int position) {
        MeasureMentRecordsBean listBean = facList.get(position);
        holder.mOrder.setText(String.valueOf(position + 1));

        // finish asks the host whether all contents are done; otherwise the "已编辑" branch
        // shows.
        boolean finish = allContentIsfinish(position);
        // The label shows only for a record that has both isTest and ftcUuid; otherwise it is
        // hidden.
        if (isFinish(listBean)) {
            holder.mIsEdit.setVisibility(View.VISIBLE);
            if (finish) {
                Log.i("000", "完成！");
                holder.mIsEdit.setText("已完成");
            } else {
                Log.i("000", "未完成！");
                holder.mIsEdit.setText("已编辑");
            }
        } else {
            holder.mIsEdit.setVisibility(View.GONE);
        }

        // Text is set only for a non-empty facilityUuid; an empty one leaves these views as they
        // were.
        if (!TextUtils.isEmpty(listBean.facilityUuid)) {
            // When no template content matches, the lookup returns "", so the label is followed by
            // two spaces only.
            holder.mSystemName.setText(context.getString(R.string.system_name).concat("  ").concat(getSystemName(listBean.facilityUuid)));
            holder.mSystemType.setText(context.getString(R.string.system_type).concat("  ").concat(getSystemType(listBean.facilityUuid)));
        }
        if (!TextUtils.isEmpty(listBean.facName)) {
            holder.mName.setText(context.getString(R.string.facility_name).concat("  ").concat(listBean.facName));
        }

        // Both buttons use this adapter as their listener; the tag set below lets onClick know
        // which row was tapped.
        holder.mReceive.setOnClickListener(this);
        holder.mExe.setOnClickListener(this);//监听器

        holder.mReceive.setTag(position);
        holder.mExe.setTag(position);
    }

    @Override
    public int getItemCount() {
        return facList.size();
    }

    /**
     * tv_res routes to onClickEdit and tv_exe to onClickDelete, each with the position held in the
     * tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_res:
                if (listener != null) {
                    listener.onClickEdit(v, (int) v.getTag());
                }
                break;
            case R.id.tv_exe:
                if (listener != null) {
                    listener.onClickDelete(v, (int) v.getTag());
                }
                break;
        }
    }

    private MeasureTaskListClickListener listener;

    public void setMeasureTaskListClickListener(MeasureTaskListClickListener listener) {
        this.listener = listener;
    }

    public interface MeasureTaskListClickListener {
        void onClickEdit(View view, int position);

        void onClickDelete(View view, int position);

        boolean isFinished(TemplateData.ContentBean facTemplate, int position);
    }

    /**
     * The loop does not stop at a match, so when several contents share a facility_uuid, the last
     * one's system name wins.
     */
    private String getSystemName(String facilityUuid) {
        String systemName = "";
        for (TemplateData.ContentBean c : mLocalContents) {
            if (TextUtils.equals(c.getFacility_uuid(), facilityUuid)) {
                systemName = c.getFsystem_name();
            }
        }
        return systemName;
    }

    /**
     * Same last-match-wins lookup as getSystemName, returning fs_type_name or "" if nothing
     * matches.
     */
    private String getSystemType(String facilityUuid) {
        String systemType = "";
        for (TemplateData.ContentBean c : mLocalContents) {
            if (TextUtils.equals(c.getFacility_uuid(), facilityUuid)) {
                systemType = c.getFs_type_name();
            }
        }
        return systemType;
    }

    private boolean isFinish(MeasureMentRecordsBean listBean) {
        boolean finish = (listBean.isTest == null || listBean.ftcUuid == null) ? false : true;
        return finish;
    }

    /**
     * Returns false without a listener; otherwise it fetches the facility template for the row's
     * facilityUuid and returns the host's isFinished verdict.
     */
    private boolean allContentIsfinish(int postion) {
        if (listener != null) {
            TemplateData.ContentBean facTemplate = TemplateManager.getTemplateInstance().getFacTemplate(facList.get(postion).facilityUuid);
            boolean b = listener.isFinished(facTemplate, postion);
            if (b) {
                Log.i("000", "1完成！");
                return true;
            }
            Log.i("000", "1未完成！");
            return false;
        }
        return false;
    }
}
