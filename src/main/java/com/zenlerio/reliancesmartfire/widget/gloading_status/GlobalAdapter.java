/*
 * Supplies the status view for a Gloading holder. It reuses the given view when that view is
 * already a GlobalLoadingStatusView, otherwise builds one from the holder, then applies the
 * status.
 */
package com.zenlerio.reliancesmartfire.widget.gloading_status;

import android.view.View;

public class GlobalAdapter implements Gloading.Adapter {
    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        GlobalLoadingStatusView statusView;
        if (null != convertView && convertView instanceof GlobalLoadingStatusView) {
            statusView = (GlobalLoadingStatusView) convertView;
        } else {
            statusView = null;
        }
        // A reused view keeps the retry task it was first built with; the holder's task is read
        // only when a new view is created.
        if (null == statusView) {
            statusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());
        }
        statusView.setStatus(status);
        return statusView;
    }
}
