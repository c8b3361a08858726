/*
 * Wraps a Dialog holding one editable text field. The OK button hands the current text to the
 * optional callback and then closes. The dismiss icon closes without calling back. setContent
 * prefills the field, and getText reads it at any time.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlerio.reliancesmartfire.R;

public class TextDialog {
    Button dialog_button_ok;
    EditText txt_content;
    Dialog dialog;
    Context context;
    Dialogcallback dialogcallback;
    public TextDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.dialog);
        dialog.setContentView(R.layout.work_content_dialog);

        dialog_button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);

        // Closes only; the callback is not told.
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_content=(EditText)dialog.findViewById(R.id.txt_content);
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, before the dialog closes. With no callback set,
                // the dialog still closes.
                if(dialogcallback!=null)dialogcallback.dialog(txt_content.getText().toString());
                dismiss();
            }
        });
    }
    public void setDialogCallback(Dialogcallback dialogcallback){
        this.dialogcallback=dialogcallback;
    }
    public void setContent(String content) {
        txt_content.setText(content);
    }
    public String getText(){
        return txt_content.getText().toString();
    }

    public void show() {
        dialog.show();
    }
    public void dismiss() {
        dialog.dismiss();
    }
    public interface Dialogcallback{
        void dialog(String content);
    }
}
