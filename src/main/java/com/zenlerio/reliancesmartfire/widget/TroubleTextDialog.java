/*
 * Shows a dialog where the user can pick a preset text from a list or type their own, then hands
 * the final text to a callback. The constructor inflates the layout and copies the given strings
 * into a list that the instance owns. That list is bound to the RecyclerView adapter. Tapping a
 * row copies its string into the edit field. The OK button passes whatever the field holds to the
 * callback and then dismisses. setData refills the same list in place, so the adapter keeps
 * showing it.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;
import java.util.List;

public class TroubleTextDialog {
    /**
     * The adapter is given this exact list, so it is cleared and refilled in place rather than
     * reassigned; a new list would not reach the adapter.
     */
    List<String> data = new ArrayList<>();
    ErrorDescriptionAdapter mAdapter;
    Dialog dialog;
    Button dialog_button_ok;
    Context context;
    EditText txt_content;
    RecyclerView rvSelect;
    /**
     * Kept only for the caller to read back through getPosition.
     */
    private int position;
    TextView textView;
    Dialogcallback dialogcallback;

    public TroubleTextDialog(Context _context, List<String> _data) {
        this.context = _context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.trouble_content_dialog);
        dialog_button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
        dialog.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_content=dialog.findViewById(R.id.txt_content);
        rvSelect = dialog.findViewById(R.id.rc_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(context));
        data.clear();
        // A null argument leaves the list empty instead of throwing.
        if(_data!=null){
            data.addAll(_data);
        }
        mAdapter = new ErrorDescriptionAdapter(R.layout.item_error_des, data);
        rvSelect.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap only fills the field; the user can still edit the text before pressing
                // OK.
                txt_content.setText(data.get(position));
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, OK just dismisses and the typed text goes nowhere.
                if (dialogcallback != null) {
                    dialogcallback.dialog(txt_content.getText().toString());

                }
                dismiss();


            }
        });


    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
    public void setData(List<String> _data){
        data.clear();
        if(_data!=null){
            data.addAll(_data);
        }

      // The list was changed in place, so the adapter must be told to redraw every row.
      mAdapter.notifyDataSetChanged();
    }
    public void setDialogCallback(Dialogcallback _dialogcallback) {
        this.dialogcallback = _dialogcallback;
    }

    /**
     * 设置了文本
     */
    public void setContent(String text) {
        this.txt_content.setText(text);

    }

    public String getText() {
        return this.txt_content.getText().toString();
    }

    public void show() {
        this.dialog.show();
    }

    public void hide() {
        this.dialog.hide();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public interface Dialogcallback {
        void dialog(String content);
    }

}
