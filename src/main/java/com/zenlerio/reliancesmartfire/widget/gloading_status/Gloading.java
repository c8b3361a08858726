package com.zenlerio.reliancesmartfire.widget.gloading_status;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a loading, empty or error view over a screen's content. The Adapter makes the view for
 * each status: 1 loading, 2 success (hidden), 3 failed, 4 empty.
 */
public class Gloading {

    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private static Gloading defaultGloading;
    private static boolean debug;
    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void debug(boolean show) {
        debug = show;
    }

    public static void initDefault(Adapter adapter) {
        defaultGloading = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        return defaultGloading;
    }

    /**
     * The status view is laid over the activity's content.
     */
    public Holder wrap(Activity activity) {
        return new Holder(adapter, activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private Runnable retryTask;
        private View statusView;

        Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoading() {
            showLoadingStatus(1);
        }

        public void showLoadSuccess() {
            showLoadingStatus(2);
        }

        public void showLoadFailed() {
            showLoadingStatus(3);
        }

        public void showEmpty() {
            showLoadingStatus(4);
        }

        public void showLoadingStatus(int status) {
            View view = adapter.getView(this, statusView, status);
            if (view != statusView) {
                if (statusView != null) wrapper.removeView(statusView);
                wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                statusView = view;
            }
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }
    }
}
