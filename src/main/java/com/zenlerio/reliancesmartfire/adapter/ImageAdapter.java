/*
 * Shows a list of image URLs, one image_item row each, handing every URL and its ImageView to
 * ImageUtils.disPaly for loading.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.ImageUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * Taken from the parent when the first holder is created and passed to ImageUtils on each
     * bind.
     */
    private Context context;

    private List<String> imageUrls;

    public ImageAdapter(List<String> imageUrls){
        this.imageUrls = imageUrls;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageUtils.disPaly(context,imageUrls.get(position),holder.mImage);
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so the caller must call a notify method after
        // changing it.
        return imageUrls.size();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder{

        public ImageView mImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

}
