/*
 * Reserves a gap under every row through getItemOffsets and paints it in onDraw, which runs before
 * the rows are drawn, so the line fills the space the rows leave empty.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerio.reliancesmartfire.R;

/**
 * Draws a thin line under each row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public DividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_old));
        // The line is one dp rounded down, at least one pixel: density 2.75 gives 2 px, 0.75 gives
        // 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = height;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each line starts at the child's bottom, the top of the gap getItemOffsets left, and
            // spans the list's width inside its padding.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
