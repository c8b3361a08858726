/*
 * Builds its layout in code: a horizontal progress bar fixed to a maximum of 100 above a percent
 * label, both updated together by changeProgress.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows how far the download of a new version has come (0 to 100); it stays until dismissed.
 */
public class DownlodeDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView percent;

    public DownlodeDialog(Context context) {
        super(context);
        setCancelable(false);
        setTitle("正在下载新版本");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is 16 dp in pixels, e.g. 44 px at density 2.75.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // The horizontal style attribute gives a determinate bar; the default style would only
        // spin.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percent = new TextView(context);
        percent.setText("0%");
        layout.addView(percent);
        setContentView(layout);
    }

    /**
     * The caller passes a value already on the 0 to 100 scale; the label shows it as given, so 37
     * reads 37%.
     */
    public void changeProgress(int progress) {
        progressBar.setProgress(progress);
        percent.setText(progress + "%");
    }
}
