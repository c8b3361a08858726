package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.utils.CircleTransform;

/**
 * Loads pictures (local paths or URLs) into image views.
 */
public class ImageUtils {

    public static void disPaly(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the picture cut to a circle, the placeholder while it loads or when it fails.
     */
    public static void loadCircleIcon(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transform(new CircleTransform(context)))
                .into(imageView);
    }

    public static void loadCircleIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                .into(imageView);
    }
}
