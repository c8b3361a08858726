/*
 * Grid adapter for the photo picker. Position 0 is a fixed tile with no photo and no selection
 * mark. Positions 1 to n show list entries 0 to n-1, each with its selection mark. PhotoAlbum
 * reads and edits the list field directly, then calls notifyDataSetChanged.
 */
package com.zenlerio.reliancesmartfire.common.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;

public class ChildrenAdapter extends BaseAdapter {
    Context context;
    /**
     * A separate ArrayList holding the same PhotoItem objects as the caller's list. Adding or
     * inserting here leaves the caller's list unchanged, but toggling an item's selection changes
     * it in both.
     */
    ArrayList<PhotoItem>list=new ArrayList<>();

    public ChildrenAdapter(Context context, ArrayList<PhotoItem> photoinfos) {
        this.context =context;
        list.clear();
        list.addAll(photoinfos);
    }

    @Override
    public int getCount() {

        // One extra cell for the leading tile, so 3 photos give 4 grid cells.
        return list.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder=null;
        // Recycled views carry their holder in the tag, so the two image views are only looked up
        // when a cell is first inflated.
        if (view == null) {
            view =View.inflate(context, R.layout.photo_item,null);
            holder=new PhotoViewHolder();
            holder.blakground= (ImageView) view.findViewById(R.id.iv_bg);
            holder.selector= (ImageView) view.findViewById(R.id.iv_flag);
            view.setTag(holder);
        } else {
            holder= (PhotoViewHolder) view.getTag();
        }
        String path ="";

        // Grid position i maps to list index i - 1. For example, cell 3 shows list entry 2.
        if (i > 0) {
            PhotoItem info = list.get(i - 1);
             path=info.getUrl();
            holder.selector.setSelected(info.isSelect());
            holder.selector.setVisibility(View.VISIBLE);
        } else {
            // The leading tile hides the selection mark and loads the empty path with the
            // placeholder.
            holder.selector.setVisibility(View.GONE);
        }
        // Memory and disk caching are both off, so every bind reloads the image from its path.
        Glide.with(context.getApplicationContext()).load(path).placeholder(R.mipmap.tupian_10).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                .into(holder.blakground);

        return view;
    }

    class PhotoViewHolder {
        ImageView blakground;
        ImageView selector;
    }
}
