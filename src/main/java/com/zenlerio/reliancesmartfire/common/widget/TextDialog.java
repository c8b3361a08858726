/*
 * Shows a modal dialog with an editable text field above a list of preset strings. Tapping a list
 * entry copies it into the field, and the OK button passes the field's text to the registered
 * callback and then dismisses. The constructor builds every view and listener at once, so the
 * setters work before or after show. The adapter is given the class's own data list, which
 * setmAdapter refills in place so the list on screen stays bound to it.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.adapter.ErrorDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextDialog {
    /**
     * Holds the dialog's own copy of the entries; the adapter keeps this same list reference, so
     * the list must be changed in place rather than reassigned.
     */
    List<String> data = new ArrayList<>();
    Context context;
    Dialog dialog;
    Button dialog_button_ok;
    EditText txt_content;
    RecyclerView rvSelect;
    TextView textView;
    Dialogcallback dialogcallback;
    ErrorDescriptionAdapter mAdapter;
    /**
     * Index supplied by the caller and returned unchanged by getPosition.
     */
    private int position;

    public void setPosition(int position){
        this.position = position;
    }

    public int getPosition(){
        return this.position;
    }

    public TextDialog(Context coutext,List<String> data) {
        this.context = coutext;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.trouble_content_dialog);
        dialog_button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_content = (EditText) dialog.findViewById(R.id.txt_content);
        rvSelect = (RecyclerView) dialog.findViewById(R.id.rc_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(context));
        // The caller's list is copied rather than kept, so later changes to it do not reach the
        // dialog; a null list leaves the dialog with no entries.
        this.data.clear();
        if (data != null)
            this.data.addAll(data);
        mAdapter = new ErrorDescriptionAdapter(R.layout.item_error_des,this.data);
        rvSelect.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Reads the entry from the outer list, replacing any typed text; for example,
                // tapping row 2 puts data.get(2) into the field.
                txt_content.setText(TextDialog.this.data.get(i));
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read at click time, so it may be set after construction; with
                // none set, OK just closes the dialog and the text is dropped, and the close icon
                // never calls back.
                if (dialogcallback != null) {
                    dialogcallback.dialog(txt_content.getText().toString());
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the shown entries by clearing and refilling the shared list and then notifying the
     * adapter; a null list empties it.
     */
    public void setmAdapter(List<String> data) {
        this.data.clear();
        if (data != null)
            this.data.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void setContent(String content) {
        txt_content.setText(content);
    }

    public String getText() {
        return txt_content.getText().toString();
    }

    public void show() {
        dialog.show();
    }

    /**
     * hide keeps the dialog for a later show, while dismiss removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface Dialogcallback {
        void dialog(String content);
    }

}
