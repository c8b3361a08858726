/*
 * A VideoView that runs the normal measure pass and then replaces the measured size with
 * getDefaultSize of its current width and height. Any size the parent offers is therefore taken as
 * it is rather than fitted to the video.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and for UNSPECIFIED the
        // current laid-out size, which is 0 before the first layout.
        int Width = getDefaultSize(getWidth(), widthMeasureSpec);
        int Height = getDefaultSize(getHeight(), heightMeasureSpec);
        setMeasuredDimension(Width, Height);
    }
}
