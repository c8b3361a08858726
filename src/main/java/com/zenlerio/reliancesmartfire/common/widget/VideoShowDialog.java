/*
 * A full-screen, bottom-anchored dialog that lists the given URLs in a three-column grid through
 * MVideoAdapter, where tapping an item plays its URL with AudioPlayer. The delete icon takes the
 * adapter's selected items, adds them to an accumulated list and passes that whole list back to
 * the adapter. The back button reports the accumulated list to the DeleteVideoListener, clears it
 * and closes the dialog. Closing the dialog in any other way does not report the deletions.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoShowDialog extends Dialog implements View.OnClickListener {
    private MVideoAdapter mAdapter;

    private RecyclerView rvVideo;
    /**
     * Holds the deletions from every delete press since the last report to the listener.
     */
    private List<String> deletes = new ArrayList<>();
    private TextView tvBack;
    private ImageView ivDelete;
    private DeleteVideoListener listener;

    public VideoShowDialog(Context context, List<String> audioUrls) {
        super(context, R.style.MyAlertDialog);
        Window window = getWindow();
        // A window feature has to be requested before setContentView below adds any content.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置弹出的动画
        layoutParams.windowAnimations = R.style.MyDialogAnimation;
        // 设置弹出的view的宽度为屏幕宽度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        Log.i("000", "audioUrls____" + audioUrls.size());
        window.setAttributes(layoutParams);

        setContentView(R.layout.video_dialog);
        setCanceledOnTouchOutside(true);
        rvVideo = (RecyclerView) findViewById(R.id.rv_video);
        // A layout manager is only added if the layout file has not already set one.
        if (rvVideo.getLayoutManager() == null) {
            rvVideo.setHasFixedSize(true);
            //设置layoutManager
            rvVideo.setLayoutManager(new GridLayoutManager(context, 3));
        }
        mAdapter = new MVideoAdapter(context, R.layout.item_video_paly, audioUrls);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the adapter's data being the URL strings passed to the
                // constructor.
                String s = (String) adapter.getData().get(position);
                AudioPlayer.getPlayer().play(s);
            }
        });
        rvVideo.setAdapter(mAdapter);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Nothing is reported when no deletions were made. The list is cleared right after
                // the call, so the listener must use it within the call rather than keep a
                // reference to it.
                if (listener != null && deletes.size() > 0) {
                    listener.delecteVideo(deletes);
                    deletes.clear();
                }
                this.dismiss();
                break;
            case R.id.iv_delete:
                //删除删除列表里面的内容
                List<String> deletes = mAdapter.getDeletes();
                if (deletes.size() > 0) {
                    this.deletes.addAll(deletes);
                    //重新设置数据
                    mAdapter.setNewVideo(this.deletes);
                }
                break;
        }
    }

    public void setDelectVideoListner(DeleteVideoListener listner) {
        this.listener = listner;
    }

    public interface DeleteVideoListener {
        void delecteVideo(List<String> deletes);
    }
}
