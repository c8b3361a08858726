/*
 * Shows a modal dialog holding one editable text field. The OK button passes the field's text to
 * the registered callback and then dismisses, while the close icon dismisses without calling back.
 * Views and listeners are all set up in the constructor, so content and callback can be set before
 * or after show.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlerio.reliancesmartfire.R;

public class  TextDialog_1 {
    Dialog dialog;
    Context context;
    Button dialog_button_ok;
    EditText txt_content;
    /**
     * Caller-supplied index, returned unchanged by getPosition.
     */
    private int position;
    public void setPosition(int position){
        this.position = position;
    }


    public TextDialog_1(Context context) {
        this.context = context;
        dialog = new Dialog(this.context,R.style.dialog);
        dialog.setContentView(R.layout.troubleshoot_dialog);
        dialog_button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_content = (EditText) dialog.findViewById(R.id.txt_content);
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is read when OK is clicked, so setDialogCallback may be called
                // after construction; with no callback set, the typed text is discarded.
                if (dialogcallback != null) {
                    dialogcallback.dialog(txt_content.getText().toString());
                }
                dismiss();
            }
        });
    }

    public int getPosition(){
        return this.position;
    }
    Dialogcallback dialogcallback;

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void setContent(String content){
            txt_content.setText(content);
    }
    public String getText(){
        return txt_content.getText().toString();
    }

    public void show(){
        dialog.show();
    }
    public void hide(){
        dialog.hide();
    }
    public void dismiss(){
        dialog.dismiss();
    }
    public interface Dialogcallback{
        void dialog(String content);
    }

}
