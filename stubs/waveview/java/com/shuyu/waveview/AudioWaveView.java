// Stand-in for waveview (AudioWaveView), written for this app's calls.
package com.shuyu.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the amplitudes in getRecList() (filled by a recorder) as vertical bars, newest on the
 * right, redrawing every 50 ms between startView() and stopView().
 */
public class AudioWaveView extends View {
    private final ArrayList<Short> recList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (running) {
                postDelayed(this, 50);
            }
        }
    };

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2F7BEA);
    }

    public ArrayList<Short> getRecList() {
        return recList;
    }

    public void startView() {
        running = true;
        removeCallbacks(redraw);
        post(redraw);
    }

    public void stopView() {
        running = false;
        removeCallbacks(redraw);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getResources().getDisplayMetrics().density;
        float middle = getHeight() / 2f;
        synchronized (recList) {
            int count = Math.min(recList.size(), (int) (getWidth() / barWidth));
            for (int i = 0; i < count; i++) {
                short value = recList.get(recList.size() - count + i);
                float half = Math.max(1f, Math.abs(value) / 32768f * middle);
                float x = i * barWidth;
                canvas.drawRect(x, middle - half, x + barWidth * 0.6f, middle + half, paint);
            }
        }
    }
}
