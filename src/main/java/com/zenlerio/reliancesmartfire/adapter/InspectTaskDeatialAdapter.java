/*
 * Shows an inspection task as one header row followed by a row for each inspected facility record.
 * loadData copies the task's records into the adapter's own list and keeps the task for the
 * header; position 0 is the header and position n shows record n-1. Record rows display the
 * recorded result as disabled radio buttons and offer audio, photo and video viewing. A click on a
 * row's holder view spins an arrow and expands or collapses that row's panel.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.InspectFacilityRecord;
import com.zenlerio.reliancesmartfire.bean.MultimediaInfo;
import com.zenlerio.reliancesmartfire.bean.TaskDetail;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;

import java.util.ArrayList;
import java.util.List;

public class InspectTaskDeatialAdapter extends RecyclerView.Adapter<InspectDetialAdapterHolder>  implements View.OnClickListener{

    private Context context;
    private TaskDetail info;
    /**
     * Owned by the adapter: loadData clears and refills it rather than replacing the reference, so
     * earlier contents never linger.
     */
    private List<InspectFacilityRecord> list= new ArrayList<InspectFacilityRecord>();
    public InspectTaskDeatialAdapter(Context context) {
        this.context = context;
        initAnimation();
    }
    /**
     * Must run before any rows can appear, since the count is 0 while the list is empty;
     * notifyDataSetChanged then rebinds every row.
     */
    public void loadData(TaskDetail info) {
        this.info= info;
        list.clear();
        list.addAll(info.inspect_tfacility);
        notifyDataSetChanged();
    }
    @Override
    public InspectDetialAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is ViewType.Head, giving the header layout; every other type gets the record
        // layout.
        if (viewType==0) {
            return new InspectDetialAdapterHolder(LayoutInflater.from(context).inflate(R.layout.adapter_inspect_head,parent,false));
        } else {
            return new InspectDetialAdapterHolder(LayoutInflater.from(context).inflate(R.layout.inspect_detial_adapter,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(final InspectDetialAdapterHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Record rows exist only when the list is non-empty, because getItemCount returns 0
        // otherwise.
        if (viewType == ViewType.NORMAL&&list.size()>0) {
            final InspectFacilityRecord record=list.get(position-1);
            holder.normal.mHolder.setOnClickListener(this);
            // The label number equals the position, which is the record's 1-based order: position
            // 3 shows record index 2 as order 3.
            holder.normal.mOrder.setText(context.getString(R.string.order).concat(String.valueOf(position-1+1)));
            holder.normal.mFacName.setText(record.facility_name);
            holder.normal.mFacPlace.setText(record.location);
            // The result int is turned into a string and parsed again in setResult; values other
            // than 1, 2 and 3 leave every button unchecked.
            setResult(String.valueOf(record.result),holder);
            holder.normal.mDes.setText(record.record_desc);
            // Record panels start expanded on every bind; a click on the holder view collapses
            // them.
            holder.normal.mExpand.setExpanded(true);
            MultimediaInfo multimediaInfo = record.record_attach;
            holder.normal.mAudios.setAudio(multimediaInfo.audio_list);
            holder.normal. mAudios.setOnItemClickListener(new AudioShowView.OnItemClickListener() {
                @Override
                public void onItemClick(View parent, int position) {
                    if (position == 0) {
                        holder.normal. mAudios.showAudios();
                    }
                }
            });
            holder.normal. mPhotos.setPhotos(getPhotoItems(multimediaInfo.img_list));
            holder.normal. mPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ShowBigImage.class)
                            .putExtra("image_url", holder.normal. mPhotos.getPhotos())
                            .putExtra("canEdit", false));
                }
            });

            // A null or empty video list clears the video view, so a click opens nothing.
            holder.normal.mVideo.setVideoUrl(multimediaInfo.video_list);
            holder.normal.mVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.normal.mVideo.showVideos();
                }
            });
        } else {
            // Header text is set only once a task has been loaded.
            if (viewType ==  ViewType.Head && info!=null) {
                holder.headerView.tvTaskName.setText(info.task_name);
                holder.headerView.tvTaskCheckstate.setText( Utils.getTaskStatus(String.valueOf(info.task_status)));
                holder.headerView.tvTaskCheckExplain.setText(info.mark);
            }
        }
    }
    private List<PhotoItem> getPhotoItems(List<String> list){
        List<PhotoItem> result = new ArrayList<>();
        if(list==null)
            return result;
        for(String url : list){
            result.add(new PhotoItem(true, url));
        }
        return result;
    }
    public interface ViewType{
        int Head=0;
        int NORMAL=1;

    }
    /**
     * Result code 1 checks the first button, 2 the third and 3 the second; for example, a result
     * of 2 marks mRadbtn3. All three buttons are then disabled, so the row is read-only.
     */
    private void setResult(String message,InspectDetialAdapterHolder holder) {
        if (message==null){
            return;
        }
        switch (Integer.valueOf(message)) {
            case 1:
                holder.normal.mRadbtn1.setChecked(true);
                break;
            case 2:
                holder.normal.mRadbtn3.setChecked(true);
                break;
            case 3:
                holder.normal.mRadbtn2.setChecked(true);
                break;
            default:
                holder.normal.mRadbtn1.setChecked(false);
                holder.normal.mRadbtn2.setChecked(false);
                holder.normal.mRadbtn3.setChecked(false);
                break;
        }
        holder.normal.mRadbtn1.setEnabled(false);
        holder.normal.  mRadbtn2.setEnabled(false);
        holder.normal. mRadbtn3.setEnabled(false);
    }
    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the header; otherwise one extra row is
        // added for the header, so 4 records give 5 rows.
        if (list.size()==0) {
            return 0;
        } else {
            return list.size()+1;
        }
    }
    @Override
    public void onClick(View v) {
        // Both views are searched within the clicked holder view, so the layout must place
        // el_expends and iv_triangle inside ll_honder.
        ExpandableLinearLayout mExpand = (ExpandableLinearLayout) v.findViewById(R.id.el_expends);
        View iv_triangle=v.findViewById(R.id.iv_triangle);
        // Rotates the arrow 180 degrees from its current angle over the same 400 ms the panel
        // takes to toggle, so repeated clicks keep it in step with the panel.
        ObjectAnimator animator=ObjectAnimator.ofFloat(iv_triangle,"Rotation",iv_triangle.getRotation(),iv_triangle.getRotation()+180);
        animator.setDuration(400);
        animator.start();
        mExpand.toggle(400, new AccelerateInterpolator());
    }
    private void initAnimation() {
    }
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return ViewType.Head;
        } else {
            return ViewType.NORMAL;
        }
    }
}
