/*
 * Lists audio URLs, each playable on tap, and lets the user mark entries for deletion by long
 * press when editing is allowed. Marked URLs are kept in deletes, and each bind shows a row's
 * delete icon only if its URL is marked. setNewAudio removes the given URLs from the data and
 * clears all marks.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.widget.AudioPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MAudioAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Returned as is by getDeletes, so callers see later marks.
     */
    private List<String> deletes = new ArrayList<>();
    private boolean editAble;

    public MAudioAdapter(@LayoutRes int layoutResId, @Nullable List<String> data,boolean editAble) {
        super(layoutResId, data);
        this.editAble = editAble;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ImageView audio = helper.itemView.findViewById(R.id.iv_audio);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getPlayer().play(item);
            }
        });
        audio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editAble) {
                    checkDelete(item);
                }
                // The long press is consumed even when editing is off, so no other long-click
                // handling runs.
                return true;
            }
        });

        ImageView delete = helper.itemView.findViewById(R.id.iv_delete);
        if (deletes.contains(item)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep one size whether
            // marked or not.
            delete.setVisibility(View.INVISIBLE);
        }
    }

    public void checkDelete(String url) {
        if (deletes.contains(url))
            deletes.remove(url);
        else
        deletes.add(url);
        // The full list is rebound so every row with this URL updates its icon.
        notifyDataSetChanged();
    }

    public List<String> getDeletes() {
        return deletes;
    }

    public void setNewAudio(List<String> urls) {
        deletes.clear();
        Iterator<String> iter = mData.iterator();

        while (iter.hasNext()) {
            String str = iter.next();

            if (urls.contains(str))
                iter.remove();
        }

        setNewData(mData);
    }
}
