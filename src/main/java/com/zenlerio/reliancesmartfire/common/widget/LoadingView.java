/*
 * Draws a spinner: a faint full ring with a solid arc that travels around it. An infinite
 * ValueAnimator drives the spinner. On each frame, onAnimationUpdate stores the arc's length and
 * start offset in fields and schedules a redraw. onDraw then cuts that span out of a PathMeasure
 * that is built once over the circle. The animator starts at construction, is ended on detach and
 * is restarted on attach.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.zenlerio.reliancesmartfire.common.utils.Displayutil;

public class LoadingView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Overwritten in init with a radius scaled to screen width at 40 px per 720 px, so a 1080 px
     * wide screen also gives 60.
     */
    private int radius = 60;
    private Paint paint;
    private Path cirPath,showPath;
    private Paint mCirPaint;
    private PathMeasure pathMeasure;
    private ValueAnimator valueAnimator;
    /**
     * Both are distances along the circle's path, in pixels; onAnimationUpdate writes them and
     * onDraw reads them.
     */
    private float startPoint, dtPath;

    private int mHeight, mWith;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        radius = Displayutil.getScreenWith(context) * 40 / 720;
        paint = new Paint();
        paint.setAntiAlias(true);

        int alphaAndBlue = Color.argb(255, 0, 162, 255);
        paint.setColor(alphaAndBlue);

        int alpha = Color.argb(60, 0, 162, 255);
        mCirPaint = new Paint();
        mCirPaint.setColor(alpha);

        paint.setStrokeWidth(Displayutil.dip2px(getContext(), 3));
        mCirPaint.setStrokeWidth(Displayutil.dip2px(getContext(), 3));
        paint.setStyle(Paint.Style.STROKE);
        mCirPaint.setStyle(Paint.Style.STROKE);
        cirPath = new Path();
        // The circle is centred on the origin because onDraw translates the canvas to the view's
        // centre before drawing.
        cirPath.addCircle(0, 0, radius, Path.Direction.CW);
        pathMeasure = new PathMeasure(cirPath, false);

        // The animated value runs from 0 to a quarter of the circumference and becomes the arc
        // length; with radius 60 that is about 94.2 px every 2000 ms, repeating forever.
        valueAnimator = ValueAnimator.ofFloat(0f, (float) (2 * radius * Math.PI) / 4);
        valueAnimator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置wrap_content
         */
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The radius is already in pixels, so the wrap_content size is the circle's diameter plus
        // the stroke width.
        int wrap_width = 2 * radius + (int) Math.ceil(paint.getStrokeWidth());
        // When neither dimension is AT_MOST, the size that super.onMeasure set is kept.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrap_width, wrap_width);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrap_width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, wrap_width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mHeight = getMeasuredHeight();
        mWith = getMeasuredWidth();

        canvas.translate(mWith / 2, getHeight() / 2);
        Path path = new Path();
        // With radius 60 (circumference about 377), dtPath 47 gives startPoint 188, so the arc
        // spans 188 to 235. dtPath 90 gives startPoint 360, whose end of 450 passes the
        // circumference, so the arc is clipped at about 377.
        if (startPoint + dtPath < radius * 2 * Math.PI) {
            pathMeasure.getSegment(startPoint, startPoint + dtPath, path, true);
        } else {
            pathMeasure.getSegment(startPoint, (float) (2 * radius * Math.PI), path, true);
        }
        canvas.drawPath(path, paint);
        // The ring is drawn after the arc, and its paint's alpha is 60, so the arc still shows
        // through it.
        canvas.drawCircle(0, 0, radius, mCirPaint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        dtPath = (float) animation.getAnimatedValue();
        // This reduces to four times dtPath, so the arc's start goes once around the circle while
        // its length grows to a quarter; for example, dtPath 30 gives startPoint 120.
        startPoint = dtPath * (float) (radius * 2 * Math.PI) / ((float) (2 * radius * Math.PI) / 4);
        // No redraw is requested for value 0, the first frame of each cycle. Each redraw is posted
        // 300 ms after its update, so the drawing lags the animator.
        if (startPoint != 0) {
            postInvalidateDelayed(300);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init has already started the animator, so this guard only restarts it after a detach has
        // ended it.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        valueAnimator.end();
    }
}
