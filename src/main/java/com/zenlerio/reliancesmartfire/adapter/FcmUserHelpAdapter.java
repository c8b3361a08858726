/*
 * Shows one help entry per row: a facility name that expands or collapses a panel holding that
 * entry's images, videos and audio. Rows are built from fcm_help_item through FcmViewHolder. The
 * adapter itself is the click listener for every row's image and video views and the item listener
 * for the audio views, and onClick tells them apart by view id. The Context taken when holders are
 * created is later used to open the full-size image screen.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.UserHelpList;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.common.photo.ShowBigImage;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

import java.util.ArrayList;
import java.util.List;

public class FcmUserHelpAdapter extends RecyclerView.Adapter<FcmViewHolder> implements AudioShowView.OnItemClickListener,View.OnClickListener{

    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; onClick relies on it to start activities.
     */
    private Context  context;

    private List<UserHelpList.UseHelp> list;

    public FcmUserHelpAdapter(List<UserHelpList.UseHelp> list){
        this.list = list;
    }

    @Override
    public FcmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new FcmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fcm_help_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final FcmViewHolder holder, int position) {
        // The separator line is hidden only above the first row, so a divider appears between
        // entries but not at the top.
        if (position == 0) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        UserHelpList.UseHelp bean = list.get(position);
        holder.mName.setText(bean.facility_name);
        holder.mImages.setPhotos(getPhotoItems(bean.attachment_list.img_list));
        holder.mImages.setOnClickListener(this);
        // A null or empty video list clears the view's earlier videos, so a click opens nothing.
        holder.mVideo.setVideoUrl(bean.attachment_list.video_list);
        holder.mVideo.setOnClickListener(this);
        holder.mAudio.setAudio(bean.attachment_list.audio_list);
        holder.mAudio.setOnItemClickListener(this);
        // Collapsed on every bind because holders are recycled; without this a reused row would
        // keep the expanded state of the entry it showed before.
        holder.mExpend.setExpanded(false);
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mExpend.toggle();
            }
        });

    }


    /**
     * Wraps each URL in a PhotoItem with the flag true; a null list yields an empty list, so
     * setPhotos always gets a non-null argument.
     */
    private List<PhotoItem> getPhotoItems(List<String> list){
        List<PhotoItem> result = new ArrayList<>();

        if(list==null)
            return result;

        for(String url : list){
            result.add(new PhotoItem(true, url));
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onItemClick(View parent, int position) {
        AudioShowView view = (AudioShowView) parent;
        // Only a click on item 0 opens the audio list; other positions are ignored.
        if (position == 0) {
            view.showAudios();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                PhotoImageView photos = (PhotoImageView) v;
                photos.getPhotos();
                context.startActivity(new Intent(context, ShowBigImage.class)
                        .putExtra("image_url", photos.getPhotos())
                        .putExtra("canEdit", false));
                break;
            case R.id.viv_video:
                VideoImageView video = (VideoImageView) v;
                video.showVideos();
                break;
        }
    }

}
