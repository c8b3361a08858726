package com.zenlerio.reliancesmartfire.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shrinks photos before they are kept or uploaded.
 */
public class BitmapZoomUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * The power-of-two sample size that brings the image's longer side to at most MAX_SIDE.
     */
    public static int getSuitableImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap CompressBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap over the file at path; a bitmap that could not be decoded leaves it as it is.
     */
    public static void compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, 80, out);
        } catch (IOException e) {
            LogUtils.e("BitmapZoomUtils", e.toString());
        }
    }

    /**
     * A copy of the bitmap with a mark drawn along its bottom edge: the text, or the current time
     * ("yyyy-MM-dd HH:mm:ss") when text is null; at the right corner when rightBottom, else at the
     * left. Returns null when there is no bitmap or it can't be copied.
     */
    public static Bitmap createWaterMaskBitmap(Bitmap src, String text, boolean rightBottom) {
        if (src == null) return null;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) return null;
        String mark = text != null ? text
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, result.getWidth() / 30f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = paint.getTextSize() / 2;
        float x = rightBottom ? result.getWidth() - paint.measureText(mark) - margin : margin;
        new Canvas(result).drawText(mark, Math.max(0f, x), result.getHeight() - margin, paint);
        return result;
    }

    /**
     * Tells the media scanner about the photo at path, so it shows in the gallery.
     */
    public static void addDirToPhoto(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
