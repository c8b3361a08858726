/*
 * Compound view that inflates a title label and an edit field into itself and keeps the field in
 * sync with a template item. setItemInfo loads the item's value into the field, and the text
 * watcher writes every later change back through setItem_value. setItemInfo must be called before
 * the field's text can change, because the watcher writes into the held item.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;

public class TitleEditView extends LinearLayout {

    private View mRootview;
    private TextView mTitle;
    private EditText mContent;
    private TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemInfo;

    /**
     * Only ever disables the field: passing true returns early and leaves the current enabled
     * state as it is.
     */
    public void setState(boolean enable){
        if (enable){
            return;
        }
        mContent.setEnabled(enable);
    }

    public void setItemInfo(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemInfo){
        // The item is stored before setText because setText fires the watcher, which writes the
        // same value back into this item.
        this.itemInfo=itemInfo;
        mContent.setText(this.itemInfo.getItem_value());
        mContent.clearFocus();

    }

    public TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean getItemInfo(){
        return itemInfo;
    }

    public TitleEditView(Context context) {
        this(context,null);
    }

    public TitleEditView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        // This view is passed as the parent, so the layout's children are attached directly to it.
        mRootview = View.inflate(context, R.layout.title_edit_text,this);
        mTitle = (TextView) mRootview.findViewById(R.id.tv_title);
        mContent = (EditText) mRootview.findViewById(R.id.et_content);

       mContent.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                itemInfo.setItem_value(mContent.getText().toString());
            }
        });

    }

    public void setInputNumber(){
        // Accepts digits and a decimal point, such as 12.5.
        mContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }


    /**
     * Sets the title label, not the editable field.
     */
    public void setContent(String content) {
        mTitle.setText(content);
    }

}
