// Stand-in for ExpandableLayout (ExpandableLinearLayout), written for this app's calls.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Expanded means VISIBLE, collapsed means GONE; toggle() switches between the two. */
public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggle() {
        setExpanded(getVisibility() != VISIBLE);
    }

    /** Toggles at once; the duration and interpolator are not animated. */
    public void toggle(long duration, TimeInterpolator interpolator) {
        toggle();
    }
}
