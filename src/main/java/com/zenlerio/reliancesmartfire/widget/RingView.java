package com.zenlerio.reliancesmartfire.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A progress ring: a gauge arc of 270 degrees from 0 to 100, with a tick and a label for each value
 * of the value list and the percentage in its centre. setValue animates the arc to the new value.
 */
public class RingView extends View {

    /** Called on each animation step with the fraction of the animation done (0..1). */
    public interface OnProgerssChange {
        void OnProgerssChange(float interpolatedTime);
    }

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private List<Integer> valueList = new ArrayList<>();
    /** The value drawn now, 0..100. */
    private float currentValue = 0f;
    /** The value last set, 0..100. */
    private int value = 0;
    private ValueAnimator animator;
    /** Whether a needle from the centre points at the current value (off unless set). */
    private boolean pointer = false;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1976D2"));
        tickPaint.setColor(Color.parseColor("#757575"));
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setTextSize(10 * density);
        tickPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The values (0..100) marked with a tick and a label around the ring. */
    public void setValueList(List<Integer> valueList) {
        this.valueList = valueList == null ? new ArrayList<Integer>() : valueList;
        invalidate();
    }

    public List<Integer> getValueList() {
        return valueList;
    }

    /** Shows or hides the needle that points at the current value. */
    public void setPointer(boolean pointer) {
        this.pointer = pointer;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the progress (clamped to 0..100); with a duration above 0 the arc moves to it in that
     * many milliseconds, else at once.
     */
    public void setValue(int value, final OnProgerssChange listener, int duration) {
        this.value = Math.max(0, Math.min(100, value));
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            currentValue = this.value;
            invalidate();
            if (listener != null) {
                listener.OnProgerssChange(1f);
            }
            return;
        }
        animator = ValueAnimator.ofFloat(currentValue, this.value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.OnProgerssChange(animation.getAnimatedFraction());
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = ringPaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke - tickPaint.getTextSize() * 1.5f;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, ringPaint);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentValue / 100f, false, progressPaint);

        for (Integer tick : valueList) {
            if (tick == null) {
                continue;
            }
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * Math.max(0, Math.min(100, tick)) / 100f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float inner = radius - stroke;
            float outer = radius + stroke / 2f;
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, tickPaint);
            float label = radius + stroke + tickPaint.getTextSize() / 2f;
            canvas.drawText(String.valueOf(tick), cx + label * cos, cy + label * sin + tickPaint.getTextSize() / 3f, tickPaint);
        }

        if (pointer) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * currentValue / 100f);
            float length = radius - stroke * 2;
            canvas.drawLine(cx, cy, cx + length * (float) Math.cos(angle), cy + length * (float) Math.sin(angle), tickPaint);
        }

        canvas.drawText(Math.round(currentValue) + "%", cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
