package com.zenlerio.reliancesmartfire.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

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
}
