/*
 * Abstract RecyclerView decoration in which subclasses answer getDivider for each adapter
 * position. getItemOffsets reserves each present line's pixel width on its side of the row, and
 * onDraw paints each line into that strip with one shared Paint. Widths and paddings are given in
 * dp and are converted with the density read in the constructor.
 */
package com.zenlerio.reliancesmartfire.common.xitemdecoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room around each row for the side lines getDivider gives for its position and draws
 * them in their colours.
 */
public abstract class XDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XDividerItemDecoration(@Nullable Context context) {
        // Without a context, the density comes from the system resources.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        density = resources.getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The lines of the row at itemPosition; null means none.
     */
    @Nullable
    public abstract XDivider getDivider(int itemPosition);

    /**
     * Rounds to the nearest pixel: at density 2.75, 1 dp gives (int)(2.75 + 0.5) = 3.
     */
    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * A side counts only when it exists and isHave is true; otherwise it is 0, which both leaves
     * no offset and skips its drawing.
     */
    private int width(XDivider.SideLine line) {
        return line != null && line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position get no divider, so getDivider is never called with
        // NO_POSITION.
        XDivider divider = position == RecyclerView.NO_POSITION ? null : getDivider(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(width(divider.leftSideLine), width(divider.topSideLine),
                width(divider.rightSideLine), width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            XDivider divider = position == RecyclerView.NO_POSITION ? null : getDivider(position);
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds are widened by the row's margins, so the lines fall just outside them, in
            // the space getItemOffsets reserved.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            XDivider.SideLine line = divider.leftSideLine;
            if (width(line) > 0) {
                // Vertical lines extend through the top and bottom line widths so they meet at the
                // corners, then each padding shortens one end. Example: with a 2 px top line and
                // zero start padding, the left line begins 2 px above the row.
                draw(c, line, left - width(line), top - width(divider.topSideLine) + px(line.startPaddingDp),
                        left, bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.topSideLine;
            if (width(line) > 0) {
                // Horizontal lines span only the row's own width, inset by their paddings.
                draw(c, line, left + px(line.startPaddingDp), top - width(line), right - px(line.endPaddingDp), top);
            }
            line = divider.rightSideLine;
            if (width(line) > 0) {
                draw(c, line, right, top - width(divider.topSideLine) + px(line.startPaddingDp),
                        right + width(line), bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.bottomSideLine;
            if (width(line) > 0) {
                draw(c, line, left + px(line.startPaddingDp), bottom, right - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas c, XDivider.SideLine line, int left, int top, int right, int bottom) {
        // The one Paint is recoloured before each rectangle.
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
