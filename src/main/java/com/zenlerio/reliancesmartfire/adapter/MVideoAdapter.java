/*
 * Lists video entries, each played through VideoUtils on tap and marked or unmarked for deletion
 * on long press. Marked entries are kept in deletes, and convert reads that list to show or hide
 * each row's delete icon. Because of this, every toggle redraws the whole list. setNewVideo drops
 * from the data every entry found in the given list and clears all marks.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private List<String> deletes = new ArrayList<>();

    public MVideoAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        // Listeners are set again on every bind, so a recycled view plays and toggles the item it
        // now shows.
        ImageView iv = helper.itemView.findViewById(R.id.iv_video);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUtils.playVideo(context, item);
            }
        });
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                checkDelete(item);
                return true;
            }
        });
        ImageView ivD = helper.itemView.findViewById(R.id.iv_delete);
        if (deletes.contains(item)) {
            ivD.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            ivD.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Toggles membership. Strings compare by value, so two identical entries are marked and shown
     * together.
     */
    public void checkDelete(String bean) {
        if (deletes.contains(bean)) {
            deletes.remove(bean);
        } else {
            deletes.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes appear on the next bind.
     */
    public List<String> getDeletes() {
        return deletes;
    }

    public void setNewVideo(List<String> newVideos) {
        deletes.clear();
        // Example: data [a, b, c] with newVideos [b] leaves [a, c]. Removal goes through the
        // iterator because removing from mData inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<String> iterator = mData.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (newVideos.contains(next)){
                iterator.remove();
            }
        }
        setNewData(mData);
    }
}
