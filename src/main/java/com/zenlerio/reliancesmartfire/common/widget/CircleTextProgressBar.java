/*
 * Draws a filled inner circle, an outline ring and a progress arc behind the text, and advances
 * the progress with a Runnable posted on the view itself. start resets progress to the direction's
 * starting end and posts the first tick; each tick moves one step, reports and redraws, then
 * reposts itself until it reaches 0 or 100. stop and detaching from the window remove the pending
 * tick.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round text button (e.g. "跳过") ringed by a progress arc that runs over a set time. Counting
 * back, the progress goes from 100 to 0; each step goes to the listener with its "what".
 */
public class CircleTextProgressBar extends AppCompatTextView {

    public enum ProgressType {
        /** 0 to 100 */
        COUNT,
        /** 100 to 0 */
        COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int inCircleColor = Color.TRANSPARENT;
    private int outLineColor = Color.GRAY;
    private int outLineWidth = 2;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 4;
    private ProgressType progressType = ProgressType.COUNT;
    private long timeMillis = 3000;
    private int progress = 0;
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Dropping any other queued copy keeps a single chain of ticks.
            removeCallbacks(this);
            boolean back = progressType == ProgressType.COUNT_BACK;
            progress += back ? -1 : 1;
            // A step that leaves 0 to 100 is neither reported nor drawn and ends the chain.
            if (progress >= 0 && progress <= 100) {
                if (listener != null) {
                    listener.onProgress(listenerWhat, progress);
                }
                invalidate();
                // With the default 3000 ms each of the 100 steps waits 30 ms; the chain ends after
                // reporting 0 counting back or 100 counting up.
                if (back ? progress > 0 : progress < 100) {
                    postDelayed(this, timeMillis / 100);
                }
            }
        }
    };

    public CircleTextProgressBar(Context context) {
        this(context, null);
    }

    public CircleTextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        // Progress starts full for COUNT_BACK and empty for COUNT, so the arc shows the right end
        // before start.
        progress = type == ProgressType.COUNT_BACK ? 100 : 0;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setOutLineWidth(int width) {
        outLineWidth = width;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    /**
     * How long the arc takes from start to end.
     */
    public void setTimeMillis(long millis) {
        // Each tick waits timeMillis / 100 in whole milliseconds, so values under 100 give no
        // delay.
        timeMillis = millis;
    }

    public void start() {
        stop();
        progress = progressType == ProgressType.COUNT_BACK ? 100 : 0;
        postDelayed(step, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float outer = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, outer - outLineWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        // Stroking at radius outer minus half the width keeps the outline inside the view: width 2
        // on a 100 px view spans radius 48 to 50.
        canvas.drawCircle(cx, cy, outer - outLineWidth / 2f, paint);
        // The arc's centre line sits just inside the outline: with the defaults 2 + 4 / 2 = 4 px
        // in from the edge.
        float inset = outLineWidth + progressLineWidth / 2f;
        arcRect.set(cx - outer + inset, cy - outer + inset, cx + outer - inset, cy + outer - inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        // The sweep starts at -90 degrees, the top, and runs clockwise 3.6 degrees per step; 25
        // gives a quarter circle.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
        // The text is drawn last so it stays above the circles.
        super.onDraw(canvas);
    }
}
