/*
 * Crops a bitmap to its centred square and paints it as an anti-aliased circle for Glide, taking
 * the output bitmap from the pool when one fits. Every instance has the same cache key, equals
 * result and hash, so Glide treats them all as one transformation.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * @desc 圆形图片
 */

public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result's side is always the source's shorter
        // side.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // Example: a 200x100 source gives size 100, x 50 and y 0, so the centre 100x100 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);//尝试从pool中拿可以复用的，节约内存
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by (-x, -y) maps source pixel (x, y) to canvas (0, 0). With the
            // 200x100 example, the circle samples source columns 50 to 150.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        //画圆
        float r = size / 2f;
        // For size 100 the radius is 50, centred at (50, 50), so the circle touches all four edges
        // and nothing is drawn in the corners.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Glide uses the class name in its cache key, so every instance counts as the same
        // transformation.
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // All CircleTransform instances compare equal, matching the class-name cache key and
        // hashCode.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
