/*
 * Draws a horizontal progress bar. It has a pill-shaped track, a fill from the left edge to
 * currentProgress pixels, and above the fill a rounded bubble with a triangle pointing down at the
 * fill end, labelled with a whole percentage. Progress is kept as a pixel x in currentProgress and
 * as a percentage in progressPercent, so onSizeChanged can rescale the pixels. setCurrentProgress
 * writes both at once, while setProgressWithAnimation starts a linear ValueAnimator whose updates
 * write both, refresh the text, call the listener and invalidate. onDraw paints track, fill,
 * bubble, triangle and text in that order, and the text step reads the bubble rect set just before
 * it.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.text.DecimalFormat;

/**
 * 基于View的气泡圆角水平进度条
 */

public class HorizontalPopProgressBar extends View {

    private int tipHeight;             //圆角矩形的高度
    private int tipWidth;              //圆角矩形的宽度
    private int tipPaintWidth;         //圆角矩形画笔的宽度 边框的宽度
    private int triangleWidth;         //三角形的宽度
    private int triangleHeight;        //三角形的高度
    private int roundRectRadius;       //圆角矩形的弧度半径
    private int textPaintSize;         //文本画笔的字号
    /**
     * Preferred height for wrap_content: the sum of the bubble height, border width, triangle
     * height and track height.
     */
    private int mViewHeight;           //View的高度
    private int mWidth;                //View的宽度
    private int mHeight;               //View的高度
    private int progressHeight;        //进度的显示高度
    private float mMaxProgress = 100f; //最大进度，默认100f
    /**
     * Normally the pixel x of the fill end. setProgressWithAnimation briefly stores its percentage
     * argument here, and initAnimation reads it as the animation's end value before updates
     * replace it with pixels.
     */
    private float currentProgress;     //当前进度
    private float progressPercent;     //当前进度的百分比，尺寸变化时用于重新计算像素位置
    private int duration = 8000;       //动画的执行时间
    private int startDelay = 500;      //动画的延迟开始
    private Path path = new Path();    //三角形的path
    private ProgressListener progressListener;     //进度监听
    private ValueAnimator progressAnimator;         //进度动画
    private Paint bgPaint;             //底部背景的画笔
    private Paint progressPaint;       //底部进度的画笔
    private Paint tipPaint;            //圆角矩形的画笔
    private Paint trianglePaint;       //底部三角形的画笔
    private Paint textPaint;           //上面文本的画笔
    private Rect textRect = new Rect();//文本的rect
    /**
     * Holds digits only; drawText appends the percent sign.
     */
    private String textString = "0";   //当前进度现实的String
    //底部进度颜色与 三角形颜色与 圆角画笔颜色
    private int bgColor = 0xffe1e5e8;        //底部背景的颜色
    private int progressColor = 0xfff66b12;   //底部进度的颜色（三角形颜色与圆角矩形画笔颜色一样）
    private RectF rectF = new RectF();        //上面圆角泡泡的rect
    private RectF bgRectF = new RectF();
    private RectF progressRectF = new RectF();

    /**
     * init must run before initPaint because the bubble paint reads tipPaintWidth, which init
     * sets.
     */
    public HorizontalPopProgressBar(Context context) {
        super(context);
        init();
        initPaint();
    }

    public HorizontalPopProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initPaint();
    }

    private void init() {
        tipHeight = dp2px(15);
        tipWidth = dp2px(30);
        tipPaintWidth = dp2px(1);
        triangleHeight = dp2px(5);
        triangleWidth = dp2px(10);
        roundRectRadius = dp2px(2);
        textPaintSize = sp2px(10);
        progressHeight = dp2px(8);
        // With a density of 2 this is 30 + 2 + 10 + 16 = 58 px.
        mViewHeight = tipHeight + tipPaintWidth + triangleHeight + progressHeight;
    }

    private void initPaint() {
        bgPaint = getPaint(bgColor, Paint.Style.FILL);
        progressPaint = getPaint(progressColor, Paint.Style.FILL);
        tipPaint = getTipPaint(tipPaintWidth, progressColor, Paint.Style.FILL);
        trianglePaint = getPaint(progressColor, Paint.Style.FILL);
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textPaintSize);
        textPaint.setColor(Color.WHITE);
        // Centre alignment makes the x passed to drawText the middle of the label, and drawText
        // sets that x to the bubble's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    private Paint getTipPaint(int width, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    private Paint getPaint(int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        return paint;
    }

    /**
     * The width follows the parent's size for AT_MOST and EXACTLY; the height takes mViewHeight
     * unless the parent gives an exact size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMode, mWidthSize), measureHeight(mHeightMode, mHeightSize));
    }

    /**
     * EXACTLY and AT_MOST set mWidth to the given size; for UNSPECIFIED the previous mWidth is
     * returned, which is 0 until a sized pass has happened.
     */
    private int measureWidth(int widthMode, int size) {
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                mWidth = size;
                break;
        }
        return mWidth;
    }

    private int measureHeight(int heightMode, int size) {
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // wrap_content (AT_MOST) and UNSPECIFIED both get the content height rather than
                // the parent's limit.
                mHeight = mViewHeight;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = size;
                break;
        }
        return mHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rescales the fill end from the stored percentage, e.g. width 600 and 40 percent give 240
        // px; the track and bubble read getMeasuredWidth on each draw.
        currentProgress = w * progressPercent / 100f;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressAnimator != null) {
            // Cancelling stops further updates, so neither the listener nor invalidate is called
            // once the view has left the window.
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters because later calls paint over earlier ones, which keeps the bubble and
        // triangle on top of the track.
        drawBgProgress(canvas);
        drawProgress(canvas);
        drawTipView(canvas);
    }

    private void drawBgProgress(Canvas canvas) {
        bgRectF.left = 0;
        // The track starts just below the triangle, whose tip is drawn at this same y, so the
        // pointer touches the track.
        bgRectF.top = tipHeight + triangleHeight;
        bgRectF.right = getMeasuredWidth();
        bgRectF.bottom = bgRectF.top + progressHeight;
        // A corner radius of half the height rounds the ends into semicircles.
        canvas.drawRoundRect(bgRectF, bgRectF.height() / 2, bgRectF.height() / 2, bgPaint);
    }

    private void drawProgress(Canvas canvas) {
        progressRectF.left = 0;
        progressRectF.top = tipHeight + triangleHeight;
        // At zero progress the rect has no width and nothing visible is drawn.
        progressRectF.right = currentProgress;
        progressRectF.bottom = progressRectF.top + progressHeight;
        canvas.drawRoundRect(progressRectF, progressRectF.height() / 2, progressRectF.height() / 2, progressPaint);
    }

    private void drawTipView(Canvas canvas) {
        //1.绘制圆角矩形
        drawRoundRect(canvas);
        //2.绘制三角形
        drawTriangle(canvas);
        //3.绘制文字
        drawText(canvas, textString);
    }

    /**
     * Picks one of three bubble positions using the integer half width. The bubble is centred on
     * the fill end when half a bubble fits on both sides, pinned to the right edge when it does
     * not fit on the right, and otherwise kept at 0 to tipWidth. With tipWidth 60 and width 600,
     * progress 240 gives 210 to 270, 580 gives 540 to 600, and 20 gives 0 to 60.
     */
    private void drawRoundRect(Canvas canvas) {
        float right = tipWidth;
        float left = 0;
        if (currentProgress > (tipWidth / 2) && getMeasuredWidth() - currentProgress >= (tipWidth / 2)) {
            right = currentProgress + tipWidth / 2;
            left = currentProgress - tipWidth / 2;
        } else if (getMeasuredWidth() - currentProgress < (tipWidth / 2)) {
            right = getMeasuredWidth();
            left = getMeasuredWidth() - tipWidth;
        }
        rectF.set(left, 0, right, tipHeight);
        canvas.drawRoundRect(rectF, roundRectRadius, roundRectRadius, tipPaint);
    }

    private void drawTriangle(Canvas canvas) {
        // The top corners sit roundRectRadius above the bubble's bottom so the triangle overlaps
        // the rounded corners and leaves no gap; the apex lands on the track's top edge.
        if (currentProgress >= (tipWidth / 2) && (getMeasuredWidth() - currentProgress >= (tipWidth / 2))) {
            path.moveTo(currentProgress - triangleWidth / 2, tipHeight - roundRectRadius);
            path.lineTo(currentProgress, tipHeight + triangleHeight);
            path.lineTo(currentProgress + triangleWidth / 2, tipHeight - roundRectRadius);
            canvas.drawPath(path, trianglePaint);
            // The shared path is reset after each draw so segments never pile up across frames.
            path.reset();
            return;
        }

        // Near the right edge the apex still follows the fill end. The right corner is clamped to
        // the view edge once less than half a triangle width remains, e.g. width 600,
        // triangleWidth 20 and progress 595 put it at 600 instead of 605.
        if (getMeasuredWidth() - currentProgress < (tipWidth / 2)) {
            path.moveTo(currentProgress - triangleWidth / 2, tipHeight - roundRectRadius);
            path.lineTo(currentProgress, tipHeight + triangleHeight);
            if ((getMeasuredWidth() - currentProgress) > (triangleWidth / 2)) {
                path.lineTo(currentProgress + triangleWidth / 2, tipHeight - roundRectRadius);
            } else {
                path.lineTo(getMeasuredWidth(), tipHeight - roundRectRadius);
            }
        } else if (currentProgress <= (triangleWidth / 2)) {
            path.moveTo(0, tipHeight - roundRectRadius);
            path.lineTo(currentProgress, tipHeight + triangleHeight);
            path.lineTo(currentProgress + triangleWidth / 2, tipHeight - roundRectRadius);
        } else {
            path.moveTo(currentProgress - triangleWidth / 2, tipHeight - roundRectRadius);
            path.lineTo(currentProgress, tipHeight + triangleHeight);
            path.lineTo(currentProgress + triangleWidth / 2, tipHeight - roundRectRadius);
        }
        canvas.drawPath(path, trianglePaint);
        path.reset();
    }

    private void drawText(Canvas canvas, String text) {
        // Copies the bubble rect set by drawRoundRect in the same frame, so this must run after
        // it.
        textRect.left = (int) rectF.left;
        textRect.top = (int) rectF.top;
        textRect.right = (int) rectF.right;
        textRect.bottom = (int) rectF.bottom;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the glyph box vertically: the baseline is the bubble's middle minus the middle
        // of the font's top and bottom. A bubble from 0 to 30 with top -22 and bottom 6 gives (30
        // + 0 - 6 + 22) / 2 = 23.
        int baseline = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text + "%", textRect.centerX(), baseline, textPaint);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Any earlier animator is cancelled so two animators never write the progress fields at
        // once.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Animates from 0 to the value setProgressWithAnimation stored, read as a percentage.
        // After the 500 ms delay it runs linearly over 8000 ms by default.
        progressAnimator = ValueAnimator.ofFloat(0f, currentProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentProgressValue = (float) animation.getAnimatedValue();
                // The label is truncated, not rounded, so 25.9 shows as 25.
                textString = formatNum(format2Int(currentProgressValue));
                // Converts the percentage to pixels using mWidth; the percentage is kept so a
                // later size change can recompute the pixel position.
                progressPercent = currentProgressValue;
                currentProgress = mWidth * currentProgressValue / 100f;
                if (progressListener != null) {
                    // The listener receives the percentage, not the pixel position.
                    progressListener.currentProgressListener(currentProgressValue);
                }
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * 设置带动画的进度
     *
     * @param currentProgress 传入数值必须是百分比
     */
    public HorizontalPopProgressBar setProgressWithAnimation(float currentProgress) {
        // The argument is not capped at 100 or at mMaxProgress; the animator starts right away
        // after its delay, and returning this lets calls be chained.
        this.currentProgress = currentProgress;
        initAnimation();
        return this;
    }

    /**
     * 同步设置进度，不包含动画
     *
     * @param progress 注意这里的值与设置的progress比例一致如mMaxProgress设置60
     */
    public HorizontalPopProgressBar setCurrentProgress(float progress) {
        // Only values above the maximum are capped. A running animation is not cancelled here, so
        // its next update replaces these values.
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        // Uses the measured width; before the first layout this yields 0 px and is recomputed on
        // size change. The text is always shown as a whole percentage, e.g. 30 of max 60 shows "50".
        progressPercent = (progress / mMaxProgress) * 100;
        currentProgress = (progress / mMaxProgress) * getMeasuredWidth();
        textString = formatNum(format2Int((progress / mMaxProgress) * 100));
        invalidate();
        return this;
    }

    /**
     * 设置底部最大的进度
     */
    public HorizontalPopProgressBar setMaxProgress(float maxProgress) {
        // Only later setCurrentProgress calls use the new maximum; the current bar is neither
        // rescaled nor redrawn, and a maximum of 0 makes those calls divide by zero.
        this.mMaxProgress = maxProgress;
        return this;
    }

    /**
     * 启动动画
     */
    public void startProgressAnimation() {
        // Does nothing until setProgressWithAnimation has created an animator, and nothing while
        // that animator is started; once it has finished, this replays it from 0.
        if (progressAnimator != null && !progressAnimator.isRunning() && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    /**
     * 暂停动画
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void pauseProgressAnimation() {
        if (progressAnimator != null) {
            // Animator pause and resume need API 19, hence the annotation.
            progressAnimator.pause();
        }
    }

    /**
     * 恢复动画
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void resumeProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * 结束动画
     */
    public void stopProgressAnimation() {
        if (progressAnimator != null) {
            // end jumps to the final value and delivers one last update, so the bar shows the
            // target at once, whereas cancel would leave it where it stopped.
            progressAnimator.end();
        }
    }

    /**
     * 当前进度监听器
     */
    public interface ProgressListener {
        /**
         * Called on every animation frame with the animated percentage.
         */
        void currentProgressListener(float currentProgress);
    }

    public HorizontalPopProgressBar setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public static String formatNumTwo(double num) {
        // Always writes two decimals, e.g. 3.14159 gives "3.14" and 2 gives "2.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    public static String formatNum(int num) {
        // The pattern "0" writes the integer without grouping separators, e.g. 1234 gives "1234".
        DecimalFormat df = new DecimalFormat("0");
        return df.format(num);
    }

    protected int dp2px(int dpValues) {
        // The result is truncated, e.g. 15 dp at density 1.5 is 22.5 and becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValues, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spValues) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValues, getResources().getDisplayMetrics());
    }

    public static int format2Int(double num) {
        // Casting truncates toward zero, so 99.9 gives 99 and -0.5 gives 0.
        return (int) num;
    }
}
