/*
 * Shows one of several inflated panels, loading, empty or error, chosen by an integer status.
 * setStatus sets the panel visibilities and the click listener together, so tapping runs the retry
 * task only in the empty and error states. Status 2 hides the whole view.
 */
package com.zenlerio.reliancesmartfire.widget.gloading_status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlerio.reliancesmartfire.R;

@SuppressLint("ViewConstructor")
public class GlobalLoadingStatusView extends FrameLayout implements View.OnClickListener {

    /**
     * Looked up once in the constructor; setStatus only switches their visibility.
     */
    private final View rootLoading;
    private final View rootEmpty;
    private final View rootError;
    private final View rootNetWorkError;
    //重试任务
    private final Runnable mRetryTask;

    public GlobalLoadingStatusView(Context context, Runnable retryTask) {
        super(context);
        //添加布局
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true);

        rootLoading = findViewById(R.id.rootLoading);
        rootEmpty = findViewById(R.id.rootEmpty);
        rootError = findViewById(R.id.rootError);
        rootNetWorkError = findViewById(R.id.rootNetWorkError);
        //错误点击回调
        mRetryTask = retryTask;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setStatus(final int status) {
        // An unknown status keeps these defaults, so the view stays visible and unclickable and
        // the panels keep their previous visibility.
        View.OnClickListener onClickListener = null;
        boolean show = true;

        switch (status) {
            case 1://加载状态
                rootLoading.setVisibility(View.VISIBLE);
                rootEmpty.setVisibility(View.GONE);
                rootError.setVisibility(View.GONE);
                // Every branch that shows panels hides this one, and no status value here makes it
                // visible.
                rootNetWorkError.setVisibility(View.GONE);
                break;
            case 4://空数据
                rootLoading.setVisibility(View.GONE);
                rootEmpty.setVisibility(View.VISIBLE);
                rootError.setVisibility(View.GONE);
                rootNetWorkError.setVisibility(View.GONE);
                onClickListener = GlobalLoadingStatusView.this;
                break;
            case 3://错误状态
                rootLoading.setVisibility(View.GONE);
                rootEmpty.setVisibility(View.GONE);
                rootError.setVisibility(View.VISIBLE);
                rootNetWorkError.setVisibility(View.GONE);
                onClickListener = GlobalLoadingStatusView.this;
                break;
            case 2://全部消失
                // Only the outer view is hidden; the child panels keep their state until the next
                // shown status resets them.
                show = false;
                break;
            default:
                break;
        }

        //点击回调
        setOnClickListener(onClickListener);
        //控制显示隐藏
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Reached only through the listener set for the empty or error states; a null task makes
        // the tap do nothing.
        if (mRetryTask != null) {
            mRetryTask.run();
        }
    }
}
