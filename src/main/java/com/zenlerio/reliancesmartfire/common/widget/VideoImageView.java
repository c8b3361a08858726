/*
 * A RelativeLayout that shows a video thumbnail with a count badge and holds the list of video
 * URLs. setVideoUrl replaces the list and updates the badge. showVideos opens a VideoShowDialog
 * over that same list object and registers this view as its delete listener. delecteVideo then
 * forwards the deleted URLs to the outside listener, removes them from the list and refreshes the
 * badge. getUrl and getAudioList both return the live list rather than a copy.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoImageView extends RelativeLayout implements View.OnClickListener, VideoShowDialog.DeleteVideoListener {
    private View inflate;
    private ImageView mVideoImage;
    private TextView mVoideCount;
    /**
     * This one list object is shared with callers of getUrl/getAudioList and handed directly to
     * each VideoShowDialog.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Handler handler = new Handler();
    private long videoSize = 0;
    private VideoShowDialog videoShowDialog;
    private Context context;

    public VideoImageView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        // The layout is attached with this view as root, so the lookups below find its children
        // inside this view.
        inflate = View.inflate(context, R.layout.video_image_view, this);
        mVideoImage = (ImageView) inflate.findViewById(R.id.iv_bg_video_image);
        mVoideCount = (TextView) inflate.findViewById(R.id.tv_count);
        mVoideCount.setVisibility(GONE);
    }

    public void setVideoUrl(List<String> urls) {
        // Null and empty input both clear the list and hide the badge; three URLs give the badge
        // text "3".
        if (urls != null && urls.size() > 0) {
            list.clear();
            list.addAll(urls);
            mVoideCount.setVisibility(VISIBLE);
            mVoideCount.setText(urls.size() + "");
        } else {
            list.clear();
            mVoideCount.setVisibility(GONE);
        }

    }

    //将该控件和Activity的生命周期绑定
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Pending callbacks and messages are dropped when the view leaves its window, and then
            // the handler reference is cleared.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDetachedFromWindow();
    }

    public void setImage(Bitmap response) {
        // A non-null bitmap always shows the badge as "1", whatever the list holds, and a null one
        // hides it.
        if (response != null) {
            //添加图片的话
            long l = videoSize;
            mVoideCount.setVisibility(VISIBLE);
            mVoideCount.setText("1");
        } else {
            mVoideCount.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public List<String> getUrl() {
        return list;
    }

    private OnclickDeleteListener onclickDeleteListener;

    public void setOnclickDeleteListener(OnclickDeleteListener listener) {
        this.onclickDeleteListener = listener;
    }

    @Override
    public void delecteVideo(List<String> delectes) {
        // The outside listener is told before this view's list changes, and it receives the
        // dialog's list of deleted URLs.
        if (onclickDeleteListener != null) {
            onclickDeleteListener.onDelete(delectes);
        }
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (delectes.contains(s)) {
                iterator.remove();
            }
        }
        // A copy is passed because setVideoUrl clears list before addAll; passing list itself
        // would empty it. For example, [a,b,c] minus [b] leaves [a,c] and the badge "2", and
        // removing every URL hides the badge.
        setVideoUrl(new ArrayList<>(list));
    }

    public ArrayList<String> getAudioList() {
        return list;
    }

    public void showVideos() {
        // With an empty list no dialog is opened.
        if (list.size() > 0) {
            videoShowDialog = new VideoShowDialog(context, list);
            videoShowDialog.setDelectVideoListner(this);
            Log.i("000", "list__" + list.size());
            videoShowDialog.show();
        }
    }

    public interface OnclickDeleteListener {
        void onDelete(List<String> delectes);
    }
}
