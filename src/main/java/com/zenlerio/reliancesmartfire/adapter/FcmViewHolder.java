/*
 * Looks up, once per inflated fcm_help_item row, the views that FcmUserHelpAdapter fills and wires
 * on each bind.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

public class FcmViewHolder extends RecyclerView.ViewHolder{
    /**
     * Divider shown above every row except the first.
     */
    public View mLine;
    public TextView mName;
    /**
     * Expandable panel that the adapter collapses on every bind and toggles when mName is clicked.
     */
    public ExpandableLinearLayout mExpend;
    public PhotoImageView mImages;
    public VideoImageView mVideo;
    public AudioShowView mAudio;
    /**
     * Each lookup is by id inside this row's view, so the fields point at this row's own widgets.
     */
    public FcmViewHolder(View itemView) {
        super(itemView);
        mLine = itemView.findViewById(R.id.line_space);
        mName = itemView.findViewById(R.id.tv_name);
        mExpend = itemView.findViewById(R.id.el_expends);
        mImages = itemView.findViewById(R.id.iv_image);
        mVideo = itemView.findViewById(R.id.viv_video);
        mAudio = itemView.findViewById(R.id.asv_audio);
    }
}
