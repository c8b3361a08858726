// Stand-in for ImageSelector (ImageSelector builder), written for this app's calls.
package com.donkingliang.imageselector.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

/**
 * Opens ImageSelectorActivity for a result: "select_result" (ArrayList of file paths) and
 * "is_camera_image" (true when the picture was just taken with the camera).
 */
public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera;
        private boolean single;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Accepted for the callers; the stand-in's picker has no separate image viewer. */
        public ImageSelectorBuilder setViewImage(boolean viewImage) {
            return this;
        }

        /** Accepted for the callers; the stand-in does not crop. */
        public ImageSelectorBuilder setCrop(boolean crop) {
            return this;
        }

        public void start(Fragment fragment, int requestCode) {
            Intent intent = new Intent(fragment.getContext(), ImageSelectorActivity.class)
                    .putExtra(ImageSelectorActivity.EXTRA_USE_CAMERA, useCamera)
                    .putExtra(ImageSelectorActivity.EXTRA_SINGLE, single);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
