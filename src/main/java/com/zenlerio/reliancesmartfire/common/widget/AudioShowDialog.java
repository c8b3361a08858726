/*
 * Shows a list of audio URLs in a full-screen, bottom-anchored dialog with a three-column grid
 * driven by MAudioAdapter. Items can be marked for removal only when the stored "edit_able" flag
 * allows it. Tapping the delete icon moves the adapter's current selection into a pending list.
 * Closing through the back text or the back key hands a copy of that list to DeleteAudioListener
 * and then clears it. The listener hears about deletions only when the dialog closes by one of
 * those two paths. Cancelling by a touch outside goes through neither path, so pending deletions
 * are not reported.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.MAudioAdapter;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;

import java.util.ArrayList;
import java.util.List;

public class AudioShowDialog extends Dialog implements View.OnClickListener {

    private final RecyclerView rvAudio;
    private final TextView tvBack;
    private final ImageView ivDelete;
    private final MAudioAdapter mAudioAdapter;
    /**
     * Collects the selections from every delete tap until the dialog is closed through one of the
     * two reporting paths.
     */
    private List<String> deletes = new ArrayList<>();
    private DeleteAudioListener listener;
    private boolean editAble = true;

    public AudioShowDialog(Context context, List<String> audioUrls) {
        super(context, R.style.MyAlertDialog);
        Window window = getWindow();
        // Must come before setContentView below, because Android throws if a window feature is
        // requested after content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.MyDialogAnimation;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        Log.i("000", "audioUrls____" + audioUrls.size());
        window.setAttributes(attributes);
        // Reads the stored flag through SpUtls. The cast assumes the stored value is a Boolean, so
        // any other stored type throws ClassCastException.
        editAble = (Boolean) SpUtls.get(getContext().getApplicationContext(), "edit_able", "other", true);
        System.out.println("editAble = " + editAble);
        setContentView(R.layout.audio_dialog);
        setCanceledOnTouchOutside(true);
        rvAudio = (RecyclerView) findViewById(R.id.rv_audio);
        // Installs the three-column grid only when the inflated layout has not already supplied a
        // layout manager.
        if (rvAudio.getLayoutManager() == null) {
            rvAudio.setHasFixedSize(true);
            rvAudio.setLayoutManager(new GridLayoutManager(context, 3));
        }
        mAudioAdapter = new MAudioAdapter(R.layout.item_adio_paly, audioUrls, editAble);
        rvAudio.setAdapter(mAudioAdapter);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        // Without edit rights the delete icon is removed, so no deletions can be collected.
        ivDelete.setVisibility(editAble ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (listener != null && deletes.size() > 0) {
                    // A copy is passed because deletes is cleared right after, and the listener
                    // must keep its entries.
                    ArrayList<String> deletet = new ArrayList<>();
                    deletet.addAll(deletes);
                    listener.delecteAudio(deletet);
                    deletes.clear();
                }
                dismiss();
                break;
            case R.id.iv_delete:
                // A tap with nothing selected in the adapter changes nothing.
                if (mAudioAdapter.getDeletes().size() > 0) {
                    deletes.addAll(mAudioAdapter.getDeletes());

                    // Hands the whole pending list, not just this tap's selection, to the adapter.
                    mAudioAdapter.setNewAudio(deletes);

                    StringBuffer sb = new StringBuffer("删除————：");
                    for (String delete : deletes) {
                        sb.append(delete.toString() + "|| ");
                    }
                    Log.i("000", sb.toString());
                }
                break;
        }
    }

    public void setDelectAudioListner(DeleteAudioListener listner) {
        this.listener = listner;
    }

    @Override
    public void onBackPressed() {
        // Same flush as the back text, so leaving by the system back key also reports deletions.
        if (listener != null && deletes.size() > 0) {
            ArrayList<String> deletet = new ArrayList<>();
            deletet.addAll(deletes);
            listener.delecteAudio(deletet);
            deletes.clear();
        }
        LogUtils.test("AudioShowDialog", "onBackPressed");
        super.onBackPressed();
    }

    /**
     * Gets the URLs removed during one opening of the dialog; it is called only when at least one
     * was removed.
     */
    public interface DeleteAudioListener {
        void delecteAudio(List<String> deletes);
    }

}
