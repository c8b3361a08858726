/*
 * RecyclerView decoration that gives every row the same fixed bottom offset; RecyclerView asks
 * getItemOffsets once for each child.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap (in pixels) under each row of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The other sides stay at zero, so the last row also gets the gap below it.
        outRect.bottom = space;
    }
}
