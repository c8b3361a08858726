/*
 * Lists the facilities of a measurement task, each with a 1-based order number, the facility name,
 * and a system name and type looked up by facility uuid in template content read from
 * TemplateManager when the adapter is built. The adapter is itself the click listener for every
 * row: onBindViewHolder stores the row position in each clickable view's tag, and onClick
 * dispatches by view id. Container taps go to the item listener, and edit and delete taps go to
 * the edit listener. changeEditState switches modes: in edit mode the edit controls show and the
 * container ignores taps, otherwise only the container responds.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.MeasureTaskFacList;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.db.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class ShowMeasuretaskFacListAdapter extends RecyclerView.Adapter<ShowMeasuretaskFacListAdapter.ShowMeasureFacListViewHolder>
        implements View.OnClickListener {
    private List<MeasureTaskFacList.TestTfacilityBean> facList;
    private Context context;
    private MeasurementTaskAdapter.OnItemClickListener listener;
    private MeasurementTaskListAdapter.MeasureTaskListClickListener editListener;
    private boolean canEdit;
    private List<TemplateData.ContentBean> mLocalContents;

    /**
     * The template is read only here. When none is loaded, lookups scan an empty list, so every
     * system name and type comes out as an empty string.
     */
    public ShowMeasuretaskFacListAdapter(List<MeasureTaskFacList.TestTfacilityBean> facList) {
        this.facList = facList;
        TemplateData templeta = TemplateManager.getTemplateInstance().getTempleta();
        if (templeta != null)
            mLocalContents = templeta.getContent();
        else
            mLocalContents = new ArrayList<>();
    }

    @Override
    public ShowMeasureFacListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the string resources used in onBindViewHolder;
        // RecyclerView creates a holder before binding it, so the field is set by then.
        context = parent.getContext();
        return new ShowMeasureFacListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_measurement_tasklist, parent, false));
    }

    @Override
    public void onBindViewHolder(ShowMeasureFacListViewHolder holder, int position) {
        // The "edited" marker is hidden for every row in this list.
        holder.mIsEdit.setVisibility(View.GONE);
        String facility_uuid = facList.get(position).getFacility_uuid();
        // Labels and values are joined by two spaces. A uuid with no template match still shows
        // the label, followed by an empty value.
        if (!TextUtils.isEmpty(facility_uuid)){
            holder.mSystemName.setText(context.getString(R.string.system_name).concat("  ").concat(getSystemName(facility_uuid)));
            holder.mSystemType.setText(context.getString(R.string.system_type).concat("  ").concat(getSystemType(facility_uuid)));
        }

        // The displayed order is 1-based, so position 0 shows "1".
        holder.mOrder.setText(String.valueOf(position + 1));
        String facilityName = facList.get(position).getFacility_name();
        // A null name is shown as an empty string, so the label still appears on its own.
        holder.mName.setText(context.getString(R.string.facility_name).concat("   ").concat(facilityName == null ? "" : facilityName));
        // In edit mode, delete and edit carry the position tag that onClick reads. The container's
        // listener is cleared so that tapping the row body does nothing.
        if (canEdit) {
            holder.mHandleEdit.setVisibility(View.VISIBLE);
            holder.mDelete.setTag(position);
            holder.mDelete.setOnClickListener(this);
            holder.mEdit.setTag(position);
            holder.mEdit.setOnClickListener(this);
            holder.mContainer.setOnClickListener(null);

        } else {
            // Outside edit mode only the container is tagged and clickable, and the edit controls
            // are hidden.
            holder.mContainer.setTag(position);
            holder.mHandleEdit.setVisibility(View.GONE);
            holder.mContainer.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return facList.size();
    }

    public void setOnItemClickListener(MeasurementTaskAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener received an Integer position tag in onBindViewHolder,
        // so the unboxing cast holds for those views.
        int position = (int) v.getTag();
        MeasureTaskFacList.TestTfacilityBean bean = facList.get(position);
        switch (v.getId()) {
            // Container taps go to the item listener. tv_exe is the view held as mDelete and calls
            // onClickDelete, while tv_res is mEdit and calls onClickEdit.
            case R.id.rl_container:
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                break;
            case R.id.tv_exe:
                if (editListener != null) {
                    editListener.onClickDelete(v, position);
                }
                break;
            case R.id.tv_res:
                if (editListener != null) {
                    editListener.onClickEdit(v, position);
                }
                break;
            default:
                break;
        }
    }

    public void setOnEditListener(MeasurementTaskListAdapter.MeasureTaskListClickListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Only switching edit mode on refreshes the rows. Switching it off just stores the flag, and
     * rows pick up the new mode at their next bind.
     */
    public void changeEditState(boolean edit) {
        canEdit = edit;
        if (edit)
            notifyDataSetChanged();
    }

    /**
     * Scans all template entries. When several share the uuid, the last match wins; for example,
     * entries A, B and C with B and C matching return C's system name. No match returns "".
     */
    private String getSystemName(String facilityUuid) {
        String name = "";
        for (TemplateData.ContentBean content : mLocalContents) {
            if (TextUtils.equals(content.getFacility_uuid(), facilityUuid)) {
                name = content.getFsystem_name();
            }
        }
        return name;
    }

    /**
     * Same scan as getSystemName, but returns the type name, again from the last matching entry or
     * "" when nothing matches.
     */
    private String getSystemType(String facilityUuid) {
        String name = "";
        for (TemplateData.ContentBean content : mLocalContents) {
            if (TextUtils.equals(content.getFacility_uuid(), facilityUuid)) {
                name = content.getFs_type_name();
            }
        }
        return name;
    }

    /**
     * mEdit holds tv_res and mDelete holds tv_exe, matching the ids that onClick switches on.
     */
    public class ShowMeasureFacListViewHolder extends RecyclerView.ViewHolder {

        public TextView mOrder;
        public TextView mName;
        public View mHandleEdit;
        public final TextView mIsEdit;
        public final TextView mSystemName;
        public final TextView mSystemType;
        public View mEdit;
        public View mDelete;
        public View mContainer;

        public ShowMeasureFacListViewHolder(View view) {
            super(view);
            mOrder = view.findViewById(R.id.tv_send_person);
            mName = view.findViewById(R.id.tv_type);
            mHandleEdit = view.findViewById(R.id.ll_edit);
            mIsEdit = view.findViewById(R.id.tv_have_edit);
            mSystemName = view.findViewById(R.id.tv_system_name);
            mSystemType = view.findViewById(R.id.tv_system_type);
            mEdit = view.findViewById(R.id.tv_res);
            mDelete = view.findViewById(R.id.tv_exe);
            mContainer = view.findViewById(R.id.rl_container);
        }
    }

}
