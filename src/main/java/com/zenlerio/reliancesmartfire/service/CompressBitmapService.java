/*
 * Handles each queued intent on the IntentService worker thread, one at a time. It reads the image
 * file named by the "path" extra, scales it to a size chosen for that file, stamps a watermark on
 * it and writes it back as JPEG to the same path.
 */
package com.zenlerio.reliancesmartfire.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenlerio.reliancesmartfire.util.BitmapZoomUtils;

public class CompressBitmapService extends IntentService {

    public CompressBitmapService() {
        // The simple class name becomes the name of the worker thread.
        super(CompressBitmapService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle bundle = intent.getExtras();
        String path = bundle.getString("path");
        int size = BitmapZoomUtils.getSuitableImageSize(path);
        Bitmap bitmap = BitmapZoomUtils.CompressBitmap(path, size);
        // When no bitmap comes back, nothing is written and the file stays as it was.
        if (bitmap != null) {
            bitmap = BitmapZoomUtils.createWaterMaskBitmap(bitmap, null, true);
            long currentTime = System.currentTimeMillis() / 1000;
            if (bitmap != null) {
                // Writes to the source path, so the processed image replaces the original file.
                BitmapZoomUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, path);
            }
        }
    }
}
