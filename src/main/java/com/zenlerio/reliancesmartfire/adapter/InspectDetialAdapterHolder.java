/*
 * Serves as the single holder type for both layouts of the inspection detail list: the header row
 * and the facility record row. The constructor looks up the ids of both layouts in whatever view
 * it is given. InspectTaskDeatialAdapter then reads only the group that matches the row's view
 * type.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

public class InspectDetialAdapterHolder extends RecyclerView.ViewHolder {
    public InspectDetialAdapterHolder.NormalView normal;
    public InspectDetialAdapterHolder.HeaderView headerView;

    public InspectDetialAdapterHolder(View itemView) {

        super(itemView);
        // Both groups are created for every row; ids missing from the inflated layout make
        // findViewById return null, so a header row has null normal fields and a record row has
        // null header fields.
        normal = new InspectDetialAdapterHolder.NormalView();
        headerView = new InspectDetialAdapterHolder.HeaderView();

        // These casts need the record layout to give each id a view of the matching type; ids the
        // layout lacks just yield null.
        normal.mExpand = (ExpandableLinearLayout) itemView.findViewById(R.id.el_expends);
        normal.mHolder = (LinearLayout) itemView.findViewById(R.id.ll_honder);
        normal.mOrder = (TextView) itemView.findViewById(R.id.tv_order);
        normal.mFacName = (TextView) itemView.findViewById(R.id.facility_name);
        normal.mFacPlace = (TextView) itemView.findViewById(R.id.tv_place);
        normal.mRadgroup = (RadioGroup) itemView.findViewById(R.id.rg_group);
        normal. mRadbtn1 = (RadioButton) itemView.findViewById(R.id.btn1);
        normal.mRadbtn2 = (RadioButton) itemView.findViewById(R.id.btn2);
        normal.mRadbtn3 = (RadioButton) itemView.findViewById(R.id.btn3);
        normal.mDes = (TextView) itemView.findViewById(R.id.dev_des);
        normal.mAudios = (AudioShowView) itemView.findViewById(R.id.asv_audio);
        normal.mPhotos = (PhotoImageView) itemView.findViewById(R.id.iv_photo);
        normal.mVideo = (VideoImageView) itemView.findViewById(R.id.vv_video);

        headerView.tvTaskName = itemView.findViewById(R.id.fault_check_name);
        headerView.tvTaskCheckstate = itemView.findViewById(R.id.check_state);
        headerView.tvTaskCheckExplain = itemView.findViewById(R.id.check_explain);

    }
    /**
     * Views of one facility record: order label, name and place, the three result buttons,
     * description, the audio, photo and video views, plus the expandable panel and its clickable
     * holder.
     */
    public class NormalView {
        public ExpandableLinearLayout mExpand;
        public LinearLayout mHolder;
        public TextView mOrder;
        public TextView mFacName;
        public TextView mFacPlace;
        public RadioGroup mRadgroup;
        public RadioButton mRadbtn1;
        public RadioButton mRadbtn2;
        public RadioButton mRadbtn3;
        public AudioShowView mAudios;
        public TextView mDes;
        public PhotoImageView mPhotos;
        public VideoImageView mVideo;
    }
    /**
     * Views of the header row: task name, check state and explanation text.
     */
    public class HeaderView {
        public  TextView tvTaskName;
        public  TextView tvTaskCheckstate;
        public TextView tvTaskCheckExplain;

    }

}
