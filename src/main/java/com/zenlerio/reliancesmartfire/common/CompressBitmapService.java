/*
 * Runs on the IntentService worker thread for a photo path given in the "taskPath" extra. It
 * scales the image at that path to a size computed for it and draws a watermark. It writes the
 * result back over the same path as JPEG and passes the path to addDirToPhoto. Then it posts a
 * CompressBitmapEvent with the path and a time in seconds.
 */
package com.zenlerio.reliancesmartfire.common;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;

import com.zenlerio.reliancesmartfire.util.BitmapZoomUtils;
import com.zenlerio.reliancesmartfire.model.eventbus.CompressBitmapEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 压缩现场拍摄的照片
 */

public class CompressBitmapService extends IntentService {
    public CompressBitmapService() {
        super("CompressBitmapService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String path = intent.getExtras().getString("taskPath");
        int size = BitmapZoomUtils.getSuitableImageSize(path);
        Bitmap bitmap1 = BitmapZoomUtils.CompressBitmap(path , size);
        Bitmap bitmap = BitmapZoomUtils.createWaterMaskBitmap(bitmap1,
                null, true);

        long time1 = System.currentTimeMillis() / 1000;
        BitmapZoomUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, path);
        BitmapZoomUtils.addDirToPhoto(getApplicationContext(), path);

        EventBus.getDefault().
                post(new CompressBitmapEvent(path, time1));
    }
}
